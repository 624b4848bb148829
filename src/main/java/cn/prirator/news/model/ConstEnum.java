package cn.prirator.news.model;

/**
 * Only EaseType and TransitionType carry explicit numeric codes; the other enums have only their
 * declaration order.
 */
public final class ConstEnum {
	// 以下是微杂志SDK使用
	/**
	 * zine对象点击，或双击等操作事件类型
	 * 
	 *
	 */
	public enum OperateType {
		OPEVENTTYPE_TAP, // 点击
		OPEVENTTYPE_DOUBLETAP, // 双击
		OPEVENTTYPE_LONGPRESS, // 长按（长按事件，页面显示时间，目前不实现）
		OPEVENTTYPE_SLIDE, // 滑动（目前仅Gallery支持，保留后期扩展用）
		OPEVENTTYPE_SLIDERIGHT, // 右滑事件
		OPEVENTTYPE_SLIDELEFT, // 左滑事件
		OPEVENTTYPE_SLIDEUP, // 上滑事件
		OPEVENTTYPE_SLIDEDOWN, // 下滑事件
		OPEVENTTYPE_ZOOMIN, // 手势放大
		OPEVENTTYPE_ZOOMOUT, // 手势缩小
	}

	/**
	 * Page对象事件类型
	 * 
	 */
	public enum PageEventType {
		PAGEEVENTTYPE_ONLOAD, // 加载时
		PAGEEVENTTYPE_ONAPPEAR, // 显示时
		PAGEEVENTTYPE_ONDISAPPEAR, // 消失时
	}

	/**
	 * ZiNE 事件操作类型
	 *
	 */
	public enum ActionType {
		ACTIONTYPE_SHOW, // 显示
		ACTIONTYPE_HIDE, // 隐藏
		ACTIONTYPE_MOVE, // 移动
		ACTIONTYPE_LINK, // 跳转至某个页面
		ACTIONTYPE_PLAY, // 播放资源
	}

	/**
	 * 默认的底层关联关系
	 *
	 */
	public enum RelativeType {
		RELATIVETYPE_TO_SELF, // 底层GSF文件
		RELATIVE_TO_PARENT, // 父容器内
	}

	/**
	 * zoom 动画类型
	 * 
	 */
	public enum ZoomType {
		ZOOMTYPE_FROM_LEFTTOP, // 表示从左上角开始
		ZOOMTYPE_FROM_TOP, // 表示从上面开始
		ZOOMTYPE_FROM_LEFT, // 表示从左边开始
		ZOOMTYPE_FROM_RIGHTTOP, // 表示从右上角开始
		ZOOMTYPE_FROM_RIGHT, // 表示从右边开始
		ZOOMTYPE_FROM_LEFTBOTTOM, // 表示从左下角开始
		ZOOMTYPE_FROM_BOTTOM, // 表示从底部开始
		ZOOMTYPE_FROM_RIGHTBOTTOM, // 表示从右下角开始
		ZOOMTYPE_FROM_CENTER, // 表示从中心开始
		ZOOMTYPE_FROM_TOPCENTER, // 表示从上面中间开始
		ZOOMTYPE_FROM_RIGHTCENTER, // 表示从右边中间开始
		ZOOMTYPE_FROM_LEFTCENTER, // 表示从左边中间开始
		ZOOMTYPE_FROM_BOTTOMCENTER, // 表示从底部中间开始
	}

	/**
	 * 底层资源类型
	 * 
	 */
	public enum ResourceType {
		RESOURCETYPE_NULL, // 无
		RESOURCETYPE_TEXT, // 文本
		RESOURCETYPE_HTML5, // HTML5
		RESOURCETYPE_VIDEO, // 视频
		RESOURCETYPE_IAMGE, // 图片
		RESOURCETYPE_AUDIO, // 音频
		RESOURCETYPE_GSF, // GSF文件
		RESOURCETYPE_ISR, // ISR文件
		RESOURCETYPE_GALLERY, // GALLERY文件
	}

	/**
	 * Activity的切换类型 ActivityType
	 * 
	 */
	public enum ActivityType {
		ACTIVITYTYPE_WIPE, // 擦除
	}

	/**
	 * GalleryPage 自动播放动画：
	 * 
	 */
	public enum GalleryPlayType {
		GALLERYTYPE_SlideInOut, // 左滑出缩小进
		GALLERYTYPE_3DWallInOut, // 3D墙进出
	}

	/**
	 * zine动画进出类型
	 * 
	 */
	public enum FadeType {
		FADEIN, // 进
		FADEOUT, // 出
	}

	/**
	 * 动画Zine 具体的Ease 效果 EaseType
	 * 
	 */
	public enum EaseType {
		EASETYPE_DEFAULT(0),// 默认
		EASETYPE_FAST(1),// 快入
		EASETYPE_SLOW(2),// 慢入
		EASETYPE_SLOW2FAST2SLOW(3), // 慢-快-慢
		EASETYPE_FAST2SLOW2FAST(4);// 快-慢-快

		private int mValue;

		/**
		 * When adding a constant, keep its code and the valueOf switch in step.
		 */
		private EaseType(int value) {
			mValue = value;
		}

		public int value() {
			return mValue;
		}

		/**
		 * Overloads the built-in valueOf(String); any code outside 0 to 4 returns EASETYPE_DEFAULT
		 * instead of throwing.
		 */
		public static EaseType valueOf(int value) {
			switch (value) {
			case 0:
				return EASETYPE_DEFAULT;
			case 1:
				return EASETYPE_FAST;
			case 2:
				return EASETYPE_SLOW;
			case 3:
				return EASETYPE_SLOW2FAST2SLOW;
			case 4:
				return EASETYPE_FAST2SLOW2FAST;
			default:
				return EASETYPE_DEFAULT;
			}
		}
	}

	/**
	 * 过度动画类型
	 * TransitionType
	 * 
	 */
	public enum TransitionType {
		/**
		 * Codes skip 2 to 5 and differ from ordinals, e.g. TRANSTYPE_ZOOMOUT has ordinal 2 but
		 * code 6; use value() rather than ordinal().
		 */
		TRANSTYPE_DEFAULT(0), // 表示无效果
		TRANSTYPE_FADE(1), // 表示淡入淡出效果
		TRANSTYPE_ZOOMOUT(6), // 表示缩小效果
		TRANSTYPE_ZOOMIN(7); // 表示放大效果

		private int mValue;

		private TransitionType(int value) {
			mValue = value;
		}

		public int value() {
			return mValue;
		}

		/**
		 * Codes 2 to 5 and any other unknown value map to TRANSTYPE_DEFAULT.
		 */
		public static TransitionType valueOf(int value) {
			TransitionType type = TRANSTYPE_DEFAULT;
			switch (value) {
			case 0:
				type = TRANSTYPE_DEFAULT;
				break;

			case 1:
				type = TRANSTYPE_FADE;
				break;

			case 6:
				type = TRANSTYPE_ZOOMOUT;
				break;

			case 7:
				type = TRANSTYPE_ZOOMIN;
				break;

			default:
				type = TRANSTYPE_DEFAULT;
				break;
			}
			return type;
		}
	}

	/**
	 * 操作类型（跳转对象类型）
	 * 
	 */
	public enum LinkType {
		LINKTYPE_ZINE, // 同一文件内微杂志
		LINKTYPE_HTTP, // 网络链接
		LINKTYPE_LHTTP, // 网络映射本地文件
		LINKTYPE_SMS, // 发送短信
		LINKTYPE_EMAIL, // 发送邮件
		LINKTYPE_TEL, // 拨打电话
		LINKTYPE_APP, // 跳转到其他App
	}
}
