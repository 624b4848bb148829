package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 频道, 一级频道带有它的二级频道
 */
public class ChannelInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String channelID;
	private String channelName;
	private String channelEnName;
	private String app;
	private List<ChannelInfo> subChannelList;

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelEnName() {
		return channelEnName;
	}

	public void setChannelEnName(String channelEnName) {
		this.channelEnName = channelEnName;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public List<ChannelInfo> getSubChannelList() {
		return subChannelList;
	}

	public void setSubChannelList(List<ChannelInfo> subChannelList) {
		this.subChannelList = subChannelList;
	}
}
