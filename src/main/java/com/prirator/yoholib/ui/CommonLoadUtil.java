/*
 * Holds a shared table of 22 loading-animation frame resource IDs and maps an animation fraction
 * to one of them. setType() fills the table and must run before getImgResIdByScale(), since the
 * table starts as all zeros. The table is static, so every caller sees the latest fill.
 */
package com.prirator.yoholib.ui;

import com.prirator.yoholib.R;

/**
 * 加载动画的帧资源
 */
public class CommonLoadUtil {
    /**
     * Length 22 sets the frame count; getImgResIdByScale() divides by this length and its chain
     * names all 22 indexes, so a resize has to keep both in step.
     */
    private static int[] loadingImg = new int[22];
    /**
     * Any type other than 1 takes the else branch; both branches write the same black frame
     * resources in order.
     */
    public static void setType(int type) {
        if (1 == type) {
            loadingImg[0] = R.drawable.black_load_1;
            loadingImg[1] = R.drawable.black_load_2;
            loadingImg[2] = R.drawable.black_load_3;
            loadingImg[3] = R.drawable.black_load_4;
            loadingImg[4] = R.drawable.black_load_5;
            loadingImg[5] = R.drawable.black_load_6;
            loadingImg[6] = R.drawable.black_load_7;
            loadingImg[7] = R.drawable.black_load_8;
            loadingImg[8] = R.drawable.black_load_9;
            loadingImg[9] = R.drawable.black_load_10;
            loadingImg[10] = R.drawable.black_load_11;
            loadingImg[11] = R.drawable.black_load_12;
            loadingImg[12] = R.drawable.black_load_13;
            loadingImg[13] = R.drawable.black_load_14;
            loadingImg[14] = R.drawable.black_load_15;
            loadingImg[15] = R.drawable.black_load_16;
            loadingImg[16] = R.drawable.black_load_17;
            loadingImg[17] = R.drawable.black_load_18;
            loadingImg[18] = R.drawable.black_load_19;
            loadingImg[19] = R.drawable.black_load_20;
            loadingImg[20] = R.drawable.black_load_21;
            loadingImg[21] = R.drawable.black_load_22;
        } else {
            loadingImg[0] = R.drawable.black_load_1;
            loadingImg[1] = R.drawable.black_load_2;
            loadingImg[2] = R.drawable.black_load_3;
            loadingImg[3] = R.drawable.black_load_4;
            loadingImg[4] = R.drawable.black_load_5;
            loadingImg[5] = R.drawable.black_load_6;
            loadingImg[6] = R.drawable.black_load_7;
            loadingImg[7] = R.drawable.black_load_8;
            loadingImg[8] = R.drawable.black_load_9;
            loadingImg[9] = R.drawable.black_load_10;
            loadingImg[10] = R.drawable.black_load_11;
            loadingImg[11] = R.drawable.black_load_12;
            loadingImg[12] = R.drawable.black_load_13;
            loadingImg[13] = R.drawable.black_load_14;
            loadingImg[14] = R.drawable.black_load_15;
            loadingImg[15] = R.drawable.black_load_16;
            loadingImg[16] = R.drawable.black_load_17;
            loadingImg[17] = R.drawable.black_load_18;
            loadingImg[18] = R.drawable.black_load_19;
            loadingImg[19] = R.drawable.black_load_20;
            loadingImg[20] = R.drawable.black_load_21;
            loadingImg[21] = R.drawable.black_load_22;
        }
    }

    /**
     * Expects a fraction in [0, 1); the ternary chain picks the first index i whose upper bound (i
     * + 1) * step exceeds percent.
     */
    public static int getImgResIdByScale(float percent) {
        // step is 1/22, about 0.0455, the width of each frame's slice.
        float step = (float) (1.0/loadingImg.length);

        // For example, 0.1 is not below 2 * step (about 0.091) but is below 3 * step (about
        // 0.136), so index 2 is returned. Negative input falls to index 0, and anything from 21 *
        // step upward, including 1 or more, returns index 21.
        return percent < step  ?             loadingImg[0] :
				percent < 2 * step ?         loadingImg[1] :
				percent < 3 * step ?         loadingImg[2] :
				percent < 4 * step ?         loadingImg[3] :
				percent < 5 * step ?         loadingImg[4] :
				percent < 6 * step ?         loadingImg[5] :
				percent < 7 * step ?         loadingImg[6] :
				percent < 8 * step ?         loadingImg[7] :
				percent < 9 * step ?         loadingImg[8] :
				percent < 10 * step ?        loadingImg[9] :
				percent < 11 * step ?        loadingImg[10] :
				percent < 12 * step ?        loadingImg[11] :
				percent < 13 * step ?        loadingImg[12] :
				percent < 14 * step ?        loadingImg[13] :
				percent < 15 * step ?        loadingImg[14] :
				percent < 16 * step ?        loadingImg[15] :
				percent < 17 * step ?        loadingImg[16] :
				percent < 18 * step ?        loadingImg[17] :
				percent < 19 * step ?        loadingImg[18] :
				percent < 20 * step ?        loadingImg[19] :
				percent < 21 * step ?        loadingImg[20] : loadingImg[21];
    }

}
