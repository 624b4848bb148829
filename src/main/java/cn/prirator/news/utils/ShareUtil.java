/*
 * Builds and sends share requests for an article, magazine page or image to social platforms
 * through ShareSDK, or to a show app through an Android send intent. Each platform method first
 * calls checkLocalImagePath, which resolves the shared image into the instance field TEST_IMAGE,
 * and then reads TEST_IMAGE into a request map or params object, so that call must come first.
 * Most map-based paths put one platform and its map into shareData and either share at once
 * through ShareCore or first show an EditPage dialog. showShareSDK sets the text store and static
 * image URL and then hands over to showShare, which fills a OnekeyShare panel kept in oks.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.onekeyshare.EditPage;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareCore;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.LookBookListInfo;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.model.ShareInfo;
import cn.prirator.news.model.WallPaperImage;
import cn.prirator.news.ui.activity.ZineHActivity;
import cn.yohoutils.Logger;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.mob.tools.FakeActivity;
import com.mob.tools.utils.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtil {
	/**
	 * Local path of the image to share. initImagePath and checkLocalImagePath overwrite it, and
	 * the share methods read it, so two shares run on one instance use whichever path was written
	 * last.
	 */
	private String TEST_IMAGE;
	/**
	 * Static, so every ShareUtil sees the image URL last set by showShareSDK.
	 */
	private static String TEST_IMAGE_URL;
	private String FILE_NAME = "logo_yoho.jpg";
	/**
	 * App-type codes read from ShareInfo.appType; they pick the tags and mention text in the
	 * Weibo, Facebook and show-app paths.
	 */
	public static final int APP_BOYS_TYPE=6;
	public static final int APP_GIRLS_TYPE=5;
	public static final int APP_ALL_TYPE=7;
	
	public Context context;
	
	/**
	 * Lazily created by getInstance and never replaced, so it keeps the context given on the first
	 * call.
	 */
	public static ShareUtil instance;
	
	public OnekeyShare oks;
	
	public ShareUtil(Context context) {
		this.context = context;
	}

	/**
	 * Returns the shared instance; the context argument is only used when no instance exists yet.
	 */
	public static ShareUtil getInstance(Context context) {
		if(instance == null) {
			instance = new ShareUtil(context);
		}
		return instance;
	}
	
	
	/**
	 * Content-type codes passed as the share type; showShare forwards them to OnekeyShare.setType,
	 * and shareToFaceBook checks for WALLPAPER_TYPE.
	 */
	public static final int COMMON_TYPE=1;
	public static final int MAGAZINE_TYPE=2;
	public static final int RULE_TYPE=3;
	public static final int MAGAZINE_H_TYPE=4;
	public static final int WALLPAPER_TYPE=8;
	public static final int SNEAKERS_TYPE=9;
	
	/**
	 * Orientation codes for showShare, where only the value 2 (ORI_LANDSCAPE) requests landscape.
	 */
	public static final int ORI_LANDSCAPE=2;
	public static final int ORI_PORTRAIT=3;
	
	
	/**
	 * Passed to OnekeyShare.setShareFromQQAuthSupport each time showShare builds the panel.
	 */
	public boolean shareFromQQLogin=false;
	
	/**
	 * Filled by initTestText with the URL under key 0 and the content under key 1.
	 */
	public HashMap<Integer, String> TEST_TEXT;
		
	/**
	 * Platform ids dispatched by shareToSpecifyPlatform; the values are not contiguous (QQ is 12).
	 */
	public static final int PLATID_WECHAT=1;
	public static final int PLATID_WECHATMOMENTS=2;
	public static final int PLATID_SINA=3;
	public static final int PLATID_QQZONE=4;
	public static final int PLATID_INSTAGRAM=5;
	public static final int PLATID_FACEBOOK=6;
	public static final int PLATID_TWITTER=7;
	public static final int PLATID_SHOW=8;
	public static final int PLATID_QQ=12;
	
	/**
	 * Maps a ShareSDK action code to its name; codes 3, 4 and any other unlisted value return
	 * null.
	 */
	public  String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		}
		return null;
	}
	
	/**
	 * Points TEST_IMAGE at a fixed file name under the directory returned by R.getCachePath. The
	 * logo drawable is written there as a JPEG only when the file does not yet exist.
	 */
	public void initImagePath(Context context) {
		try {
			String cachePath = R.getCachePath(context, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			Logger.d("tag", "TEST_IMAGE = " + TEST_IMAGE);
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				// The file is created before the bitmap is decoded, so if decoding or writing
				// fails, an empty file stays behind and later calls skip the rewrite.
				file.createNewFile();
				Bitmap pic = BitmapFactoryInstrumentation.decodeResource(
						context.getResources(), cn.prirator.magazine.R.drawable.logo_yoho);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure leaves TEST_IMAGE null, and the share methods then send a null image
			// path.
			TEST_IMAGE = null;
		}
	}
	
	
	@SuppressWarnings("unused")
	public void shareToSpecifyPlatform(int platId,Context context,ShareInfo shareInfo,PlatformActionListener mListener){
		// Dispatches on the PLATID_* value; ids with no case, and PLATID_TWITTER, return without
		// doing anything.
		switch(platId){
		case PLATID_QQ:
			shareToQQ(context, shareInfo, mListener);
			break;
		case PLATID_QQZONE:
			shareToQZone(context, shareInfo, mListener);
			break;
		case PLATID_WECHAT:
			shareToWechat(context, shareInfo, mListener);
			break;
		case PLATID_FACEBOOK:
			shareToFaceBook(context, shareInfo, mListener);
			break;
		case PLATID_INSTAGRAM:
			shareToInstagram(context, shareInfo, mListener);
			break;
		case PLATID_SINA:
			shareToSinaWeibo(context, shareInfo, mListener);
			break;
		case PLATID_SHOW:
			shareToShow(context, shareInfo,mListener);
			break;
		case PLATID_TWITTER:
			break;
		case PLATID_WECHATMOMENTS:
			shareToWechatMoment(context, shareInfo, mListener);
			break;
		}
	}
	
	public void shareToWechat(Context context,ShareInfo shareInfo,PlatformActionListener mListener){
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		initShareToWeChat(context, shareInfo, wechat,mListener);
	}
	
	public void shareToWechatMoment(Context context,ShareInfo shareInfo,PlatformActionListener mListener){
		Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
		initShareToWeChat(context, shareInfo, wechatMoment,mListener);
	}
	
	@SuppressWarnings("unchecked")
	private void initShareToWeChat(Context context,ShareInfo shareInfo,Platform WeChatMoment,PlatformActionListener mListener){
		if (!CommonUtils.isInstalledApp(context, "com.tencent.mm")) {
			FileUtil.t(context, cn.prirator.magazine.R.string.wechat_client_inavailable);
			return;
		}
		// Must run before reqData is built, because it sets the TEST_IMAGE value stored under
		// "imagePath".
		checkLocalImagePath(shareInfo);
		ShareSDK.initSDK(context);
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		WeChatMoment.setPlatformActionListener(mListener);
		reqData.put("url", shareInfo.url);
		reqData.put("imagePath", TEST_IMAGE);
		reqData.put("title", shareInfo.title);
		reqData.put("text", shareInfo.content);
		HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
		shareData.put(WeChatMoment, reqData);
		// shareData holds exactly one entry, so this loop shares once, always as a web page.
		for (Map.Entry<Platform, HashMap<String, Object>> ent : shareData.entrySet()) {
			Platform plat = ent.getKey();
			HashMap<String, Object> data = ent.getValue();
			data.put("shareType", Platform.SHARE_WEBPAGE);
			ShareCore shareCore = new ShareCore();
			shareCore.share(plat, data);
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public void shareToSinaWeibo(Context context,ShareInfo shareInfo,PlatformActionListener mListener){
		checkLocalImagePath(shareInfo);
		ShareSDK.initSDK(context);
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		String content = "";
		switch (shareInfo.appType) {
		case ShareUtil.APP_GIRLS_TYPE:
			content = "我正在看："
					+ shareInfo.title + "    " + shareInfo.url + " @YOHOGIRL  _    ";
			break;
		case ShareUtil.APP_BOYS_TYPE:
			content = "我正在看："+ shareInfo.title + "    " + shareInfo.url + " @YOHO潮流志  _    ";
			break;
		case ShareUtil.APP_ALL_TYPE:
			content = "我正在看："
					+ shareInfo.title + "    " + shareInfo.url + " @YOHOGIRL  @YOHO潮流志 _    ";
			break;
		default:
			content = "我正在看："
					+ shareInfo.title + "    " + shareInfo.url + " @YOHO潮流志  _    ";
		}
		reqData.put("url", shareInfo.url);
		reqData.put("imagePath", TEST_IMAGE);
		reqData.put("title", shareInfo.title);
		reqData.put("text", content);
		reqData.put("mShareTitle",shareInfo.title);
		HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
		Platform Sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		Sina.setPlatformActionListener(mListener);
		
		reqData.put("platform", Sina.getName());
		shareData.put(Sina, reqData);
		final String name = Sina.getName();
		// Custom platforms, and platforms ShareCore marks as sharing through their client, are
		// shared directly with SSO turned off. Otherwise an EditPage dialog is shown first.
		if (Sina instanceof CustomPlatform
				|| ShareCore.isUseClientToShare(name)) {
			for (Map.Entry<Platform, HashMap<String, Object>> ent : shareData.entrySet()) {
				Platform plat = ent.getKey();
				HashMap<String, Object> data = ent.getValue();
				plat.SSOSetting(false);
				data.put("shareType", Platform.SHARE_WEBPAGE);
				ShareCore shareCore = new ShareCore();
				shareCore.share(plat, data);
			}
		} else {
			EditPage page = new EditPage();
			page.setListener(mListener);
			page.setShareData(reqData);
			page.setDialogMode();
			// The share only happens when the dialog returns a map containing "editRes". A null
			// result or a map without that key sends nothing. The edited values under "editRes"
			// are not read; the original reqData is sent.
			page.showForResult(context, null, new FakeActivity() {
				@SuppressWarnings("unused")
				public void onResult(HashMap<String, Object> data) {
					if (data != null && data.containsKey("editRes")) {
						HashMap<Integer, Object> res = (HashMap<Integer, Object>) data
								.get("editRes");
						for (@SuppressWarnings("rawtypes") Map.Entry<Platform, HashMap<String, Object>> ent : shareData
								.entrySet()) {
							Platform plat = ent.getKey();
							HashMap<String, Object> data2 = ent.getValue();
							plat.SSOSetting(false);
							data2.put("shareType", Platform.SHARE_WEBPAGE);
							ShareCore shareCore = new ShareCore();
							shareCore.share(plat, data2);
						}
					}
				}
			});
		}
	}
	
	
	/**
	 * Needs the QQ client package; if it is missing, the method calls FileUtil.t and returns.
	 */
	public void shareToQQ(Context context,ShareInfo shareInfo,PlatformActionListener mListener){
		if (!CommonUtils.isInstalledApp(context, "com.tencent.mobileqq")) {
			FileUtil.t(context, cn.prirator.magazine.R.string.qq_client_inavaliable);
			return;
		}
		checkLocalImagePath(shareInfo);
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("url", shareInfo.url);
		// The same URL is stored under several keys, because different SDK fields read different
		// ones.
		reqData.put("siteUrl", shareInfo.url);
		reqData.put("titleUrl", shareInfo.url);
		reqData.put("installurl",shareInfo.url);
		reqData.put("imagePath", TEST_IMAGE);
		reqData.put("title", shareInfo.title);
		reqData.put("mShareTitle",shareInfo.title);
		reqData.put("text", shareInfo.content);
		reqData.put("installurl",shareInfo.url);
		// The overrides run in this order and later ones win. The sneaker image replaces
		// TEST_IMAGE, and then a magazine page clears imagePath in favour of that page's share
		// picture URL.
		if(shareInfo.isSneakerDoctor){
			reqData.put("imagePath", ConfigManager.ZINE_FRAGMENT_SHARE+"staticshoe.png");
		}
		
		Magazine magazineInfo = shareInfo.magazineInfo;
		// The current page index comes from the static ZineHActivity.mCurPagePos and must be below
		// the chapter count. For example, with 5 chapters, index 2 uses chapter 2's picture, while
		// index 5 skips the override.
		if (magazineInfo != null && magazineInfo.getChapters().size() > ZineHActivity.mCurPagePos) {
			reqData.put("imagePath", "");
			reqData.put("imageUrl", ((MagazineChapter) magazineInfo.getChapters().get(ZineHActivity.mCurPagePos)).getSharePic());
		}
		
		// For article content the body becomes a single space and the title gets a fixed suffix;
		// for anything else the title is blanked instead.
		if(shareInfo.contentInfo !=null){
			reqData.put("text", " ");
			reqData.put("title", shareInfo.title + " |来自YOHO!Now");
		}else{
			reqData.put("title", " ");
		}
		HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(mListener);
		reqData.put("platform", qq.getName());
		shareData.put(qq, reqData);
		final String name = qq.getName();
		// Unlike shareToSinaWeibo, there is no dialog fallback here, so if neither condition
		// holds, nothing is shared.
		if (qq instanceof CustomPlatform
				|| ShareCore.isUseClientToShare(name)) {
			for (Map.Entry<Platform, HashMap<String, Object>> ent : shareData
					.entrySet()) {
				Platform plat  = ent.getKey();
				HashMap<String, Object> data = ent.getValue();
				plat.SSOSetting(false);
				data.put("shareType", Platform.SHARE_WEBPAGE);
				ShareCore shareCore = new ShareCore();
				shareCore.share(plat, data);
			}
		}
	}
	
	
	/**
	 * Uses typed QZone.ShareParams and Platform.share directly instead of ShareCore, so there is
	 * no dialog and no client check.
	 */
	public void shareToQZone(Context context,ShareInfo shareInfo,PlatformActionListener mListener){
		checkLocalImagePath(shareInfo);
		
		Platform.ShareParams oks = new QZone.ShareParams();
		
		if(shareInfo.contentInfo != null){
			oks.setTitle(" ");
			oks.setTitle(shareInfo.title + " |来自YOHO!Now");
		}else{
			oks.setTitle(shareInfo.title);
		}
			
		oks.setTitleUrl(shareInfo.url); // 标题的超链接

		oks.setText(" ");
		oks.setImageUrl(TEST_IMAGE);

		oks.setSite("sharesdk");
		oks.setSiteUrl(shareInfo.url);
		
		// The image path follows the same precedence as in shareToQQ: sneaker image or TEST_IMAGE
		// first, then the current magazine page's picture URL if that page exists.
		if(shareInfo.isSneakerDoctor){
			oks.setImagePath(ConfigManager.ZINE_FRAGMENT_SHARE+"staticshoe.png");
		}else{
			oks.setImagePath(TEST_IMAGE);
		}
				
		final Magazine magazineInfo = shareInfo.magazineInfo;
		
		if (magazineInfo != null && magazineInfo.getChapters().size() > ZineHActivity.mCurPagePos) {
			oks.setImagePath(" ");
			oks.setImageUrl(((MagazineChapter) magazineInfo.getChapters().get(ZineHActivity.mCurPagePos)).getSharePic());
		}
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(mListener);
		qzone.share(oks);
	}
	
	
	/**
	 * Sets TEST_IMAGE from shareInfo.imagePath. It uses the Universal Image Loader disk-cache file
	 * when the image has been cached, and otherwise the raw imagePath, which may be a URL, empty
	 * or null.
	 */
	private void checkLocalImagePath(ShareInfo shareInfo){
		File newFile = null;
		// Null and empty paths skip the cache lookup and fall through to the raw assignment below.
		if (!"".equals(shareInfo.imagePath) && shareInfo.imagePath != null) {
			newFile = DiskCacheUtils.findInCache(shareInfo.imagePath,
					ImageLoader.getInstance().getDiskCache());
		}
		if (newFile == null) {
			TEST_IMAGE = shareInfo.imagePath;
		} else {
			TEST_IMAGE = newFile.getPath();
			try {
				// The cache file name has no extension, so a sibling copy is made with ".gif" or
				// ".jpg" appended, chosen by a substring match on the source path. For example,
				// cache file "abc" for ".../a.jpg" becomes "abc.jpg". The copy is only made if
				// that file is missing, and paths matching neither keep the bare cache file.
				if (shareInfo.imagePath.contains("gif")) {
					if (!new File(TEST_IMAGE + ".gif").exists()) {
						FileUtil.copyAndNotReplaceFile(TEST_IMAGE, TEST_IMAGE
								+ ".gif");
					}
					TEST_IMAGE = TEST_IMAGE + ".gif";
				} else if (shareInfo.imagePath.contains("jpg")) {
					if (!new File(TEST_IMAGE + ".jpg").exists()) {
						FileUtil.copyAndNotReplaceFile(TEST_IMAGE, TEST_IMAGE
								+ ".jpg");
					}
					TEST_IMAGE = TEST_IMAGE + ".jpg";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Sends the content, or an empty body for article content, followed by a fixed hashtag. Like
	 * QQ, it only shares when the platform is custom or shared through its client.
	 */
	public void shareToInstagram(Context context,ShareInfo shareInfo,PlatformActionListener mListener){
		checkLocalImagePath(shareInfo);
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("text", shareInfo.content);
		reqData.put("url", shareInfo.url);
		reqData.put("imagePath", TEST_IMAGE);
		reqData.put("title", shareInfo.title);
		reqData.put("mShareTitle",shareInfo.title);
		
		if(shareInfo.isSneakerDoctor){
			reqData.put("imagePath", ConfigManager.ZINE_FRAGMENT_SHARE+"staticshoe.png");
		}
		
		if(shareInfo.contentInfo !=null){
			reqData.put("text", "");
		}
		// The hashtag is appended after the contentInfo check, so article shares carry only the
		// tag.
		reqData.put("text", reqData.get("text").toString() + " #Yoho!Now");
		HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
		Platform qq = ShareSDK.getPlatform(Instagram.NAME);
		qq.setPlatformActionListener(mListener);
		reqData.put("platform", qq.getName());
		shareData.put(qq, reqData);
		final String name = qq.getName();
		if (qq instanceof CustomPlatform
				|| ShareCore.isUseClientToShare(name)) {
			for (Map.Entry<Platform, HashMap<String, Object>> ent : shareData
					.entrySet()) {
				Platform plat  = ent.getKey();
				HashMap<String, Object> data = ent.getValue();
				plat.SSOSetting(false);
				data.put("shareType", Platform.SHARE_WEBPAGE);
				ShareCore shareCore = new ShareCore();
				shareCore.share(plat, data);
			}
		}
	}
	
	@SuppressWarnings("unused")
	public void shareToFaceBook(Context context,ShareInfo shareInfo,PlatformActionListener mListener){
		
		checkLocalImagePath(shareInfo);
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("text", shareInfo.content);
		reqData.put("url", shareInfo.url);
		reqData.put("imagePath", TEST_IMAGE);
		reqData.put("title", shareInfo.title);
		reqData.put("mShareTitle",shareInfo.title);
		
		if(shareInfo.shareType == ShareUtil.WALLPAPER_TYPE){
			reqData.put("text", reqData.get("text").toString() + "    #YOHOBOY #YOHOGIRL    " + reqData.get("url"));
		}else{
			// Article content drops the body text, so only the tags and URL remain.
			if(shareInfo.contentInfo !=null){
				reqData.put("text", "");
			}
			String format = "";
			switch (shareInfo.appType) {
			case ShareUtil.APP_GIRLS_TYPE:
				format = "#YOHOGIRL";
				reqData.put("text", reqData.get("text").toString() + "    " + format + "    " + reqData.get("url"));
				break;
			case ShareUtil.APP_BOYS_TYPE:
				format = "#YOHOBOY";
				reqData.put("text", reqData.get("text").toString() + "    " + format + "    " + reqData.get("url"));
				break;
			case ShareUtil.APP_ALL_TYPE:
				format = "#YOHOBOY  #YOHOGIRL";
				reqData.put("text", reqData.get("text").toString() + "    " + format + "    " + reqData.get("url"));
				break;
			default:
				format = "#YOHOBOY";
				reqData.put("text", reqData.get("text").toString() + "    " + format + "    " + reqData.get("url"));
				break;
			}
		}
		HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
		Platform qq = ShareSDK.getPlatform(Facebook.NAME);
		qq.setPlatformActionListener(mListener);
		reqData.put("platform", qq.getName());
		shareData.put(qq, reqData);
		final String name = qq.getName();
		if (qq instanceof CustomPlatform
				|| ShareCore.isUseClientToShare(name)) {
			for (Map.Entry<Platform, HashMap<String, Object>> ent : shareData
					.entrySet()) {
				Platform plat  = ent.getKey();
				HashMap<String, Object> data = ent.getValue();
				plat.SSOSetting(false);
				data.put("shareType", Platform.SHARE_WEBPAGE);
				ShareCore shareCore = new ShareCore();
				shareCore.share(plat, data);
			}
		} else {
			EditPage page = new EditPage();
			page.setShareData(reqData);
			page.setDialogMode();
			// This dialog flow works like the Weibo one, except that mListener is not set on the
			// EditPage; it was only set on the platform.
			page.showForResult(context, null, new FakeActivity() {
				@SuppressWarnings({"unused", "unchecked"})
				public void onResult(HashMap<String, Object> data) {
					if (data != null && data.containsKey("editRes")) {
						HashMap<Integer, Object> res = (HashMap<Integer, Object>) data
								.get("editRes");
						for (@SuppressWarnings("rawtypes") Map.Entry<Platform, HashMap<String, Object>> ent : shareData
								.entrySet()) {
							Platform plat = ent.getKey();
							HashMap<String, Object> data2 = ent.getValue();
							plat.SSOSetting(false);
							data2.put("shareType", Platform.SHARE_WEBPAGE);
							ShareCore shareCore = new ShareCore();
							shareCore.share(plat, data2);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Shares to a separate show app through an ACTION_SEND image/jpeg intent instead of ShareSDK.
	 */
	public void shareToShow(Context context, ShareInfo shareInfo,PlatformActionListener mListener) {
		checkLocalImagePath(shareInfo);
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("text", shareInfo.content);
		reqData.put("url", shareInfo.url);
		reqData.put("imagePath", TEST_IMAGE);
		reqData.put("title", shareInfo.title);
		reqData.put("mShareTitle", shareInfo.title);
		
		if(shareInfo.isSneakerDoctor){
			reqData.put("imagePath", ConfigManager.ZINE_FRAGMENT_SHARE+"staticshoe.png");
		}
		
		String imgPath = reqData.get("imagePath") == null ? "" : reqData
				.get("imagePath").toString();
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/jpeg");
		// Finds the first matching activity whose package or class name contains the target
		// package string. If none matches, it calls FileUtil.t with a resource string; if no
		// activity handles the intent at all, it does nothing.
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(i, 0);
		if (!resInfo.isEmpty()) {
			boolean bInstalled = false;
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(
						"cn.prirator.show")
						|| info.activityInfo.name.toLowerCase().contains(
								"cn.prirator.show")) {
					i.putExtra("android.intent.extra.SUBJECT",
							String.valueOf(reqData.get("mShareTitle")));
					String themeName = "";
					switch (shareInfo.appType) {
					case ShareUtil.APP_GIRLS_TYPE:
						themeName = " #YOHO!Girls#";
						break;
					case ShareUtil.APP_BOYS_TYPE:
						themeName = " #YOHO!Boys#";
						break;
					case ShareUtil.APP_ALL_TYPE:
						themeName = " #YOHO!Boys# #YOHO!Girls#";
						break;
					default:
						themeName = " #YOHO!Boys#";
						break;
					}
					// Article content gets the text, the URL and theme tags; other shares get only
					// the text and the tags.
					i.putExtra("android.intent.extra.TEXT", shareInfo.contentInfo != null ? reqData.get("text") + "     "+ reqData.get("url") + "     " +  themeName : String.valueOf(reqData.get("text")+ themeName));
					i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
					// Pinning the package restricts the chooser to the matched app.
					i.setPackage(info.activityInfo.packageName);
					bInstalled = true;
					break;
				}
			}
			if (!bInstalled) {
				FileUtil.t(context, cn.prirator.magazine.R.string.show_client_inavailable);
			} else {
				context.startActivity(Intent.createChooser(i, "Select"));
			}
		}
	}
	
	/**
	 * Entry point for the generic share panel. It stores the image URL statically, resolves a
	 * local image only when isDownloadImg is true, and normalises a null or literal "null" URL to
	 * an empty string before building the panel.
	 */
	public  void showShareSDK(ShareInfo shareInfo, boolean isDownloadImg) {
		TEST_IMAGE_URL = shareInfo.imagePath;
		if (isDownloadImg) {
			checkLocalImagePath(shareInfo);
		}
		if (shareInfo.url == null || shareInfo.url.equals("null")) {
			shareInfo.url = "";
		}
		// Must run before showShare, which only reads TEST_TEXT when key 0 is present.
		initTestText(shareInfo.content, shareInfo.url);
		String changeTitle = shareInfo.title;
		showShare(false, null, false, context, changeTitle,
				shareInfo.sub_title, shareInfo.url,
				shareInfo.shareType, ShareUtil.ORI_PORTRAIT, shareInfo.appType,
				shareInfo.contentInfo, shareInfo.magazineInfo,shareInfo.mWallPaperImageInfo,shareInfo.lookBookListInfo,shareInfo.isSneakerDoctor);
	}
	
	
	/**
	 * Initialises the SDK with fixed connect and read timeouts of 5000 and 10000.
	 */
	public void initShareSDK() {
		ShareSDK.initSDK(context);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
	}
	
	/**
	 * False until showShare has created oks; afterwards it reflects that panel.
	 */
	public boolean isShowing() {
		return oks != null ? oks.isShowing() : false;
	}

	public void initTestText(String shareContent, String url) {

		TEST_TEXT = new HashMap<Integer, String>();
		TEST_TEXT.put(0, url);
		TEST_TEXT.put(1, shareContent);
	}
	
	/**
	 * Builds a new OnekeyShare each call, replacing oks, fills it from the arguments and the
	 * shared image fields, and shows it as a dialog.
	 */
	public void showShare(boolean silent, String platform,
			boolean captureView, final Context context, String shareTitle,
			String subTitle, String url, int type, int orientation, int appType,ContentInfo contentInfo,Magazine magazineInfo,WallPaperImage mWallPaperImageInfo,LookBookListInfo lookBookListInfo,boolean isSneakerDoctor) {
		oks = new OnekeyShare();
		oks.setNotification(cn.prirator.library.R.drawable.ic_launcher,
				context.getString(cn.yohoutils.R.string.app_name));
		oks.setAddress("12345678901");
		oks.setTitle(shareTitle != null ? shareTitle : "");
		oks.setTitleUrl("http://www.shareapp.example");
		
		// With TEST_TEXT set, the body is the stored content under key 1 for every type. Without
		// it, a string resource is used.
		if (TEST_TEXT != null && TEST_TEXT.containsKey(0)) {
			String shareContent = "";
			if (type != ShareUtil.MAGAZINE_TYPE && type != ShareUtil.MAGAZINE_H_TYPE) {
				shareContent = TEST_TEXT.get(1);
			} else {
				shareContent = TEST_TEXT.get(1);
			}
			oks.setText(shareContent);
			
		} else {
			oks.setText(context.getString(cn.prirator.magazine.R.string.share_content));
		}
		
		// captureView true sets a null view and skips all image paths; otherwise TEST_IMAGE is the
		// local image and TEST_IMAGE_URL is the save source.
		if (captureView) {
			oks.setViewToShare(null);
		} else {
			oks.setImagePath(TEST_IMAGE);
			oks.setSaveImageUrl(TEST_IMAGE_URL);
			oks.setSaveImagePath(TEST_IMAGE_URL);
		}
		oks.setSubTitle(subTitle); // 显示杂志名称
		oks.setUrl(url); // 显示杂志链接
		oks.setFilePath(TEST_IMAGE);

		oks.setComment(context.getString(cn.prirator.magazine.R.string.share));
		oks.setSite(context.getString(cn.yohoutils.R.string.app_name));
		oks.setSiteUrl(url);

		oks.setVenueName("Yoho!Boys");
		oks.setVenueDescription("Yoho!Boys!");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.385710f);
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(shareFromQQLogin);
		oks.setType(type);
		oks.setAppType(appType);
		oks.setContentInfo(contentInfo);
		oks.setMagazineInfo(magazineInfo);
		oks.setWallPaperImageInfo(mWallPaperImageInfo);
		oks.setLookBookListInfo(lookBookListInfo);
		oks.setIsSneakerDoctor(isSneakerDoctor);
		// A non-null platform name is passed to setPlatform; null leaves it unset.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		
		oks.setDialogMode();
		oks.setEditPageBackground(null);
		oks.setInstallUrl("http://www.shareapp.example");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		oks.setmShareTitle(shareTitle);
		// Only orientation 2 (ORI_LANDSCAPE) requests landscape; ORI_PORTRAIT and any other value
		// keep the default.
		if (orientation == 2) {
			oks.requestLandscapeOrientation();
		}
		oks.show(context);
	}
	
}
