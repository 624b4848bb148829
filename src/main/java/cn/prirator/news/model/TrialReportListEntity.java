/*
 * Pairs a detail name with its score, both stored as strings.
 */
package cn.prirator.news.model;

public class TrialReportListEntity {
	public String detailName;
	public String detailScore;
}
