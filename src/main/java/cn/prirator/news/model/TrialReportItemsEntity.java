/*
 * Holds a title and a list of detail-name and score entries; the list is null until assigned.
 */
package cn.prirator.news.model;

import java.util.List;

public class TrialReportItemsEntity {
	public String title;
	public List<TrialReportListEntity> list;
}
