/*
 * Serializable record of one question-and-answer item, stored as strings. It has two image lists
 * that start empty rather than null, so callers can add to them or loop over them right after
 * construction.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SneakerQAItemInfo implements Serializable {

	private static final long serialVersionUID = 5083821809963905298L;

	public String nick;
	public String createTime;
	public String type;
	public String num;
	public String id;
	public String question;
	public List<String> answerImgs = new ArrayList<String>();
	public List<String> imgs = new ArrayList<String>();
	public String headpic;
	public String replyTime;
	public String source;
	public String answer;
	public String uid;
	public String share;
	public String token;
}
