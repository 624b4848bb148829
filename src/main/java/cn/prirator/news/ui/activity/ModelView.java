package cn.prirator.news.ui.activity;

import android.widget.RelativeLayout;

import java.util.List;

/**
 * 聚合页的界面: 列表的条目通过它把头部 banner 的图片交给页面显示
 */
public interface ModelView {

    /**
     * 在 relativeLayout 中显示 banner 图片
     * @param lst 图片列表
     * @param relativeLayout banner 所在的布局
     */
    void setImgList(List lst, RelativeLayout relativeLayout);
}
