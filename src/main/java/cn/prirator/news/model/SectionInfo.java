/*
 * Extends the base section holder with layout and content fields: creation time and version
 * strings, integer width and height, a string-to-string index map, a page type and a list of page
 * strings. Every accessor stores or returns its value as given, with no checks or copies.
 */
package cn.prirator.news.model;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionInfo extends SectionBaseInfo
{
    private String                 mCreateTime;
    private String                 mVersion;
    /**
     * Width and height default to 0 until set, so a caller that divides by them should treat 0 as
     * not yet set.
     */
    private int                    mWidth;
    private int                    mHeight;
    /**
     * The setter keeps the caller's map reference and the getter returns that same map, so edits
     * made through either side are shared.
     */
    private HashMap<String, String> indexMap;

    // for magazine
    private String mPageType;

    // for LookBook
    private ArrayList<String> mPages;

    public String getmCreateTime()
    {
        return mCreateTime;
    }

    public void setmCreateTime(String mCreateTime)
    {
        this.mCreateTime = mCreateTime;
    }

    public String getmVersion()
    {
        return mVersion;
    }

    public void setmVersion(String mVersion)
    {
        this.mVersion = mVersion;
    }

    public int getmWidth()
    {
        return mWidth;
    }

    public void setmWidth(int mWidth)
    {
        this.mWidth = mWidth;
    }

    public int getmHeight()
    {
        return mHeight;
    }

    public void setmHeight(int mHeight)
    {
        this.mHeight = mHeight;
    }

    public HashMap<String, String> getIndexMap()
    {
        return indexMap;
    }

    public void setIndexMap(HashMap<String, String> indexMap)
    {
        this.indexMap = indexMap;
    }

    public String getPageType()
    {
        return mPageType;
    }

    public void setPageType(String pageType)
    {
        this.mPageType = pageType;
    }

    /**
     * Returns the stored list itself and not a copy; it is null until setmPages is called.
     */
    public ArrayList<String> getmPages()
    {
        return mPages;
    }

    public void setmPages(ArrayList<String> mPages)
    {
        this.mPages = mPages;
    }

}
