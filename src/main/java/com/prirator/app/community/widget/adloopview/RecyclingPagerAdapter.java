package com.prirator.app.community.widget.adloopview;

/**
 * 轮播图的 PagerAdapter: 翻出屏幕的页面视图交给 getView 复用
 */
public abstract class RecyclingPagerAdapter extends cn.prirator.library.adapter.RecyclingPagerAdapter {
}
