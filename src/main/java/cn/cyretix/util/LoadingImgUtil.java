/*
 * Holds drawable resource ids for loading animations and picks a pull-to-refresh frame from a
 * fractional value. getImgResIdByScale maps the value into headerImgs, a 22-frame list stored in
 * reverse frame order, while a static block fills loadingImg with four rows of 13 frame ids each.
 * Static fields initialise in textual order, so both arrays exist before the static block runs and
 * before any call.
 */
package cn.cyretix.util;

import cn.mireza.R;

import java.math.BigDecimal;

public class LoadingImgUtil {

	/**
	 * Four rows by 13 columns; every cell is assigned in the static block below.
	 */
	private static int[][] loadingImg = new int[4][13];


	/**
	 * The rounded value times 10 gives an index from 0 to 21 against the 22 entries; x = 0.5 gives
	 * index 5, refresh_loading00017, and x = 1.0 gives index 10, refresh_loading00012.
	 */
	public static int getImgResIdByScale(int sex,float x){
		// 比例保留一位小数，乘以10后对帧数取模得到帧下标
		float scale = new BigDecimal(x).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		// A tenths count that is a multiple of 22, such as 0 or 2.2, yields 0, and a negative x
		// yields a negative remainder, e.g. -0.3 yields -3.
		int position = (int)((scale*10) % headerImgs.length);
		if(position >= 1){
			return headerImgs[position];
		}
		// Any index below 1 falls through to the last entry, refresh_loading00001, the
		// lowest-numbered frame.
		return headerImgs[21];
	}

	/**
	 * Index i holds refresh_loading frame 22 minus i, so larger values select lower-numbered
	 * frames.
	 */
	private static int[] headerImgs = new int[]{
			R.drawable.refresh_loading00022,
			R.drawable.refresh_loading00021,
			R.drawable.refresh_loading00020,
			R.drawable.refresh_loading00019,
			R.drawable.refresh_loading00018,
			R.drawable.refresh_loading00017,
			R.drawable.refresh_loading00016,
			R.drawable.refresh_loading00015,
			R.drawable.refresh_loading00014,
			R.drawable.refresh_loading00013,
			R.drawable.refresh_loading00012,
			R.drawable.refresh_loading00011,
			R.drawable.refresh_loading00010,
			R.drawable.refresh_loading00009,
			R.drawable.refresh_loading00008,
			R.drawable.refresh_loading00007,
			R.drawable.refresh_loading00006,
			R.drawable.refresh_loading00005,
			R.drawable.refresh_loading00004,
			R.drawable.refresh_loading00003,
			R.drawable.refresh_loading00002,
			R.drawable.refresh_loading00001
	};
	
	static {
		// Row 0 holds the icon_loaing_frame set and row 1 the girl set, frames 1 to 13 at columns
		// 0 to 12.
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


		// Rows 2 and 3 hold the refresh_kid and refresh sets, frames 000 to 012, one per column.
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
	
	
}
