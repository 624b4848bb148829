/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (Mob's ShareSDK, not served by any registry).
 * A share/follow target such as Wechat or SinaWeibo. This stand-in holds no authorised account and reaches no
 * client app or server, so every action is reported to the listener as an error: nothing is ever delivered.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    /** Value of the "shareType" entry for a web page share. */
    public static final int SHARE_WEBPAGE = 4;

    /** Action codes handed to {@link PlatformActionListener} (the app's actionToString reads the same numbers). */
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** @param disable true to authorise through the web page instead of the platform's client app */
    public void SSOSetting(boolean disable) {
        // Here the flag is stored but never read, so authorisation never changes. In ShareSDK,
        // true turns off authorising through the client app.
        this.ssoDisabled = disable;
    }

    public void share(ShareParams params) {
        reportError(ACTION_SHARE, name + " is not available: no account is authorised and no client can share");
    }

    public void followFriend(String account) {
        reportError(ACTION_FOLLOWING_USER, name + " is not available: cannot follow " + account + " without an authorised account");
    }

    /** Forgets the authorised account; this stand-in never holds one. */
    public void removeAccount() {
    }

    private void reportError(int action, String message) {
        if (listener != null) {
            listener.onError(this, action, new Throwable(message));
        }
    }

    /** The content of one share, keyed as in the share data maps the app builds ("title", "text", "imagePath"...). */
    public static class ShareParams {

        private final HashMap<String, Object> params;

        public ShareParams() {
            this(new HashMap<String, Object>());
        }

        public ShareParams(HashMap<String, Object> params) {
            this.params = params;
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }
    }
}
