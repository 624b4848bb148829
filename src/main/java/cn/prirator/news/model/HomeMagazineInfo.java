/*
 * Holds a magazine issue's id, journal name, cover, summary and creation time.
 */
package cn.prirator.news.model;

public class HomeMagazineInfo {
	public int id;
	public String journal;
	public String cover;
	public String summary;
	public long create_time;
}
