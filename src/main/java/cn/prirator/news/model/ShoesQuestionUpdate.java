/*
 * Serializable pair of int values, an update marker and a type, that can be set but have no
 * getters here.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 潮鞋医生的问题是否有更新
 */
public class ShoesQuestionUpdate implements Serializable {
	private static final long serialVersionUID = 1L;

	private int isupdate;
	private int type;

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}

	public void setType(int type) {
		this.type = type;
	}
}
