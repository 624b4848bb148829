/*
 * Parses an action string as JSON and routes it by its type field. Type 1 posts a PostsDetailH5
 * event carrying the url, and type 2 opens PostsDetailActivity with the url as the post id.
 */
package com.prirator.app.community.posts.util;

import android.content.Context;
import android.content.Intent;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.posts.ui.PostsDetailActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailLinkRuleUtil {

    private static final int URL_H5 = 1; //H5页面
    private static final int URL_POSTS = 2; //帖子详情页

    /**
     * Returns the JSON title field, or an empty string when the field is missing or the text is
     * not valid JSON.
     */
    public static String getTitle(String actionUrl) {
        String title = "";
        try {
            JSONObject jObject = JSONObjectInstrumentation.init(actionUrl);
            title = jObject.optString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return title;
    }

    public static void jumpToView(Context context, String actionUrl) {
        if (context != null && actionUrl != null) {
            try {
                JSONObject jObject = JSONObjectInstrumentation.init(actionUrl);

                String title = jObject.optString("title");
                // optInt yields 0 for a missing type, which matches neither constant, so nothing
                // is opened. The parsed title is not used.
                int type = jObject.optInt("type");
                String url = jObject.optString("url");
                if (URL_H5 == type) {
                    openH5(context, url);
                } else if (URL_POSTS == type) {
                    openPostsDetailActivity(context, url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void openPostsDetailActivity(Context context, String postsID) {
        // The intent is built with the application context but started from the caller's context,
        // and the value is passed under the postId key.
        Intent i = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        i.putExtra("postId", postsID);
        context.startActivity(i);
    }

    private static void openH5(Context context, String url) {
        // The event always carries a null title, so subscribers receive only the url.
        EventBus.getDefault().post(new PostsDetailH5(null, url));
    }

    public static class PostsDetailH5 {
        public String title;
        public String url;

        public PostsDetailH5(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
