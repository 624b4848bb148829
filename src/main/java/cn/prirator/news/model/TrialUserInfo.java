/*
 * Serializable record of applicant details, all kept as strings, including the city and province
 * names with their codes and a postal address.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class TrialUserInfo implements Serializable {

	public String name;
	public String mobile;
	public String reason;
	public String problem;
	public String skin;
	public String gender;
	public String age;
	public String cityName;
	public String cityCode;
	public String provinceName;
	public String provinceCode;
	public String address;
}
