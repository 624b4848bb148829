/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.authorize.AuthorizeAdapter (Mob's ShareSDK, not served by any
 * registry): the hook an app subclasses (here cn.sharesdk.onekeyshare.MyAuthPageAdapter) to adjust the
 * authorisation page. This stand-in never authorises a platform, so no page is shown and onCreate is not called
 * by it; activity and title bar stay null until a page would set them.
 */
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {

    private Activity activity;
    private TitleLayout titleLayout;

    /** Called when the authorisation page has been built. */
    public void onCreate() {
    }

    public Activity getActivity() {
        return activity;
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }
}
