/*
 * Serializable brand link record with a thumbnail, a name and a URL, all public strings.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class RelativeBrandInfo implements Serializable {
	
	private static final long serialVersionUID = -9087076681221720268L;
	
	public String thumb;//图片
	public String name;//名称
	public String url;//url
	
}
