/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.TitleLayout (Mob's ShareSDK, not served by any registry):
 * the title bar of ShareSDK's pages, holding the title text.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {

    private final TextView tvTitle;

    public TitleLayout(Context context) {
        super(context);
        tvTitle = new TextView(context);
        addView(tvTitle);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
