/*
 * One indicator row. count and percent are strings, so no numeric parsing happens here.
 */
package cn.prirator.news.model;

public class IndicateDetailDataInfo {
	public String name;
	public String count;
	public String percent;
}
