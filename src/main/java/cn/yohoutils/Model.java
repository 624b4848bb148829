/*
 * Holder for data classes of the utility package; VersionBaseInfo is Serializable, so it can pass
 * through StorageUtil.SerializeToFile.
 */
package cn.yohoutils;

import java.io.Serializable;

/**
 * 工具库使用的数据模型
 */
public class Model {

	/**
	 * 应用版本信息：versionName 与 versionCode
	 */
	public static class VersionBaseInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String mVerName;
		public int mVerCode;
	}
}
