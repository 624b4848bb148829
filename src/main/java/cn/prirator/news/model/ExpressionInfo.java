/*
 * Holds the reaction counts of an item: whether the user liked it, the total like count and the
 * comment count. It is Serializable with a fixed serialVersionUID.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class ExpressionInfo implements Serializable{
	private static final long serialVersionUID = 1942540698973689839L;

	private int userLike;  //用户是否点过赞
	private int countLike; //总共赞值
	private int commentCount; //评论条数
	
	public int getUserLike() {
		return userLike;
	}
	public void setUserLike(int userLike) {
		this.userLike = userLike;
	}
	public int getCountLike() {
		return countLike;
	}
	public void setCountLike(int countLike) {
		this.countLike = countLike;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	
	
}
