/*
 * Both ints default to 0, so a record whose readState is never set counts as read.
 */
package cn.prirator.news.model;

/**
 * 内容列表的阅读状态(t_content_list): readState 0 已读
 */
public class ContentListReadInfo {
	private int cid;
	private int readState;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}
}
