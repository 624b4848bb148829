/*
 * Serializable row holding an int id, the searched text and a type string, each with a plain
 * getter and setter.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 搜索记录(search 表): type 区分来源
 */
public class SearchDBInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String content;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
