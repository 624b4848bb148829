/*
 * Holds process-wide login and display state in static fields: the current User, the selected
 * gender type and the screen size. Other code reads these through static getters to decide login
 * status, whether a uid belongs to the current user, which loading indicator and header background
 * to use, and which profile screen to open. Only getUserId touches storage, by reading shared
 * preferences.
 */
package com.prirator.app.community.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;
import com.prirator.app.community.model.User;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.personal.ui.UserHomeActivity;

/**
 * 提供常用的Config接口
 * 
 * 
 */
public class ConfigManager {
	private static User mUser = null;
    /**
     * Stay 0 until other code assigns them.
     */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    
    private static COMMUNITY_GENDERTYPE GENDER_TYPE = COMMUNITY_GENDERTYPE.ALL;

    public static enum COMMUNITY_GENDERTYPE {
        ALL, MAN, WOMAN, KID, LIFE_STYLE,  YOHOOD
    }
    
    public static String getUserId() {
    	if (mUser == null) {
    		return null;
    	}
    	// Reads an ssoid stored under a key built from platform and uid, such as
    	// com.app.yoho.community.pref.ssoid.1.123 for platform 1 and uid 123, and returns null
    	// when it is absent or empty.
    	String uid = getUser().getUid();
    	String uidPrefName = "com.app.yoho.community.pref.ssoid." + IYohoCommunityConst.IConfig.CURRENT_PLATFORM + "." + uid;
    	String ssoid = SharedPrefUtil.instance().getString(uidPrefName, "");
    	return TextUtils.isEmpty(ssoid) ? null : ssoid;
    }
    
    public static void setUser(User user) {
    	mUser = user;
    }

	public static void setGenderType(Context mContext, COMMUNITY_GENDERTYPE genderType) {
	    GENDER_TYPE = genderType;
	}
	
	public static boolean isLogined() {
		return (mUser != null);
	}
	
	
	/**
	 * Returns an empty string, not null, when logged out.
	 */
	public static String getUid() {
		return (mUser != null) ? mUser.getUid() : "";
	}
	
	public static String getSsoid() {
		return (mUser != null) ? mUser.getSsoid() : "";
	}
	
    public static User getUser() {
        return mUser;
    }

    public static COMMUNITY_GENDERTYPE getGenderType() {
        return GENDER_TYPE;
    }
    
    public static boolean isYohoBuyPlatform() {
     return IYohoCommunityConst.IConfig.CURRENT_PLATFORM==1;
    }
    
    /**
     * Compares against the current user's ssoid, so when logged out an empty uid counts as self.
     */
    public static boolean isSelf(String uid) {
    	return TextUtils.equals(uid, getSsoid());
    }
    
    /**
     * Sends a Baidu click event, then opens the personal center for the current user or the other
     * user's home page, passing uid as an extra.
     */
    public static void jumpToUserCenter(Context activity, String uid) {
    	CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(), "Cmny_PostMaster_Click");
    	Intent intent;
    	if (isSelf(uid)) {
    		intent = new Intent(activity, PersonalCenterActivity.class);
    	} else {
    		intent = new Intent(activity, UserHomeActivity.class);
    	}
    	intent.putExtra("uid", uid);
    	activity.startActivity(intent);
    }

    /**
     * Any platform other than 1 gets YOHO_NOW. On platform 1 the gender type picks the indicator,
     * and ALL, YOHOOD or a thrown error fall back to BOY.
     */
    public static LoadingDialogIndicator getChannelIndicator() {
    	try{
        if (!isYohoBuyPlatform()) {
            return LoadingDialogIndicator.YOHO_NOW;
        }else
            if (getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.MAN) {
                return LoadingDialogIndicator.BOY;
            } else if(getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.WOMAN){
                return LoadingDialogIndicator.GIRL;
            }else if(getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.LIFE_STYLE){
                return LoadingDialogIndicator.LIFE_STYLE;
            }else if(getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.KID){
                return LoadingDialogIndicator.KID;
            }
    	}catch(Throwable e){
    		
    	}
        return LoadingDialogIndicator.BOY;
    }
    
    public static int getAppHeaderBg() {
        // WOMAN, KID and LIFE_STYLE get their own backgrounds; every other type uses the default
        // navbar background.
        return getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.WOMAN ? R.drawable.community_shared_navbargirl_bg
        : getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.KID ? R.drawable.community_shared_navbarkid_bg 
        : getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.LIFE_STYLE?R.drawable.community_shared_navbarlifestyle_bg
                : R.drawable.community_shared_navbar_bg;
    }
    
}
