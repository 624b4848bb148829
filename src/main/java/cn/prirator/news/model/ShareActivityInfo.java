/*
 * Mutable record of public fields: two booleans, two ints and five text fields, with online and
 * offline times kept as strings.
 */
package cn.prirator.news.model;

public class ShareActivityInfo
{
    public boolean isActivity;
    public boolean userActivity;
    public int time;
    public String share_activity_text;
    public String activity_text;
    public String share_instructions_text;
    public String online_time;
    public String offline_time;
    public int share_channel;


}
