/*
 * Holds one region read for a magazine page: name, onload action and resource ids, a list of
 * OperateActionList actions, integer position and size, a rotation type, float anchor and alpha
 * values and an int display mode. Everything is stored as given through setters; nothing is
 * validated or converted, so coordinates, anchors and alpha carry whatever values were assigned.
 */
package cn.prirator.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志页面的区域(region xml)
 */
public class RegionInfo {
	private String name;
	private String regionOnloadActionID;
	private String regionResourceID;
	/**
	 * actionForOP stores the caller's ArrayList itself, not a copy, and stays null until set.
	 */
	private ArrayList<OperateActionList> actionForOP;
	/**
	 * x, y, width and height are ints defaulting to 0, so an unset region has zero size.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	private String rotateType;
	/**
	 * anchor_x, anchor_y and alpha default to 0.0f when never set, so an unset alpha reads as 0
	 * rather than 1.
	 */
	private float anchor_x;
	private float anchor_y;
	private float alpha;
	private int display_mode;

	public void setName(String name) {
		this.name = name;
	}

	public void setRegionOnloadActionID(String regionOnloadActionID) {
		this.regionOnloadActionID = regionOnloadActionID;
	}

	public String getRegionResourceID() {
		return regionResourceID;
	}

	public void setRegionResourceID(String regionResourceID) {
		this.regionResourceID = regionResourceID;
	}

	public ArrayList<OperateActionList> getActionForOP() {
		return actionForOP;
	}

	public void setActionForOP(ArrayList<OperateActionList> actionForOP) {
		this.actionForOP = actionForOP;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getRotateType() {
		return rotateType;
	}

	public void setRotateType(String rotateType) {
		this.rotateType = rotateType;
	}

	public float getAnchor_x() {
		return anchor_x;
	}

	public void setAnchor_x(float anchor_x) {
		this.anchor_x = anchor_x;
	}

	public float getAnchor_y() {
		return anchor_y;
	}

	public void setAnchor_y(float anchor_y) {
		this.anchor_y = anchor_y;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public int getDisplay_mode() {
		return display_mode;
	}

	public void setDisplay_mode(int display_mode) {
		this.display_mode = display_mode;
	}
}
