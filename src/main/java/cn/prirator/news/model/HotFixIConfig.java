package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 热修复配置接口的返回: 有新补丁时给出补丁的版本、下载地址和校验码, 没有时都为空
 */
public class HotFixIConfig implements Serializable {
	/**
	 * No accessors, so parsing has to fill these public fields directly.
	 */
	private static final long serialVersionUID = 1L;

	/** 补丁版本 */
	public String patchv;
	/** 补丁文件的下载地址 */
	public String url;
	/** 补丁文件的校验码 (加盐的 md5) */
	public String filecode;

}
