/*
 * Shows toasts and restyles title bar widgets according to
 * IYohoCommunityConst.IConfig.CURRENT_PLATFORM. Every toast overload ends in showToastMessage,
 * which ignores a null context or message and discards any exception from Toast. The styling
 * helpers skip null views and choose between two resource sets: one for platform 1 and one for
 * every other value.
 */
package com.prirator.app.community.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;

public class UIUtil {
    private static final String TAG = "UIUtil";
    

    
    private static void showToastMessage(final Context context, final String message, final int length) {
        if (null != context && null != message) {
            // Any Throwable from building or showing the toast is discarded, so a failed toast
            // never reaches the caller.
            try {
                Toast.makeText(context, message, length).show();
            } catch (Throwable e) {
            }
        }
    }
    
    public static void showShortMessage(final int stringId) {
        // Uses the application context, so no Activity is needed. Unlike the Context-and-id
        // overload, this one has no null check before getString.
        Context context = CommunityApplication.getContext();
        showShortMessage(context, context.getString(stringId));
    }
    
    public static void showShortMessage(final String message) {
        showToastMessage(CommunityApplication.getContext(), message, Toast.LENGTH_SHORT);
    }
    
    public static void showShortMessage(final Context context, final String message) {
        showToastMessage(context, message, Toast.LENGTH_SHORT);
    }
    
    public static void showLongMessage(final Context context, final String message) {
        showToastMessage(context, message, Toast.LENGTH_LONG);
    }
    
    public static void showShortMessage(Context context, int msgId) {
        if (context != null) {
            showShortMessage(context, context.getString(msgId));
        }
    }
    
    public static void modifyTitlebar(View barView, ImageView backIcon, TextView title, TextView rightAction) {
        // Platform 1 gets the configured header background, the shared back icon and white text.
        // Every other value gets a white bar, black text and an 18sp bold title.
        if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1) {
            if (barView != null) {
                barView.setBackgroundResource(ConfigManager.getAppHeaderBg());
            }
            if (backIcon != null) {
                backIcon.setImageResource(R.drawable.community_shared_back_icon);
            }
            if (title != null) {
                title.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.white));
            }
            if (rightAction != null) {
                rightAction.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.white));
            }
        } else {
            if (barView != null) {
                barView.setBackgroundResource(R.color.white);
            }
            if (backIcon != null) {
                backIcon.setImageResource(R.drawable.menu_back_new);
            }
            if (title != null) {
                title.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.black));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // Fake bold thickens the strokes through the view's Paint, which gives bold text
                // without a bold typeface.
                title.getPaint().setFakeBoldText(true);
            }
            if (rightAction != null) {
                rightAction.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.black));
            }
        }
    }
    
    public static void modifyTextByPlatform(TextView txt, int yohoBuyResId, int yohoNewResId) {
        if (txt != null) {
            if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1) {
                // setTextColor takes a color value rather than a resource id, so callers must pass
                // resolved ARGB ints here.
                txt.setTextColor(yohoBuyResId);
            } else {
                txt.setTextColor(yohoNewResId);
            }
        }
    }
    
    public static void modifyRightActionByPlatform(ImageView image, int yohoBuyResId, int yohoNewResId) {
        if (image != null) {
            if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1) {
                image.setImageResource(yohoBuyResId);
            } else {
                image.setImageResource(yohoNewResId);
            }
        }
    }
    
    public static void setBackMarinLeft(View back) {
        // This check uses ConfigManager.isYohoBuyPlatform rather than CURRENT_PLATFORM. The view
        // must sit in a RelativeLayout, or the cast throws ClassCastException, and a null view
        // throws NullPointerException.
        if (!ConfigManager.isYohoBuyPlatform()) {
            RelativeLayout.LayoutParams lp_back = (RelativeLayout.LayoutParams) back.getLayoutParams();
            lp_back.leftMargin = CommunityApplication.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.common_titlebar_back_marginleft);
            back.setLayoutParams(lp_back);
        }
    }
}
