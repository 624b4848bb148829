/*
 * Plain mutable record of public fields with no behaviour. Times are longs, while price, number,
 * standard, capacity and state are kept as strings and are never parsed here.
 */
package cn.prirator.news.model;

public class SampleInfo
{
    public int id;
    public String title;
    public String subtitle;
    public String cover;
    public String publishURL;
    public long publishTime;
    public long begin;
    public long end;
    public String state;
    public String updateMd5;
    public int applyFlag;
    public int isLike;
    public String number;
    public String standard;
    public String price;
    public String capacity;
    public int likeNum;
}
