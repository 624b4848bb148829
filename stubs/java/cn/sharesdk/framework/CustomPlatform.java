/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.CustomPlatform (Mob's ShareSDK, not served by any registry):
 * the base of platforms an app adds itself. The app only tests "instanceof CustomPlatform"; none exist here.
 */
package cn.sharesdk.framework;

public abstract class CustomPlatform extends Platform {

    protected CustomPlatform(String name) {
        super(name);
    }
}
