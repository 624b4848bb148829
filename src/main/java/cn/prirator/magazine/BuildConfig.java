package cn.prirator.magazine;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.prirator.magazine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "anzhi";
  public static final int VERSION_CODE = 20170301;
  public static final String VERSION_NAME = "5.1.0";
}
