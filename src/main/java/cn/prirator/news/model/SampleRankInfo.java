/*
 * Serializable ranking entry made only of strings, with one optional child list. The child list
 * can hold more SampleRankInfo objects, so entries can nest into a tree of any depth. The only
 * constructor fills eight of the string fields. The image and the child list start as null and are
 * filled later through their setters. Like-count and top values stay strings here, so any numeric
 * meaning is left to callers.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

public class SampleRankInfo implements Serializable
{
    private String mainTitle;
    private String subTitle;
    private String id;
    private String publishURL;
    private String likeNum;
    private String top;
    private String cid;

    private String app;   // App内分类
    private String img;
    /**
     * Holds entries of this same type; the constructor leaves it null, so read it with a null
     * check until setSampleRankList has been called.
     */
    private List<SampleRankInfo> sampleRankList;

    public String getMainTitle()
    {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle)
    {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getPublishURL()
    {
        return publishURL;
    }

    public void setPublishURL(String publishURL)
    {
        this.publishURL = publishURL;
    }

    public String getLikeNum()
    {
        return likeNum;
    }

    public void setLikeNum(String likeNum)
    {
        this.likeNum = likeNum;
    }

    public String getTop()
    {
        return top;
    }

    public void setTop(String top)
    {
        this.top = top;
    }

    public String getImg()
    {
        return img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public void setApp(String app)
    {
        this.app = app;
    }

    public String getApp()
    {
        return this.app;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public String getCid()
    {
        return this.cid;
    }

    /**
     * Because this constructor is declared, Java adds no no-argument constructor, so every
     * instance is built here. Arguments are assigned in parameter order, so swapping two string
     * arguments at a call site compiles but stores values in the wrong fields; img and
     * sampleRankList stay null.
     */
    public SampleRankInfo(String mainTitle, String subTitle, String id, String publishURL, String likeNum, String top, String cid, String app)
    {
        super();
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.id = id;
        this.publishURL = publishURL;
        this.likeNum = likeNum;
        this.top = top;
        this.cid = cid;
        this.app = app;
    }

    public List<SampleRankInfo> getSampleRankList()
    {
        return sampleRankList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list are seen through
     * getSampleRankList.
     */
    public void setSampleRankList(List<SampleRankInfo> sampleRankList)
    {
        this.sampleRankList = sampleRankList;
    }
}
