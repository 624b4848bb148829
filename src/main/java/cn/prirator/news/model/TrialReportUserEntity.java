/*
 * Holds three strings: a nickname, an avatar value and a platform.
 */
package cn.prirator.news.model;

public class TrialReportUserEntity {
	public String nickname;
	public String nickAvtar;
	public String platform;
}
