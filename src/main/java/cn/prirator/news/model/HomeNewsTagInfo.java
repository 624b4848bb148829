/*
 * Holds a tag's id, name and type as public strings with accessors that keep the underscore names;
 * type is a string, so the codes 1, 2 and 3 must be compared as text.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 内容的标签: type 1 标签(搜索), 2 栏目, 3 聚合页
 */
public class HomeNewsTagInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String tag_id;
	public String tag_name;
	public String type;

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
