/*
 * Serializable version-check result: a display version string, a download address, an int
 * versionCode and an update flag with description text. The flag and the text can only be set.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateVersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String version;
	private String updateUrl;
	/**
	 * Int flag stored as received; nothing in this class decides what its values mean.
	 */
	private int update;
	private String info;
	private int versionCode;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
