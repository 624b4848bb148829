/*
 * Stores an int cid, an image address and a noSignal string; only mFlowtvImg has a getter, named
 * getmFlowtvImg after the field's spelling.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 直播流(电视墙)的一项
 */
public class FlowTvInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int cid;
	private String mFlowtvImg;
	private String noSignal;

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getmFlowtvImg() {
		return mFlowtvImg;
	}

	public void setmFlowtvImg(String mFlowtvImg) {
		this.mFlowtvImg = mFlowtvImg;
	}

	public void setNoSignal(String noSignal) {
		this.noSignal = noSignal;
	}
}
