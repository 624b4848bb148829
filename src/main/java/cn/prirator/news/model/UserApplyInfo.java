/*
 * Plain record of public fields with an int id, text strings, a long apply time and a state
 * string.
 */
package cn.prirator.news.model;

public class UserApplyInfo {

	public int id;
	public String title;
	public String subtitle;
	public String cover;
	public String publishURL;
	public long applyTime;
	public String state;
	public String updateMd5;
}
