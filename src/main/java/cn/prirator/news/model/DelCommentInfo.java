/*
 * Has no fields, so an instance carries no data beyond its type.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 删除评论的结果
 */
public class DelCommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

}
