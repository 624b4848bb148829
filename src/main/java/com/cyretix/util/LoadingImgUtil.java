/*
 * Maps a scale value to one of 13 drawable frames taken from one of four frame sets, so a loading
 * image can move frame by frame as the scale grows. The static block fills a fixed 4x13 table
 * once, when the class loads. getImgResIdByScale then picks the row from its first argument and
 * the column from the scale, in steps of 0.2.
 */
package com.cyretix.util;

import com.mireza.R;

public class LoadingImgUtil {

	/**
	 * Rows 0 to 3 are frame sets and columns 0 to 12 are frames in order. A row index outside 0 to
	 * 3 throws ArrayIndexOutOfBoundsException.
	 */
	private static int[][] loadingImg = new int[4][13];

	static {
		loadingImg[0][0] = R.drawable.icon_loaing_frame_1;
		loadingImg[0][1] = R.drawable.icon_loaing_frame_2;
		loadingImg[0][2] = R.drawable.icon_loaing_frame_3;
		loadingImg[0][3] = R.drawable.icon_loaing_frame_4;
		loadingImg[0][4] = R.drawable.icon_loaing_frame_5;
		loadingImg[0][5] = R.drawable.icon_loaing_frame_6;
		loadingImg[0][6] = R.drawable.icon_loaing_frame_7;
		loadingImg[0][7] = R.drawable.icon_loaing_frame_8;
		loadingImg[0][8] = R.drawable.icon_loaing_frame_9;
		loadingImg[0][9] = R.drawable.icon_loaing_frame_10;
		loadingImg[0][10] = R.drawable.icon_loaing_frame_11;
		loadingImg[0][11] = R.drawable.icon_loaing_frame_12;
		loadingImg[0][12] = R.drawable.icon_loaing_frame_13;

		loadingImg[1][0] = R.drawable.icon_loading_frame_girl_1;
		loadingImg[1][1] = R.drawable.icon_loading_frame_girl_2;
		loadingImg[1][2] = R.drawable.icon_loading_frame_girl_3;
		loadingImg[1][3] = R.drawable.icon_loading_frame_girl_4;
		loadingImg[1][4] = R.drawable.icon_loading_frame_girl_5;
		loadingImg[1][5] = R.drawable.icon_loading_frame_girl_6;
		loadingImg[1][6] = R.drawable.icon_loading_frame_girl_7;
		loadingImg[1][7] = R.drawable.icon_loading_frame_girl_8;
		loadingImg[1][8] = R.drawable.icon_loading_frame_girl_9;
		loadingImg[1][9] = R.drawable.icon_loading_frame_girl_10;		
		loadingImg[1][10] = R.drawable.icon_loading_frame_girl_11;
		loadingImg[1][11] = R.drawable.icon_loading_frame_girl_12;
		loadingImg[1][12] = R.drawable.icon_loading_frame_girl_13;

		loadingImg[2][0] = R.drawable.refresh_kid_000;
		loadingImg[2][1] = R.drawable.refresh_kid_001;
		loadingImg[2][2] = R.drawable.refresh_kid_002;
		loadingImg[2][3] = R.drawable.refresh_kid_003;
		loadingImg[2][4] = R.drawable.refresh_kid_004;
		loadingImg[2][5] = R.drawable.refresh_kid_005;
		loadingImg[2][6] = R.drawable.refresh_kid_006;
		loadingImg[2][7] = R.drawable.refresh_kid_007;
		loadingImg[2][8] = R.drawable.refresh_kid_008;
		loadingImg[2][9] = R.drawable.refresh_kid_009;
		loadingImg[2][10] = R.drawable.refresh_kid_010;
		loadingImg[2][11] = R.drawable.refresh_kid_011;
		loadingImg[2][12] = R.drawable.refresh_kid_012;
		
		loadingImg[3][0] = R.drawable.refresh_000;
		loadingImg[3][1] = R.drawable.refresh_001;
		loadingImg[3][2] = R.drawable.refresh_002;
		loadingImg[3][3] = R.drawable.refresh_003;
		loadingImg[3][4] = R.drawable.refresh_004;
		loadingImg[3][5] = R.drawable.refresh_005;
		loadingImg[3][6] = R.drawable.refresh_006;
		loadingImg[3][7] = R.drawable.refresh_007;
		loadingImg[3][8] = R.drawable.refresh_008;
		loadingImg[3][9] = R.drawable.refresh_009;
		loadingImg[3][10] = R.drawable.refresh_010;
		loadingImg[3][11] = R.drawable.refresh_011;
		loadingImg[3][12] = R.drawable.refresh_012;
	}

	/**
	 * The tests run in rising order, so the first bound above the scale decides the column. For
	 * example, 0.5 fails "< 0.2" and "< 0.4" but passes "< 0.6", which gives column 2. Any scale
	 * below 0.2, negatives included, gives column 0. Any scale of 2.4 or more, including infinity,
	 * gives column 12. NaN fails every test and so also gives column 12.
	 */
	public static int getImgResIdByScale(int genderOriginal,
			float scaleOfLayout) {
		// The float is widened to double for these comparisons. So 0.2f, which is about
		// 0.2000000029 as a double, is not below 0.2 and lands in column 1.
		if (scaleOfLayout < 0.2)
			return loadingImg[genderOriginal][0];
		else if (scaleOfLayout < 0.4)
			return loadingImg[genderOriginal][1];

		else if (scaleOfLayout < 0.6)
			return loadingImg[genderOriginal][2];
		else if (scaleOfLayout < 0.8)
			return loadingImg[genderOriginal][3];
		else if (scaleOfLayout < 1.0F)
			return loadingImg[genderOriginal][4];
		else if (scaleOfLayout < 1.2)
			return loadingImg[genderOriginal][5];
		else if (scaleOfLayout < 1.4)
			return loadingImg[genderOriginal][6];
		else if (scaleOfLayout < 1.6)
			return loadingImg[genderOriginal][7];
		else if (scaleOfLayout < 1.8)
			return loadingImg[genderOriginal][8];
		else if (scaleOfLayout < 2.0)
			return loadingImg[genderOriginal][9];
		else if (scaleOfLayout < 2.2)
			return loadingImg[genderOriginal][10];
		else if (scaleOfLayout < 2.4)
			return loadingImg[genderOriginal][11];
		else
			return loadingImg[genderOriginal][12];
	}
}
