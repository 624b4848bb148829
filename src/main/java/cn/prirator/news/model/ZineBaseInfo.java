package cn.prirator.news.model;

public class ZineBaseInfo {
    /**
     * Most field names start with an uppercase letter while setter parameters start lowercase.
     * Setters can therefore assign without this. Renaming a parameter to match its field exactly
     * would turn that assignment into a self-assignment that leaves the field unchanged.
     */
    private String Title;
    private String CoverPath;
    private String ThumbnailPath;
    private String ZineSize;
    private String Author;
    private String ToolVer;
    private String CopyRight;
    private String ZineDesc;
    private String IssueTime;
    private String CreateTime;
    /**
     * These two fields share their setters' parameter names, which is why their setters qualify
     * the assignment with this.
     */
    private String docPropsXmlFile;
    private String docXmlFile;

    public String getDocPropsXmlFile() {
        return docPropsXmlFile;
    }

    public void setDocPropsXmlFile(String docPropsXmlFile) {
        this.docPropsXmlFile = docPropsXmlFile;
    }

    public String getDocXmlFile() {
        return docXmlFile;
    }

    public void setDocXmlFile(String docXmlFile) {
        this.docXmlFile = docXmlFile;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCoverPath() {
        return CoverPath;
    }

    public void setCoverPath(String coverPath) {
        CoverPath = coverPath;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
    }

    public String getZineSize() {
        return ZineSize;
    }

    public void setZineSize(String zineSize) {
        ZineSize = zineSize;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getToolVer() {
        return ToolVer;
    }

    public void setToolVer(String toolVer) {
        ToolVer = toolVer;
    }

    public String getCopyRight() {
        return CopyRight;
    }

    public void setCopyRight(String copyRight) {
        CopyRight = copyRight;
    }

    public String getZineDesc() {
        return ZineDesc;
    }

    public void setZineDesc(String zineDesc) {
        ZineDesc = zineDesc;
    }

    public String getIssueTime() {
        return IssueTime;
    }

    public void setIssueTime(String issueTime) {
        IssueTime = issueTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
