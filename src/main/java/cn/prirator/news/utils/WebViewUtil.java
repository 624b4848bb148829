/*
 * Opens YohoNowWebViewActivity for a page, passing the URL under "url" and the title under
 * "WEB_TITLE" as Intent extras.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.content.Intent;

import cn.prirator.news.ui.activity.YohoNowWebViewActivity;

public class WebViewUtil {
    public static void jumpWebView(Context context, String url, String title) {
        Intent i = new Intent();
        i.putExtra("url", url);
        i.putExtra("WEB_TITLE", title);
        i.setClass(context, YohoNowWebViewActivity.class);
        context.startActivity(i);
    }
}
