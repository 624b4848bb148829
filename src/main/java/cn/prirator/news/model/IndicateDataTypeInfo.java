/*
 * Titled group of indicator rows, each row holding a name, a count and a percent.
 */
package cn.prirator.news.model;

import java.util.List;

public class IndicateDataTypeInfo {
	public String title;//'指标'
	public List<IndicateDetailDataInfo> detailDataInfos;
}
