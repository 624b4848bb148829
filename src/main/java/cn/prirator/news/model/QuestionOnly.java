/*
 * Has no fields, so an instance carries no data beyond its type.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 提问(只有文字)的结果
 */
public class QuestionOnly implements Serializable {
	private static final long serialVersionUID = 1L;

}
