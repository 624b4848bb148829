/*
 * Report record of public fields. It combines text and score strings with a nested items entity, a
 * list of picture entities and a user entity, each of which is null until assigned.
 */
package cn.prirator.news.model;

import java.util.List;

public class TrialReportInfo {
	public String id;
	public String expTitle;
	public String score;
	public String summary;
	public String content;
	public String publishTime;
	public String updateMd5;
	public int isOver;// 0：未完成，1已完成，2：未开始

	public TrialReportItemsEntity items;
	public List<TrialReportPicsEntity> pics;
	public TrialReportUserEntity user;
	public String ageDesc;
	public String skinDesc;
	public String buyAgainDesc;

}
