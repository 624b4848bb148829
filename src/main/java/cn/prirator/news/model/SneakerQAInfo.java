/*
 * Serializable record of text fields and a boolean for one question-and-answer page. Its two lists
 * of item and channel entries are created empty, so they are never null after construction unless
 * reassigned.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SneakerQAInfo implements Serializable{

	private static final long serialVersionUID = 4103162781360747145L;

	public String title;
	public String description;
	public String banner;
	public String answers;
	public boolean replyid;

	public List<SneakerQAItemInfo> itemInfos = new ArrayList<SneakerQAItemInfo>();
	public List<SneakerChannel> channelList = new ArrayList<SneakerChannel>();
}
