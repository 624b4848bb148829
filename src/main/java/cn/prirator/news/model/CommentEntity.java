/*
 * Holds one comment's display data through getters and setters: head and platform codes, the
 * author's nickname and the text.
 */
package cn.prirator.news.model;

public class CommentEntity {
    private int commentHead;
    private int commentPlatform;
    private String nickName;
    private String commentContent;

    public int getCommentHead() {
        return commentHead;
    }

    public void setCommentHead(int commentHead) {
        this.commentHead = commentHead;
    }

    public int getCommentPlatform() {
        return commentPlatform;
    }

    public void setCommentPlatform(int commentPlatform) {
        this.commentPlatform = commentPlatform;
    }

    /**
     * The commentUserName accessors read and write the nickName field; no separate user name is
     * stored.
     */
    public String getCommentUserName() {
        return nickName;
    }

    public void setCommentUserName(String commentUserName) {
        this.nickName = commentUserName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
