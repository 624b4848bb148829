package cn.prirator.news.model;

import java.util.ArrayList;

/**
 * Ties one actionID to an operate type, a page event and the actions to run.
 */
public class OperateActionList {
	
	private String actionID;
	private ConstEnum.OperateType opType;
	private ConstEnum.PageEventType pageEvent;
	private ArrayList<ActionInfo> actionInfoes;
	/**
	 * @return the actionID
	 */
	public String getActionID() {
		return actionID;
	}
	/**
	 * @param actionID the actionID to set
	 */
	public void setActionID(String actionID) {
		this.actionID = actionID;
	}
	/**
	 * @return the opType
	 */
	public ConstEnum.OperateType getOpType() {
		return opType;
	}
	/**
	 * @param opType the opType to set
	 */
	public void setOpType(ConstEnum.OperateType opType) {
		this.opType = opType;
	}
	/**
	 * @return the pageEvent
	 */
	public ConstEnum.PageEventType getPageEvent() {
		return pageEvent;
	}
	/**
	 * @param pageEvent the pageEvent to set
	 */
	public void setPageEvent(ConstEnum.PageEventType pageEvent) {
		this.pageEvent = pageEvent;
	}
	/**
	 * @return the actionInfoes
	 */
	public ArrayList<ActionInfo> getActionInfoes() {
		return actionInfoes;
	}
	/**
	 * @param actionInfoes the actionInfoes to set
	 */
	public void setActionInfoes(ArrayList<ActionInfo> actionInfoes) {
		this.actionInfoes = actionInfoes;
	}
	
}
