/*
 * Serializable group of related products with an icon, a per-row image and a list of product
 * entries. The list is null until it is assigned.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

public class RelativeGroupProductInfo implements Serializable{
	
	private static final long serialVersionUID = -2599407289268517087L;

	public String icon;//icon
	public String img;//每一行小图
	public List<RelativeProductInfo> productInfos;

}
