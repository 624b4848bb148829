/*
 * Provides the common base for the controller singletons and a string-keyed lookup that hands them
 * out. Each subclass holds one instance, built by a nested holder class on first use. The get
 * method caches that instance in a matching static field the first time its name is asked for.
 * Every instance carries its own NetWorkUtil, plus a Context and Handler that callers set and
 * later clear through release.
 */
package cn.prirator.news.controller;

import android.content.Context;
import android.os.Handler;

import cn.prirator.news.utils.NetWorkUtil;

public class Manager {

    /**
     * These are the keys for get. Matching uses equals, so case matters: get("RegManager") returns
     * null because this key is spelled "regManager".
     */
    public static final String Reg_MANAGER = "regManager";
    public static final String CONTENTDETAIL_MANAGER = "ContentDetailManager";
    public static final String SHOP_MANAGER = "shopManager";
    public static final String BASE_MANAGER = "BaseManager";
    public static final String CHANNEL_MANAGER = "ChannelManager";
    public static final String SETTING_MANAGER = "settingManager";
    public static final String FEEDBACK_MANAGER="feedbackManager";
    public static final String MAP_MANAGER="mapManager";
    public static final String EVALUATE_MANAGER="evaluateManager";
    public static final String TRIALREPORT_MANAGER="trialreportManager";
    public static final String WALLPAPER_MANAGER="wallpaperManager";

    /**
     * Each subclass is a singleton, so a Context or Handler set here is seen by every caller of
     * that manager until it is replaced or release clears it.
     */
    protected Context mContext;
    protected Handler mHandler;

    /**
     * get fills these caches. Each ends up pointing at the same object its subclass's getInstance
     * returns.
     */
    private static RegManager mRegManager;
    private static ShopManager mShopManager;
    private static ContentDetailManager mContentDetailManager;
    private static BaseInfoManager mBaseManager;
    private static ChannelManager mChannelManager;
    private static SettingMananger mSettingManager;
    private static  FeedBackMananger mfeedBackManager;
    private static MapManager mMapManager;
    private static EvaluateInfoManager mEvaluateManager;
    private static TrialReportInfoManager mTrialReportManager;
    private static WallPaperManager mWallPaperManager;

    /**
     * Created once per manager instance when the subclass constructor runs. Subclasses send their
     * request objects through it.
     */
    protected NetWorkUtil mClient = new NetWorkUtil();

    protected Manager() {

    }

    /**
     * Checks the names in order and, on the first match, fetches and caches that subclass instance
     * if needed. Any other name, including null, falls through every branch and returns null, so
     * callers must check the result before casting it.
     */
    public static Manager get(String name) {
        Manager manager = null;
        if (BASE_MANAGER.equals(name)) {
            if (mBaseManager == null) {
                mBaseManager = BaseInfoManager.getInstance();
            }
            manager = mBaseManager;
        }  else if (CHANNEL_MANAGER.equals(name)) {
            if (mChannelManager == null) {
                mChannelManager = ChannelManager.getInstance();
            }
            manager = mChannelManager;
        }else if (CONTENTDETAIL_MANAGER.equals(name)) {
            if (mContentDetailManager == null) {
                mContentDetailManager = ContentDetailManager.getInstance();
            }
            manager = mContentDetailManager;
        }else if(MAP_MANAGER.equals(name)){
            if(mMapManager==null) {
                mMapManager=MapManager.getInstance();
            }
            manager=mMapManager;

        } else if (SHOP_MANAGER.equals(name)) {
            if (mShopManager == null) {
                mShopManager = ShopManager.getInstance();
            }
            manager = mShopManager;
        }  else if(FEEDBACK_MANAGER.equals(name)){
            if(mfeedBackManager==null){
                mfeedBackManager=FeedBackMananger.getInstance();
            }
            manager=mfeedBackManager;
        } else if (SETTING_MANAGER.equals(name)) {
            if (mSettingManager == null) {
                mSettingManager = SettingMananger.getInstance();
            }
            manager = mSettingManager;
        } else if (Reg_MANAGER.equals(name)) {
            if (mRegManager == null) {
                mRegManager = RegManager.getInstance();
            }
            manager = mRegManager;
        } else if(EVALUATE_MANAGER.equals(name)){
            if(mEvaluateManager==null){
                mEvaluateManager=EvaluateInfoManager.getInstance();
            }
            manager=mEvaluateManager;
        }else if(TRIALREPORT_MANAGER.equals(name)){
            if(mTrialReportManager==null){
                mTrialReportManager=TrialReportInfoManager.getInstance();
            }
            manager=mTrialReportManager;
        }else if(WALLPAPER_MANAGER.equals(name)){
            if(mWallPaperManager==null)
                mWallPaperManager=WallPaperManager.getInstance();
            manager=mWallPaperManager;
        }

        return manager;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Drops the Context and Handler references while the singleton itself stays cached. A later
     * user must call setContext and setHandler again.
     */
    public void release() {
        mContext = null;
        mHandler = null;
    }

}
