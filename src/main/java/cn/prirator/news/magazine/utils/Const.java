/*
 * Holds the string keys, paths, endpoints and numbers shared by the magazine code: request
 * parameter names, stored-value keys, names of arrays and values in server results, node names for
 * magazine documents, service URLs, storage paths and slide thresholds. The endpoint URLs are
 * built from url_config once, when the class initializes. url_config is not final, but reassigning
 * it later leaves every derived URL unchanged. Fields with a plain literal value are compile-time
 * constants, so callers keep copies of them and must be recompiled when such a value changes.
 */
package cn.prirator.news.magazine.utils;

import android.os.Environment;

import java.io.File;

/**
 * 定义常量类
 */

public final class Const {
	/**
	 * 常用的接口名称
	 */

	public interface IParameterName {
		/** 请求的方法名 **/
		String METHOD = "r";
		/** 设备类型 **/
		String DEVICETYPE = "deviceType";
		/** 杂志ID后缀 **/
		String MAGAZINEID = "magazineID";
		/** 用户当前使用的设备每英寸打印点数 -- dip **/
		String DPI = "ppi";
		/**
		 * Interface fields are implicitly public static final, so WIDTH and the keys below need no
		 * modifiers and cannot be reassigned.
		 */
		String WIDTH = "width";
		String HEIGHT = "height";
		String STARTINDEX = "startIndex";
		String NUM = "num";
		String IDS = "ids";
		String ID = "id";
		/** 期望指定风格的杂志类型 **/
		String MAGAZINETYPE = "magazineType";
		/** 批量检查 **/
		String BATCH = "batch";
		/**
		 * Request keys must match the server's names exactly, including case, so the value
		 * matters, not the constant's name.
		 */
		String CHECKLENGTH = "checkLength";
		/** 预期杂志期号 **/
		String EXPECTEDMAGAZINECOUNT = "expectedMagazineCount";
		String RELEASEDATEBEFORE = "releaseDateBefore";
		String CODE = "code";
		String CONTENT = "content";
		String MD5VALUE = "md5Value";
	}

	/**
	 * Stored-value keys. DEVICETYPE and MAGAZINETYPE repeat strings from IParameterName and
	 * IValueName, but they are separate constants, so changing one leaves the others as they are.
	 */
	public interface IKey {
		String DEVICETYPE = "deviceType";
		// 即杂志ID后缀
		String MAGAZINETYPE = "magazineType";
		// 暂存zine推荐ids
		String ZINERECIDS = "zinerecids";
		// 暂存从service是否获取到了ids
		String ISNEEDREQUEST = "isNeedRequest";
		/**
		 * Key under which a Bundle is passed between components.
		 */
		String BUNDLE = "bundle";
	}

	/**
	 * 返回结果值的数组名称
	 */
	public interface IArrayName {
		/**
		 * JSON lookups are case-sensitive, so INVALIDATED must stay "inValidated" with its capital
		 * V to match the result array.
		 */
		String LIST = "list";
		String MAGAZINELIST = "magazineList";
		String IDS = "ids";
		String VALIDATED = "validated";
		String INVALIDATED = "inValidated";
	}

	/**
	 * 返回结果值的对象名称
	 */
	public interface IObjectName {

	}

	/**
	 * 返回结果公共值的名称
	 */
	public interface IValueName {
		/**
		 * Field names inside returned result objects. ID and DEVICETYPE share their strings with
		 * IParameterName.
		 */
		String COUNT = "count";
		String ID = "id";
		String TITLE = "title";
		String SIZE = "size";
		String COVER = "cover";
		String URL = "url";
		String VERNAME = "verName";
		String BESTVERSION = "bestVersion";
		String IDFSIZE = "idfsize";
		String STATUS = "status";
		String FLAG = "flag";
		String FAILINFO = "failInfo";
		String TOTAL = "total";
		String JOURNAL = "journal";
		String DESCRIPTION = "description";
		String VERCODE = "verCode";
		String DESC = "desc";
		String MAGAZINETYPE = "magazineType";
		String DEVICETYPE = "deviceType";
		String RELEASEDATE = "releaseDate";
	}

	/**
	 * node相关节点Name
	 */
	public final class NodeKey {
		/**
		 * NodeKey and NodeElem are inner classes that hold only constants, so they are reached as
		 * Const.NodeKey.X without any instance.
		 */
		public static final String MAGAZINE = "magazine";
		public static final String TITLE = "title";
		public static final String AUTHOR = "author";
		public static final String ISSUE_TIME = "issue_time";
		public static final String COPY_RIGHT = "copy_right";
		public static final String COVER = "cover";
		public static final String CREATE_TIME = "create_time";
		public static final String TOOL_VER = "tool_version";
		public static final String SIZE = "size";

		// ---
		public static final String SECTIONS = "sections";
		public static final String SECTION = "section";

		// ---
		public static final String PAGE = "page";
		public static final String REGIONS = "regions";
		public static final String REGION = "region";
		public static final String CONTENT = "content";
		public static final String IMAGE = "image";
		public static final String INDEX = "index";
		public static final String KEY = "key";
		// ---

		// ---
		public static final String ITEM = "item";
		public static final String VALUE = "value";
		public static final String AUDIO = "audio";
		public static final String VIDEO = "video";
		public static final String EMBEDED = "embeded";
		public static final String THUNBNAIL = "thumbnail";
		public static final String PATH = "path";
		// ---
		// 联动搜索
		public static final String KEYLIST = "keyList";

		public static final String DESC = "desc";
		public static final String LOCATION = "location";

		// ===
		// "/doc/docProps/props.xml"
		public static final String DOCPROPS = "docProps";
		// 测试根节点使用
		public static final String DOC = "doc";
		/**
		 * DOCPROPS and DOC also feed DOCPROPS_FOLDER and DOC_FOLDER below.
		 */
		public static final String PROPS = "props";
	}

	/**
	 * More node names kept apart from NodeKey. PAGES has the same string as FOLDER_PAGERS.
	 */
	public final class NodeElem {

		public static final String VERSION = "version";
		public static final String NAME = "name";
		public static final String SRC = "src";
		public static final String ALPHA = "alpha";
		public static final String DISPLAY = "display";
		public static final String PLAYTYPE = "playType";
		public static final String LOOP = "loop";
		public static final String AUTOPLAY = "autoPlay";
		public static final String URL = "url";
		public static final String TEXT = "text";
		public static final String WIDTH = "width";
		public static final String HEIGHT = "height";
		public static final String WIDTH_SRC = "width_s";
		public static final String HEIGHT_SRC = "height_s";
		public static final String X_S = "x_s";
		public static final String Y_S = "y_s";
		/**
		 * The value is "dest_width", not "dest_w_s", and DEST_H_S is "dest_height", unlike the
		 * "_s" suffix on DEST_X_S and DEST_Y_S. Lookups use the value, so keep these values as
		 * they are.
		 */
		public static final String DEST_W_S = "dest_width";
		public static final String DEST_H_S = "dest_height";
		public static final String DEST_X_S = "dest_x_s";
		public static final String DEST_Y_S = "dest_y_s";
		public static final String BGCOLOR = "bgColor";
		public static final String FONT = "font";
		public static final String SEQUENCE = "sequence";
		public static final String ANCHOR_X = "anchor_x";
		public static final String ANCHOR_Y = "anchor_y";
		public static final String SCHEME = "scheme";
		/**
		 * ACTIVITYTYPE maps to "activeType", and STYPE below maps to "style". Rely on the values,
		 * not the constant names.
		 */
		public static final String ACTIVITYTYPE = "activeType";
		public static final String DISPLAY_MODE = "display_mode";
		public static final String TEXT_ALIGN = "text_align";
		public static final String PAGES = "pages";
		public static final String INCLUDE = "include";

		public static final String INTERVAL = "interval";
		public static final String PAGE_TYPE = "page_type";
		public static final String ACTIVE = "active";
		public static final String BGIMG = "bgImg";
		public static final String STYPE = "style";

		public static final String DELAY = "delay";

		public static final String DURATION = "duration";
		public static final String SIZE_S = "size_s";
		public static final String TRANSITION = "transition";
		public static final String ROTATE = "rotate";
		public static final String COLOR = "color";
		public static final String EASE = "ease";
		public static final String CREATETIME = "createTime";
		public static final String IMGS = "imgs";
		public static final String ONTAP = "onTap";
		public static final String ONZOOMOUT = "onZoomOut";
		public static final String ONSLIDELEFT = "onSlideLeft";
		public static final String ONSLIDERIGHT = "onSlideRight";
		public static final String ONSLIDE = "onSlide";
		/**
		 * ONLOAD is "onload", all lowercase, while the other handlers are camel case. Matching is
		 * exact, so the case matters.
		 */
		public static final String ONLOAD = "onload";
		public static final String ONZOOMIN = "onZoomIn";
		public static final String ONDOUBLETAP = "onDoubleTap";
		public static final String ONSLIDEDOWN = "onSlideDown";
		public static final String ONLONGPRESS = "onLongPress";
		public static final String ONDISAPPEAR = "onDisappear";
		public static final String ONSLIDEUP = "onSlideUp";
		public static final String ONAPPEAR = "onAppear";
	}

	/**
	 * 使用的常量的包含路径
	 */

	// -----------------配置url--------------------------
	public static final String SEPARATOR = "/";

	// 配置URL
	public static String url_config = "http://ezine.service.example/index.php";
	// -------------------------------------------------------------------

	/**
	 * 返回指定最新版本的id，n本信息(图书、期刊或周刊)
	 */
	public static final String GETMAGAZINELIST_URL = url_config + "?r=apizine/list";

	/**
	 * 检查是否已经从服务器端删除的杂志
	 */
	public static final String VALIDATEIDS_URL = url_config + "?r=Apizine/validateids";

	/**
	 * 返回指定最新版本的id等信息(图书、期刊等)
	 */
	public static final String NEWVALIDATEIDS_URL = url_config + "?r=apizine/newvalidateids";

	/**
	 * 返回指定最新版本的id等信息-根据分类
	 */
	public static final String GETCATEGORYMAG_URL = url_config + "?r=apizine/TypeList";

	/**
	 * 下载杂志
	 */
	public static final String DOWNLOADMAGAZINE_URL = url_config + "?r=apizine/download&filetype=idf&id=";

	/**
	 * 获取三期杂志的id，url，title，cover等信息
	 */
	public static final String GETFIRSTTHREEZINE = url_config + "?r=apizine/firstPage2";

	/**
	 * 通知服务器端某id下载完成，之前的算下载失败
	 */
	public static final String NOTIFYDOWN = url_config + "?r=apizine/DownloadCallback&mid=";

	/**
	 * 阅读器反馈接口
	 */
	public static final String READERFEEDBACK_URL = url_config + "?r=apizine/feedback";

	/**
	 * 检查是否有新版本
	 */
	public static final String CHECKNEWVERSION_URL = url_config + "?r=apizine/checkapk";

	/**
	 * 检查杂志是否完整
	 */
	public static final String CHECKMAGAZINEFILE_URL = url_config + "?r=apizine/checkFile";

	/**
	 * 获取zine banner接口
	 */
	public static final String GETZINEBANNER_URL = "http://api.service.example/mobile/ezinebanners2?";

	/**
	 * 章节
	 */
	public static final String SECTION_XML = "section.xml"; // 章节目录
	/**
	 * 索引
	 */
	public static final String INDEX_XML = "index.xml"; // 索引
	/**
	 * Resolved once, when the class loads, from the external storage directory. Every path below,
	 * and the log files in SystemLogUtils, depend on it.
	 */
	public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory() + File.separator + "YOHO" + File.separator + "YohoZine";
	/**
	 * Path of the standard Android marker file that stops the media scanner from indexing files in
	 * this folder.
	 */
	public static final String NOMEDIA = SDCARD_ROOT + File.separator + ".nomedia";
	/**
	 * SOURCE, ZINE and CACHE end in a separator, so a file name can be appended directly, as
	 * ZINEBANNERCACHEFILE does with CACHE.
	 */
	public static final String SOURCE = SDCARD_ROOT + File.separator + "source" + File.separator;
	public static final String ZINE = SDCARD_ROOT + File.separator + "zine" + File.separator;
	public static final String CACHE = SDCARD_ROOT + File.separator + "cache" + File.separator;

	/**
	 * Uses SEPARATOR "/" instead of File.separator, which gives "docProps/" for a relative path
	 * inside the document.
	 */
	public static final String DOCPROPS_FOLDER = NodeKey.DOCPROPS + SEPARATOR; // 配置文件目录
	public static final String DOC_FOLDER = NodeKey.DOC + SEPARATOR; // doc目录
	/**
	 * The FOLDER_ names carry no trailing separator, unlike DOCPROPS_FOLDER and DOC_FOLDER, so
	 * callers must add one.
	 */
	public static final String FOLDER_REGIONS = "regions";
	public static final String FOLDER_ACTIONS = "actions";
	public static final String FOLDER_PAGERS = "pages";
	public static final String FOLDER_RESOURCES = "resources";
	public static final String FOLDER_MEDIA = "media";
	public static final String AT = "@";

	// 滑动动画参数
	public static final int SCALE = 10000;
	/**
	 * Each positive threshold has its negation beside it: SLIDE_SPEED 8000 with SLIDE_SPEED_MINUS
	 * -8000, and SLIDE_DIS 150 with -150. Change them in pairs.
	 */
	public static final int SLIDE_SPEED = 8000;
	public static final int SLIDE_SPEED_MINUS = -8000;
	public static final int SLIDE_DIS = 150;
	public static final int SLIDE_DIS_MINUS = -150;
	public static final int OFFSET = 15;

	/**
	 * 杂志版本控制
	 */
	public static final Float ZINE_VER = 1.0f;

	/**
	 * 用于存储推荐杂志的key
	 */
	public static final String ZINERECOMMENDIDS = "zinerecommendids";

	/**
	 * 存放Zine推荐Banner缓存文件
	 */
	public static final String ZINEBANNERCACHEFILE = CACHE + "bannerCacheFile.bin";
}
