/*
 * Serializable record of public fields for one calendar entry. It holds image, text and link
 * strings, channel and sub-channel ids and names, and date parts (year, month, day, week) as
 * separate strings. Width, height and content type are ints.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class SneakerCalendarItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String cid;
    public String image;
    public String title;
    public String summary;
    public String subtitle;
    public String publishTime;
    public String publishURL;
    public String channelID;
    public String subChannelID;
    public String channelName;
    public String subChannelName;
    public String year;
    public String month;
    public String day;
    public String week;
    public int width;
    public int height;
    public int contentType;
    public String updateMd5;
    public String titleFont;
    public String subTitleFont;
}
