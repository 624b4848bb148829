/*
 * Generic envelope that the request classes fill after a call. On failure it holds the success
 * flag, a timeout flag and the failure text. On success it holds either one item in info, or a
 * list in listInfo with a total count. T is the item type for both the single and the list form.
 */
package cn.prirator.news.model;

import java.util.List;

import cn.prirator.news.base.model.BaseModel;

/**
 * 请求结果: 是否成功, 失败信息, 单个结果或结果列表
 */
public class ResultInfo<T> extends BaseModel {
    private static final long serialVersionUID = 1L;
    private boolean success;
    /**
     * Parsers set this only in their failure branch, together with failInfo, and it has no getter
     * here.
     */
    private boolean rTimeOut;
    private String failInfo;
    private T info;
    private List<T> listInfo;
    /**
     * The list parsers fill this from the server total, which is 0 when the key is missing because
     * optInt falls back to 0.
     */
    private int totalCount;
    private boolean openForum;
    /** 搜索无结果时返回的是推荐内容: 1 推荐 */
    private int recommend;
    /** 列表附带的图片(如试用排行的头图) */
    private String img;
    /** 成功时服务器给出的提示 */
    public String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setrTimeOut(boolean rTimeOut) {
        this.rTimeOut = rTimeOut;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public List<T> getListInfo() {
        return listInfo;
    }

    public void setListInfo(List<T> listInfo) {
        this.listInfo = listInfo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setOpenForum(boolean openForum) {
        this.openForum = openForum;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
