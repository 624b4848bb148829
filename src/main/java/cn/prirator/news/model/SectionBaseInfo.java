/*
 * Base holder for three strings: a content path, a description and a thumbnail file. Its getters
 * and setters store and return them unchanged, and SectionInfo extends it with more fields.
 */
package cn.prirator.news.model;

public class SectionBaseInfo
{
    private String mContentPath;
    private String mSectionDesc;
    private String mThumbnailFile;

    public String getContentPath()
    {
        return mContentPath;
    }

    public void setContentPath(String contentPath)
    {
        this.mContentPath = contentPath;
    }

    public String getThumbnailFile()
    {
        return mThumbnailFile;
    }

    public void setThumbnailFile(String thumbnailFile)
    {
        this.mThumbnailFile = thumbnailFile;
    }

    public String getSectionDesc()
    {
        return mSectionDesc;
    }

    public void setSectionDesc(String sectionDesc)
    {
        this.mSectionDesc = sectionDesc;
    }
}
