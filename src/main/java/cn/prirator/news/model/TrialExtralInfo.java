/*
 * Serializable record of public fields with no behaviour. Status, like and count values are ints,
 * while dates, number, price, capacity and other descriptors are kept as strings.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class TrialExtralInfo implements Serializable{

	public int applyStatus;
	public int trialStatus;
	public int islike;
	public String begin;
	public String end;
	public String number;
	public int likeNum;
	public String standard;
	public String price;
	public String capacity;
	public String category;
	public String type;
}
