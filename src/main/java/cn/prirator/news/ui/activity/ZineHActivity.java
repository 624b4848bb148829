/*
 * Shows a downloaded magazine as a series of local HTML pages, one per chapter, in a Crosswalk web
 * view. Each page is loaded from the base path given in the intent plus the section id plus
 * app.html. onCreate reads the magazine and base path, builds the views, fills a list of each
 * chapter's cover.jpg paths and wires the listeners; onXWalkReady then loads the first chapter.
 * Swipes reported by the web view and taps in a bottom gallery change the static mCurPagePos, and
 * a page is only loaded when its app.html exists on disk. One toggle shows or hides the gallery,
 * title bar and shade together, and the share button broadcasts the current chapter's details.
 */
package cn.prirator.news.ui.activity;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.prirator.magazine.R;
import cn.prirator.news.ZineStaticVariable;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.widget.ExtendTouchWebView;
import cn.prirator.news.widget.ExtendTouchWebView.WebFlipMoveListener;
import cn.yohoutils.EfficientAdapter;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.XWalkActivity;

/**
 * 以html的方式加载杂志阅读
 */
public class ZineHActivity extends XWalkActivity implements
		WebFlipMoveListener {
	/**
	 * Index into lsMagSession of the page now shown. It is static, so it is shared across
	 * instances, and initData resets it to 0; share, the gallery highlight and the swipe handlers
	 * all read it.
	 */
	public static int mCurPagePos = 0;
	private static final String START_THML = "app.html";
	private static final String HTML_START_PATH = "file:///mnt/sdcard/";
	private static final String COVER = "cover.jpg";
	/**
	 * Base directory taken from the "filePath" extra. Section ids are appended without a
	 * separator, so the base needs a trailing separator: "/sdcard/mag/" plus 12 gives
	 * "/sdcard/mag/12/app.html".
	 */
	private static String IMAGE_FILE_PATH = "";
	private static String HTML_FILE_PATH = "";
	/**
	 * Cover paths in the same order as lsMagSession, so one gallery position indexes both lists.
	 * The title back button sets it to null, after which hideOrShowMenu does nothing.
	 */
	private static List<String> mSectionsThumb = null;
	private static SectionAdapter mSectionSelectAdapter = null;
	/**
	 * Gallery panel held in its own window added by setDockView, outside the activity layout, so
	 * finish must remove it from the WindowManager.
	 */
	private static LinearLayout mSectionLayout = null;
	private static RelativeLayout mTitleLayout = null;

	private ImageView vShowDialogIB, vShadeImage;
	private ExtendTouchWebView vZineWebView;
	private Handler mHandler;
	private List<MagazineChapter> lsMagSession;
	private Magazine magazine;
	private WebSettings mWebSettings;
	private Gallery sectionGallery;
	private ImageView title_share;
	private ImageView title_back;
	private View vBackLayout;
	private final int DIALOG_LOGIN = 0;

	/**
	 * XWalkActivity calls this once the runtime is ready, so the first chapter (index 0) is loaded
	 * here and not in onCreate. Any exception is swallowed and leaves the view empty.
	 */
	@Override
	protected void onXWalkReady() {
		try {
			if (vZineWebView != null) {
				vZineWebView.getSettings().setJavaScriptEnabled(true);
				vZineWebView.setClickable(true);
				if (lsMagSession != null && lsMagSession.size() > 0) {
					vZineWebView.load(
							getHtmlStartUrl(lsMagSession.get(0).getSectionId()),
							null);
				}
			}
		}
		catch (Exception e) {
		}

	}

	@SuppressWarnings({ "deprecation" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which throws otherwise; both window
		// settings therefore come first.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zine_h);
		MetricsUtil.getCurrentWindowMetrics(this);

		magazine = (Magazine) this.getIntent().getSerializableExtra(
				"magazineObject");
		IMAGE_FILE_PATH = this.getIntent().getStringExtra("filePath");

		MobclickAgent.onEvent(this, "openH5Magazine");

		// Analytics event with userState 1 on open; onDestroy sends the same event with userState
		// 2.
		CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_MAGAZINE_STATE",
				new Object[] { "userState", 1,
						"MAGID", magazine.getMagId() });

		// Order matters: initView creates the adapter that initData fills, and setListener
		// attaches to views found in initView.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		vZineWebView = (ExtendTouchWebView) findViewById(R.id.magazine_web);
		vShowDialogIB = (ImageView) findViewById(R.id.magazine_web_show_button);
		vShadeImage = (ImageView) findViewById(R.id.magazine_web_shade);
		mSectionLayout = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.section_select_layout, null);
		mSectionLayout.setVisibility(View.GONE);
		// Added as a separate, non-focusable window, so key events still reach this activity while
		// the panel is visible.
		setDockView(mSectionLayout, Gravity.BOTTOM);
		sectionGallery = (Gallery) mSectionLayout.findViewById(R.id.gallery);
		sectionGallery
				.setSpacing((int) MetricsUtil.getCurrentWidthSize(30));
		// Starts with no data; initData supplies the cover list and refreshes.
		mSectionSelectAdapter = new SectionAdapter(this, null);
		sectionGallery.setAdapter(mSectionSelectAdapter);
		sectionGallery.setOnItemClickListener(sectionSelectClick);

		mTitleLayout = (RelativeLayout) findViewById(R.id.rl_head_layout);
		mTitleLayout.setVisibility(View.GONE);
		title_back = (ImageView) mTitleLayout.findViewById(R.id.button_back);
		vBackLayout = (View) mTitleLayout.findViewById(R.id.back_layout);

		title_share = (ImageView) mTitleLayout.findViewById(R.id.button_share);
	}

	private void initData() {
		lsMagSession = magazine.getChapters();// 获取杂志篇章信息
		mCurPagePos = 0;
		mSectionsThumb = new ArrayList<String>();
		mHandler = new Handler();
		if (magazine != null) {

			List<MagazineChapter> magazineSessino = magazine.getChapters();
			if (magazineSessino != null) {
				int size = magazineSessino.size();
				for (int i = 0; i < size; i++) {
					// With base "/sdcard/mag/" and chapters 3 and 7, this yields
					// "/sdcard/mag/3/cover.jpg" and "/sdcard/mag/7/cover.jpg".
					String path = IMAGE_FILE_PATH
							+ lsMagSession.get(i).getSectionId()
							+ File.separator + COVER;
					mSectionsThumb.add(path);
				}
			}
		}
		mSectionSelectAdapter.setDataSource(mSectionsThumb);
		mSectionSelectAdapter.notifyDataSetChanged();
	}

	private void setListener() {
		vBackLayout.setOnClickListener(mTitleBackListener);
		title_share.setOnClickListener(mTitleShareListener);
		// Tapping the shade closes the open menu; while the menu is hidden the tap does nothing.
		vShadeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSectionLayout.getVisibility() == View.VISIBLE) {
					hideOrShowMenu();
				}
			}
		});
		vShowDialogIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CommonUtils.BaiduClickAgentEvent(ZineHActivity.this,
						"Mag_Menu_Click");

				// Opens the menu; hideOrShowMenu hides this button while the menu is shown.
				hideOrShowMenu();

			}
		});
		// The web view reports swipes and taps back through moveNext, moveLast and onSingleTab.
		vZineWebView.setWebFlipMoveListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) finishes on key down; auto-repeats fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOGIN:
			dialog = createLoginDialog();
			break;
		}
		return dialog;
	}

	/** 登陆框 */
	private Dialog createLoginDialog() {
		Dialog dialog = null;
		return dialog;
	}

	@Override
	public void finish() {
		super.finish();
		 //此界面finish，对话框消失，一并关闭现有dialog
        WindowManager windowManager = (WindowManager)getSystemService(Service.WINDOW_SERVICE);   
        try  
        {  
            windowManager.removeView(mSectionLayout);
        }  
        catch (Exception e)  
        {  
            e.printStackTrace();  
        }  
	}

	public void onLowMemory() {
		super.onLowMemory();
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Uses the gallery's visibility as the menu state and switches all four views together, with
	 * the floating button always the inverse of the menu. On opening, it first syncs the gallery
	 * selection and highlight to mCurPagePos.
	 */
	private void hideOrShowMenu() {
		if (mSectionsThumb != null) {
			if (mSectionLayout.getVisibility() == View.VISIBLE) {
				mSectionLayout.setVisibility(View.GONE);
				mTitleLayout.setVisibility(View.GONE);
				vShadeImage.setVisibility(View.GONE);
				vShowDialogIB.setVisibility(View.VISIBLE);
			} else {
				mSectionLayout.setVisibility(View.VISIBLE);
				sectionGallery.setSelection(mCurPagePos);
				mSectionSelectAdapter.setCurrentPosition(mCurPagePos);
				mSectionSelectAdapter.notifyDataSetChanged();
				mTitleLayout.setVisibility(View.VISIBLE);
				vShadeImage.setVisibility(View.VISIBLE);
				vShowDialogIB.setVisibility(View.GONE);
			}
		}
	}

	// 下面是菜单键触发
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 显示或隐藏菜单
		hideOrShowMenu();
		return super.onOptionsItemSelected(item);
	}

	// 松开某键盘键时调用
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes an open menu; with the menu closed and the floating button visible it
		// finishes; otherwise it defers to super. The menu key toggles the menu, then passes the
		// event on.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 监听后退键
			if (mSectionLayout.getVisibility() == View.VISIBLE) {
				mSectionLayout.setVisibility(View.GONE);
				mTitleLayout.setVisibility(View.GONE);
				vShadeImage.setVisibility(View.GONE);
				vShowDialogIB.setVisibility(View.VISIBLE);
			} else {
				if (this.vShowDialogIB.getVisibility() == View.VISIBLE) {
					this.finish();
				} else {
					result = super.onKeyUp(keyCode, event);
				}
			}
			break;
		case KeyEvent.KEYCODE_MENU:// 监听菜单键
			hideOrShowMenu();
			result = super.onKeyUp(keyCode, event);
			break;
		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}

	/******************** layoutParams相关设置 *****************************/
	private void setLayoutParams(View view, int _width, int _height) {
		// Converts design units through MetricsUtil, then scales by density/160 to get pixels. If
		// getCurrentWidthSize(280) returned 280 at density 320, the width becomes 280*320/160 =
		// 560. The view must already have layout params.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = (int) (MetricsUtil.getCurrentWidthSize(_width)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		params.height = (int) (MetricsUtil.getCurrentHeightSize(_height)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(params);
	}

	// 页面下部选择View
	private void setDockView(View view, int gravityValue) {
		// Full-width, wrap-content application window anchored by gravity, translucent and not
		// focusable. An addView failure is only logged and leaves the view unattached.
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Service.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = gravityValue;
		try {
			windowManager.addView(view, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OnClickListener mTitleBackListener = new OnClickListener() {
		public void onClick(View v) {
			CommonUtils.BaiduClickAgentEvent(ZineHActivity.this,
					"Mag_Back_Click");
			ZineHActivity.this.finish();
			// 一并清除缩略图路径
			mSectionsThumb.clear();
			mSectionsThumb = null;
		}
	};

	private OnClickListener mTitleShareListener = new OnClickListener() {
		public void onClick(View v) {
			mSectionLayout.setVisibility(View.GONE);
			mTitleLayout.setVisibility(View.GONE);
			Intent intent = new Intent();
			// A cleared list is recreated empty, so bitmap_string stays "" instead of failing on
			// index lookup.
			if (mSectionsThumb == null) {
				mSectionsThumb = new ArrayList<String>();
			}
			String bitmap_string = "";
			if (mSectionsThumb != null) {
				if (mCurPagePos < mSectionsThumb.size()) {
					bitmap_string = mSectionsThumb.get(mCurPagePos);
				}
			}
			int appType = 1;
			// With no share string the handler returns before broadcasting, though the menu is
			// already hidden. Otherwise types 1 or 2 give appType 6, types 3 or 4 give 5, and any
			// other gives 7.
			if (ZineStaticVariable.mShareString != null) {
				if ((ZineStaticVariable.MAGAZINETYPE == 1)
						|| (ZineStaticVariable.MAGAZINETYPE == 2)) {
					appType = 6;
				} else if ((ZineStaticVariable.MAGAZINETYPE == 3)
						|| (ZineStaticVariable.MAGAZINETYPE == 4)) {
					appType = 5;
				} else {
					appType = 7;
				}
			} else {
				return;
			}
			Intent share_intent = new Intent();
			share_intent.setAction("share_dialog");
			String string = ZineHActivity.this.getString(
					R.string.zine_share_yoho_message,
					magazine.getChapters().get(mCurPagePos).getSectionTitle());
			// Content is capped: a 130-character message becomes its first 100 characters plus
			// "...", so 103 in total.
			if (string == null || string.length() <= 100)
			    share_intent.putExtra("content", string);
			else share_intent.putExtra("content", string.substring(0, 100) + "...");
			share_intent.putExtra("imagePath",
					bitmap_string);
			share_intent.putExtra("url", magazine.getChapters()
					.get(mCurPagePos).getSectionUrl());
			share_intent.putExtra("load_url", magazine.getChapters().get(mCurPagePos)
					.getSectionUrl());
			share_intent.putExtra("shareType", 4);// 杂志

			share_intent.putExtra("appType", appType);
			share_intent.putExtra("title",
					magazine.getShareTitle());
			share_intent.putExtra("magazineInfo", magazine);

			// Sent as a broadcast with action "share_dialog"; the activity shows nothing itself.
			ZineHActivity.this.sendBroadcast(share_intent);
			CommonUtils.BaiduClickAgentEvent(ZineHActivity.this,
					"Mag_MagShare_Click");
			CommonUtils.MobclickAgentEvent(ZineHActivity.this,
					"YN_MAGAZINE_SHARE_C", "5", new Object[] {
							"TAB_ID",
							1,
							"MAG_ID",
							ZineStaticVariable.mMagazineID,
							"MAG_NM",
							magazine.getShareTitle(),
							"MAG_TYPE",
							magazine.getMagType(),
							"ISSN_ID",
							magazine.getJournal() });

		}
	};
	/**
	 * Switches only when the chosen section's app.html exists. Otherwise it shows a downloading
	 * notice and keeps the menu open with the index unchanged.
	 */
	private AdapterView.OnItemClickListener sectionSelectClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			CommonUtils.BaiduClickAgentEvent(ZineHActivity.this,
					"Mag_MenuContent_Click");
			String path = getFileStartUrl(lsMagSession.get(postion)
					.getSectionId());
			if (FileUtil.fileIsExist(path)) {
				hideOrShowMenu();
				mCurPagePos = postion;
				vZineWebView.load(
						getHtmlStartUrl(lsMagSession.get(mCurPagePos)
								.getSectionId()), null);
			} else {
				FileUtil.t(ZineHActivity.this, R.string.magazine_downloading);
			}
		}
	};

	/**
	 * Gallery adapter over cover paths. currentPosition marks the one item whose flag image is
	 * visible, and a ViewHolder set in initView is reused in bindView.
	 */
	private class SectionAdapter extends EfficientAdapter<String> {
		private class ViewHolder {
			private ImageView vFlag;
			private ImageView vThumb;
		}

		private int currentPosition = 0;

		public SectionAdapter(Context context, List<String> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.section_gallery_item;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setCurrentPosition(int Cposition) {
			this.currentPosition = Cposition;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();
			holder.vFlag = (ImageView) v.findViewById(R.id.image_flag);
			holder.vThumb = (ImageView) v.findViewById(R.id.image_thumb);
			v.setTag(holder);
		}

		/**
		 * Decodes the full cover file on every bind. An OutOfMemoryError is caught, leaving a null
		 * image, and a null or empty path leaves the view as it was. Thumbnails are sized to
		 * 280×420 design units.
		 */
		protected void bindView(View v, String data, int position) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (data != null && !data.equals("")) {
				Bitmap bm = null;
				try {
					bm = BitmapFactoryInstrumentation.decodeFile(data);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				holder.vThumb.setImageBitmap(bm);
				if (position == currentPosition) {
					holder.vFlag.setVisibility(View.VISIBLE);
				} else {
					holder.vFlag.setVisibility(View.INVISIBLE);
				}
				setLayoutParams(holder.vThumb, 280,
						420);
			}
		}
	}

	public String getHtmlStartUrl(int chart) {
		return  "file://" + IMAGE_FILE_PATH + chart + File.separator + START_THML;
	}

	public String getFileStartUrl(int chart) {
		return  IMAGE_FILE_PATH + chart + File.separator + START_THML;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.MobclickAgentEvent(ZineHActivity.this,
				"YOHO!_MAIN_MAGAZINE_STATE", new Object[] { "userState",
						2, "MAGID",
						magazine.getMagId() });

		// Pauses this magazine's download through the shared manager, then tears down the web
		// view, ignoring any error.
		MagazineManager mManager = MagazineManager.getInstance();
		mManager.pausedDownLoad(magazine, true);
		try {
			vZineWebView.removeAllViews();
			vZineWebView.onDestroy();
		} catch (Exception e) {
		}

	}

	@Override
	public void moveNext() {
		// Advances only when a later chapter exists and its page is on disk; at index 3 of 4
		// chapters nothing happens. The read event logs the old index, and the index is
		// incremented only after the load call.
		if (mCurPagePos < lsMagSession.size() - 1) {
			CommonUtils.BaiduClickAgentEvent(ZineHActivity.this,
					"Mag_Switch_Right");

			String path = getFileStartUrl(lsMagSession.get(mCurPagePos + 1)
					.getSectionId());

			if (FileUtil.fileIsExist(path)) {
				vZineWebView.load(
						getHtmlStartUrl(lsMagSession.get(mCurPagePos + 1)
								.getSectionId()), null);

				CommonUtils.MobclickAgentEvent(ZineHActivity.this,
						"YOHO!_MAGAZINE_READ", new Object[] {
								"MAGID",
								ZineStaticVariable.mMagazineID,
								"sectionId",
								ZineStaticVariable.mCurSectionIndex,
								"page", mCurPagePos });
				mCurPagePos = mCurPagePos + 1;
			} else {
				FileUtil.t(ZineHActivity.this, R.string.magazine_downloading);
			}
		}
	}

	@Override
	public void moveLast() {
		// At index 0 a backward swipe closes the activity. A missing earlier page is ignored with
		// no notice and no index change.
		if (mCurPagePos > 0) {

			String path = getFileStartUrl(lsMagSession.get(mCurPagePos - 1)
					.getSectionId());

			if (FileUtil.fileIsExist(path)) {
				vZineWebView.load(
						getHtmlStartUrl(lsMagSession.get(mCurPagePos - 1)
								.getSectionId()), null);
				CommonUtils.MobclickAgentEvent(ZineHActivity.this,
						"YOHO!_MAGAZINE_READ", new Object[] {
								"magazineInfo",
								ZineStaticVariable.mMagazineID,
								"sectionId",
								ZineStaticVariable.mCurSectionIndex,
								"page", mCurPagePos });
				mCurPagePos = mCurPagePos - 1;

			}
		} else {
			this.finish();
		}
	}

	@Override
	public void onSingleTab() {

	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Every resume returns the screen to the menu-closed state.
		super.onResume();
		vZineWebView.setFocusable(true);
		mSectionLayout.setVisibility(View.GONE);
		mTitleLayout.setVisibility(View.GONE);
		vShadeImage.setVisibility(View.GONE);
		vShowDialogIB.setVisibility(View.VISIBLE);
	}
}
