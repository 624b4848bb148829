/*
 * Builds a share request from the page currently shown in a WebViewActivity and sends it as a
 * broadcast with action "share_dialog" when the share button is tapped.
 */
package cn.prirator.news.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * WebViewActivity 标题栏的分享按钮: 分享当前网页 (由分享面板接收)
 */
public class TitleOpenClickListener implements View.OnClickListener {

    private final WebViewActivity mActivity;

    public TitleOpenClickListener(WebViewActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        String title = WebViewActivity.getPageTitle(mActivity);
        String description = WebViewActivity.getPageDescription(mActivity);
        Intent shareIntent = new Intent();
        shareIntent.putExtra("imageUrl", WebViewActivity.getImageUrl(mActivity));
        // The text falls back to the page title when there is no description, while sub_title
        // still gets the description, which can be null; the same page url goes into both load_url
        // and url.
        shareIntent.putExtra("content", description == null ? title : description);
        shareIntent.putExtra("load_url", WebViewActivity.getUrl(mActivity));
        shareIntent.putExtra("url", WebViewActivity.getUrl(mActivity));
        shareIntent.putExtra("title", title);
        shareIntent.putExtra("sub_title", description);
        shareIntent.putExtra("shareType", 1);
        shareIntent.setAction("share_dialog");
        mActivity.sendBroadcast(shareIntent);
    }
}
