/*
 * Holds a picture URL string with its integer width and height.
 */
package cn.prirator.news.model;

public class TrialReportPicsEntity {
	public String url;
	public int width;
	public int height;
}
