/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (Mob's ShareSDK, not served by any
 * registry): the callback a Platform reports the outcome of an action to.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
