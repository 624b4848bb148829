package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 热修复配置接口的返回
 */
public class HotFixIConfig implements Serializable {
	private static final long serialVersionUID = 1L;

}
