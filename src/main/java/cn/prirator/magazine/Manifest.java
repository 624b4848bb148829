/*
 * Holds the app's custom permission name as a string constant.
 */
package cn.prirator.magazine;

public final class Manifest {
  public static final class permission {
    public static final String magazine = "getui.permission.GetuiService.cn.yoho.magazine";
  }
}
