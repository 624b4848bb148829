package com.prirator.app.community.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dip 转为 px
     */
    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5, giving 5
        // instead of 4.
        return (int) (dipValue * density + 0.5f);
    }
}
