/*
 * Plain public-field holder for an app's version name and code, filled by
 * SystemUtil.getAppVerInfo.
 */
package cn.prirator.analytics.model;

/**
 * 应用版本信息：versionName 与 versionCode
 */
public class VersionBaseInfo {

    public String mVerName;

    public int mVerCode;
}
