/*
 * Lays out up to nine post images in a three-row grid of AutoLoadImager views, deciding sizes and
 * which rows and slots show from how many images a post has. setImgList stores the block list, the
 * view arrays and derived values in static fields, then setImgView hands off to one layout routine
 * per image count, and each routine reads that shared state. Sizes come from each block's "WxH"
 * size string, which getImageSizeType, getSingleImageSizeType and getImgRequestSize each parse,
 * and they feed both the layout params and the width and height passed to
 * ImageUrlUtil.getImageUrl. Each image that is bound gets a click listener that opens a preview of
 * the post's images, either by starting the preview activity or by posting an EventBus event. All
 * state is static, so each setImgList call overwrites the last, and calls must not interleave.
 */
package com.prirator.app.community.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.PostList.Block;
import com.prirator.app.community.util.DensityUtil;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.Utils;
import com.prirator.app.community.widget.AutoLoadImager;
import com.yongchun.library.view.ImagePreviewNoCheckActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PostsItemImgShowUtil {

    private static final float SINGLE_IMG_WIDTH_LARGER_WEIGHT = 2.0F;
    private static final float SINGLE_IMG_HEIGHT_LARGER_WEIGHT = 1.5F; // 高度更大时候的比例
    private static final float OTHER_IMG_WIDTH_LARGER_WEIGHT = 0.5F; // 多图时候一图的宽度更大时候的比例
    private static final float OTHER_IMG_HEIGHT_LARGER_WEIGHT = 0.75F; // 多图时候一图的高度更大时候的比例
    /**
     * Read only by showViewImg3, where it stops image binding at index 2 even if a row array holds
     * more slots.
     */
    private static final int MAX_SHOW_IMG_COUNT = 3; // 最多允许显示的图多少图

    /**
     * Each row array is read at indexes 0 to 2 by getAllAutoLoadImager, so each must hold at least
     * three views.
     */
    private static AutoLoadImager[] rowOneImagers;
    private static AutoLoadImager[] rowTwoImagers;
    private static AutoLoadImager[] rowThreeImagers;
    /**
     * Width in pixels of one grid column, set from getMultiWidth on every setImgList call;
     * getImageSizeType compares image widths against it, so it must be set before any layout
     * routine runs.
     */
    private static int normalImgWidth;
    /**
     * Preview URLs with any query string removed; built from the whole block list, so the preview
     * can reach images past the ninth even though only nine are laid out.
     */
    private static String[] imgUrls;
    private static List<Block> imgList = new ArrayList<>();
    /**
     * Number of images to lay out, capped at 9 to match the nine grid slots.
     */
    private static int imgCount;

    /**
     * The three row layouts, indexed 0 to 2; each layout routine sets all three, showing only the
     * rows it fills.
     */
    private static LinearLayout[] rowContainers;

    /**
     * Row-major view of all nine slots: indexes 0 to 2 are row one, 3 to 5 row two, 6 to 8 row
     * three. Filled by getAllAutoLoadImager.
     */
    private static AutoLoadImager[] allImagers = new AutoLoadImager[9];
    /**
     * These pixel sizes are computed once when the class loads, so
     * CommunityApplication.getContext() must already return a context by the time this class is
     * first used.
     */
    private static int defaultWidthOrHeight = DensityUtil.dip2px(CommunityApplication.getContext(), 227);
    private static int singleImgDefaultWidth = DensityUtil.dip2px(CommunityApplication.getContext(), 345);
    private static int singleImgDefaultHeight = DensityUtil.dip2px(CommunityApplication.getContext(), 200);
    private static int singleImgDefaultHeight_width = DensityUtil.dip2px(CommunityApplication.getContext(), 68);
    private static int singleImgDefaultWidth_height = DensityUtil.dip2px(CommunityApplication.getContext(), 115);

    /**
     * Binds one post's images to the given views. Order matters: imgUrls needs imgList, allImagers
     * must be rebuilt from the new row arrays before the layout routines index it, and
     * normalImgWidth must be set before setImgView because getImageSizeType reads it. A null list
     * counts as zero images and hides all rows.
     */
    public static void setImgList(List<Block> imgList, AutoLoadImager[] rowOneImagers, AutoLoadImager[] rowTwoImagers, AutoLoadImager[] rowThreeImagers, LinearLayout[] rowContainers) {
        PostsItemImgShowUtil.imgList = imgList;
        imgCount = PostsItemImgShowUtil.imgList == null ? 0 : PostsItemImgShowUtil.imgList.size();
        // For example, twelve blocks give imgCount 9, so showViewImgMore6 fills every slot and the
        // rest appear only in the preview.
        imgCount = imgCount > 9 ? 9 : imgCount;
        imgUrls = getImgUrls();
        PostsItemImgShowUtil.rowOneImagers = rowOneImagers;
        PostsItemImgShowUtil.rowTwoImagers = rowTwoImagers;
        PostsItemImgShowUtil.rowThreeImagers = rowThreeImagers;
        PostsItemImgShowUtil.rowContainers = rowContainers;
        getAllAutoLoadImager();
        normalImgWidth = getMultiWidth();
        setImgView();
    }

    /**
     * Counts 7, 8 and 9 all go to showViewImgMore6; the 9 cap in setImgList keeps larger counts
     * from reaching it.
     */
    private static void setImgView() {
        if (imgCount == 0) {
            showNoImgView();
        } else if (imgCount == 1) {
            showViewImg1();
        } else if (imgCount == 2) {
            showViewImg2();
        } else if (imgCount == 3) {
            showViewImg3();
        } else if (imgCount == 4) {
            showViewImg4();
        } else if (imgCount == 5) {
            showViewImg5();
        } else if (imgCount == 6) {
            showViewImg6();
        } else {
            showViewImgMore6();
        }
    }

    /**
     * With no images every row is GONE, so the grid takes no space; slot views keep whatever state
     * they had.
     */
    private static void showNoImgView() {
        rowContainers[0].setVisibility(View.GONE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * One image in row one's first slot, sized from its own dimensions by getSingleImageSizeType
     * rather than by weight. Indexes 0 and 1 of that result become the view's layout size, and
     * indexes 2 and 3 are the width and height requested from ImageUrlUtil.
     */
    private static void showViewImg1() {

        int[] imgSize;

        String size = imgList.get(0).getSize();
        imgSize = getSingleImageSizeType(size);
        // A new LayoutParams has weight 0, so the fixed width here is not stretched by the row;
        // the other row-one slots are also squeezed to width 0 below.
        LayoutParams params = new LayoutParams(imgSize[0], imgSize[1]);
        params.width = imgSize[0];
        params.height = imgSize[1];
        rowOneImagers[0].setLayoutParams(params);

        String imgUrl = imgList.get(0).getContentData();
        // String concatenation makes imgUrlTemp a non-null String, so the equals call below can
        // run whatever getImageUrl returns.
        String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgUrl, imgSize[2], imgSize[3]);
        // The tag holds the URL from the last bind of this view, so reloading is skipped when the
        // view is bound again to the same image; the tag is updated only after the load check.
        if (!imgUrlTemp.equals(rowOneImagers[0].getTag())) {
            rowOneImagers[0].setImageUrl(imgUrlTemp);
        }
        rowOneImagers[0].setOnClickListener(new ImageClickListener(imgUrls, 0));
        rowOneImagers[0].setVisibility(View.VISIBLE);
        rowOneImagers[0].setTag(imgUrlTemp);
        // Slots left with weight or width from an earlier multi-image bind would take row space,
        // so they get weight 0 and width 0; INVISIBLE keeps them out of sight.
        for (int i = 1; i < rowOneImagers.length; i++) {
            LayoutParams allParams = (LayoutParams) rowOneImagers[i].getLayoutParams();
            allParams.weight = 0.0f;
            allParams.width = 0;
            rowOneImagers[i].setLayoutParams(allParams);
            rowOneImagers[i].setVisibility(View.INVISIBLE);
        }

        // Only row one is used; rows two and three are GONE so they add no height.
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Two images share row one equally through weight 1, each shown as a square (aspect ratio 1)
     * and center-cropped with FOCUS_CROP. The request size comes from getImgRequestSize with the
     * ratio for the image's shape.
     */
    private static void showViewImg2() {

        int i = 0;
        for (i = 0; i < 2; i++) {
            String size = imgList.get(i).getSize();
            ImageSizeType currentImageType = getImageSizeType(size);
            // getImageAspectRatio is called with 1, so the ratio comes from getSingleImgRealSize;
            // for a widthLarger image it is above 1, but imgCount is 2 here, so getImgRequestSize
            // keeps the column width.
            float ratio = getImageAspectRatio(1, currentImageType);
            int[] imgRequestSize = getImgRequestSize(size, ratio);
            String imgUrl = imgList.get(i).getContentData();

            LayoutParams params = (LayoutParams) rowOneImagers[i].getLayoutParams();
            params.weight = 1.0F; // 平分屏幕
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            rowOneImagers[i].setLayoutParams(params);

            rowOneImagers[i].setAspectRatio(1f);
            rowOneImagers[i].setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgUrl, imgRequestSize[0], imgRequestSize[1]);
            if (!imgUrlTemp.equals(rowOneImagers[i].getTag())) {
                rowOneImagers[i].setImageUrl(imgUrlTemp);
            }
            rowOneImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            rowOneImagers[i].setVisibility(View.VISIBLE);
            rowOneImagers[i].setTag(imgUrlTemp);
        }

        // The third slot gets weight 0 and GONE so the two images split the whole row instead of
        // thirds.
        LayoutParams params = (LayoutParams) rowOneImagers[2].getLayoutParams();
        params.weight = 0.0f;
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        rowOneImagers[2].setLayoutParams(params);
        rowOneImagers[2].setVisibility(View.GONE);

        // Slots 3 to 8 live in rows two and three, which are hidden below; they are reset to
        // WRAP_CONTENT and GONE so a later bind starts from neutral params.
        for (i = 3; i < allImagers.length; i++) {
            LayoutParams allParams = (LayoutParams) allImagers[i].getLayoutParams();
            allParams.width = LayoutParams.WRAP_CONTENT;
            allParams.height = LayoutParams.WRAP_CONTENT;
            allImagers[i].setLayoutParams(allParams);
            allImagers[i].setVisibility(View.GONE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Three images fill row one, each at weight 1 and aspect ratio 1, requested at a 1.0 ratio
     * without checking the image's shape.
     */
    private static void showViewImg3() {

        int i = 0;
        for (i = 0; i < rowOneImagers.length; i++) {
            LayoutParams params = (LayoutParams) rowOneImagers[i].getLayoutParams();
            params.weight = 1.0f;
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            rowOneImagers[i].setLayoutParams(params);

            rowOneImagers[i].setAspectRatio(1f);

            // Slots past the third, or a missing block, still get their layout params reset above
            // but keep their old image, listener and visibility.
            if (imgList == null || i >= MAX_SHOW_IMG_COUNT || imgList.get(i) == null) {
                continue;
            }

            // With ratio 1.0 and imgCount 3, getImgRequestSize asks for a column-wide image whose
            // height follows the image's proportions but never drops below the column width.
            int[] imgRequestSize = getImgRequestSize(imgList.get(i).getSize(), 1.0F);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgList.get(i).getContentData(), imgRequestSize[0], imgRequestSize[1]);
            if (!imgUrlTemp.equals(rowOneImagers[i].getTag())) {
                rowOneImagers[i].setImageUrl(imgUrlTemp);
            }
            rowOneImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            rowOneImagers[i].setVisibility(View.VISIBLE);
            rowOneImagers[i].setTag(imgUrlTemp);
        }

        // Starting at 3 leaves row one's slots as set above and resets all of rows two and three.
        for (i = 3; i < allImagers.length; i++) {
            LayoutParams allParams = (LayoutParams) allImagers[i].getLayoutParams();
            allParams.width = LayoutParams.WRAP_CONTENT;
            allParams.height = LayoutParams.WRAP_CONTENT;
            allImagers[i].setLayoutParams(allParams);
            allImagers[i].setVisibility(View.GONE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Four images form a two-by-two grid: images 0 and 1 in row one, images 2 and 3 in row two,
     * the third slot of each row GONE with weight 0 so two images split each row.
     */
    private static void showViewImg4() {

        int i = 0;

        for (i = 0; i < 2; i++) {
            String size = imgList.get(i).getSize();
            ImageSizeType currentImageType = getImageSizeType(size);
            float ratio = getImageAspectRatio(1, currentImageType);
            int[] imgRequestSize = getImgRequestSize(size, ratio);
            String imgUrl = imgList.get(i).getContentData();

            LayoutParams params = (LayoutParams) rowOneImagers[i].getLayoutParams();
            params.weight = 1.0F; // 平分屏幕
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            rowOneImagers[i].setLayoutParams(params);

            rowOneImagers[i].setAspectRatio(1f);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgUrl, imgRequestSize[0], imgRequestSize[1]);
            if (!imgUrlTemp.equals(rowOneImagers[i].getTag())) {
                rowOneImagers[i].setImageUrl(imgUrlTemp);
            }
            rowOneImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            rowOneImagers[i].setVisibility(View.VISIBLE);
            rowOneImagers[i].setTag(imgUrlTemp);
        }

        LayoutParams params = (LayoutParams) rowOneImagers[2].getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.weight = 0.0f;
        rowOneImagers[2].setLayoutParams(params);
        rowOneImagers[2].setVisibility(View.GONE);

        // actualI maps row-two slot i to block i + 2 and is also the preview start index, so
        // tapping the first row-two image opens the preview at the third URL.
        for (i = 0; i < 2; i++) {
            int actualI = i + 2;
            String size = imgList.get(actualI).getSize();
            ImageSizeType currentImageType = getImageSizeType(size);
            float ratio = getImageAspectRatio(1, currentImageType);
            int[] imgRequestSize = getImgRequestSize(size, ratio);
            String imgUrl = imgList.get(actualI).getContentData();

            LayoutParams row2Params = (LayoutParams) rowTwoImagers[i].getLayoutParams();
            row2Params.width = LayoutParams.WRAP_CONTENT;
            row2Params.height = LayoutParams.WRAP_CONTENT;
            row2Params.weight = 1.0f;
            rowTwoImagers[i].setLayoutParams(row2Params);

            rowTwoImagers[i].setAspectRatio(1f);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgUrl, imgRequestSize[0], imgRequestSize[1]);
            if (!imgUrlTemp.equals(rowTwoImagers[i].getTag())) {
                rowTwoImagers[i].setImageUrl(imgUrlTemp);
            }
            rowTwoImagers[i].setOnClickListener(new ImageClickListener(imgUrls, actualI));
            rowTwoImagers[i].setVisibility(View.VISIBLE);
            rowTwoImagers[i].setTag(imgUrlTemp);
        }

        // The third row-two slot is removed like row one's so the 2 by 2 grid lines up.
        LayoutParams row2Params = (LayoutParams) rowTwoImagers[2].getLayoutParams();
        row2Params.weight = 0.0f;
        row2Params.width = LayoutParams.WRAP_CONTENT;
        row2Params.height = LayoutParams.WRAP_CONTENT;
        rowTwoImagers[2].setLayoutParams(row2Params);
        rowTwoImagers[2].setVisibility(View.GONE);

        // Only row three is reset here; rows one and two were fully set above.
        for (i = 6; i < allImagers.length; i++) {
            LayoutParams allParams = (LayoutParams) allImagers[i].getLayoutParams();
            allParams.width = LayoutParams.WRAP_CONTENT;
            allParams.height = LayoutParams.WRAP_CONTENT;
            allImagers[i].setLayoutParams(allParams);
            allImagers[i].setVisibility(View.GONE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Five images as two in row one and three in row two, the row-one third slot GONE so those two
     * split their row.
     */
    private static void showViewImg5() {
        int i = 0;

        for (i = 0; i < 2; i++) {
            String size = imgList.get(i).getSize();
            ImageSizeType currentImageType = getImageSizeType(size);
            float ratio = getImageAspectRatio(1, currentImageType);
            int[] imgRequestSize = getImgRequestSize(size, ratio);
            String imgUrl = imgList.get(i).getContentData();

            LayoutParams params = (LayoutParams) rowOneImagers[i].getLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.weight = 1.0f;
            rowOneImagers[i].setLayoutParams(params);

            rowOneImagers[i].setAspectRatio(1f);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgUrl, imgRequestSize[0], imgRequestSize[1]);
            if (!imgUrlTemp.equals(rowOneImagers[i].getTag())) {
                rowOneImagers[i].setImageUrl(imgUrlTemp);
            }
            rowOneImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            rowOneImagers[i].setVisibility(View.VISIBLE);
            rowOneImagers[i].setTag(imgUrlTemp);
        }

        LayoutParams params = (LayoutParams) rowOneImagers[2].getLayoutParams();
        params.weight = 0.0f;
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        rowOneImagers[2].setLayoutParams(params);
        rowOneImagers[2].setVisibility(View.GONE);

        // Loops over rowTwoImagers.length; with three slots it reads blocks 2 to 4, which is why
        // imgCount must be exactly 5 here.
        for (i = 0; i < rowTwoImagers.length; i++) {
            int actualI = i + 2;
            String size = imgList.get(actualI).getSize();
            ImageSizeType currentImageType = getImageSizeType(size);
            float ratio = getImageAspectRatio(1, currentImageType);
            int[] imgRequestSize = getImgRequestSize(size, ratio);
            String imgUrl = imgList.get(actualI).getContentData();

            LayoutParams row2Params = (LayoutParams) rowTwoImagers[i].getLayoutParams();
            row2Params.weight = 1.0f;
            row2Params.width = LayoutParams.WRAP_CONTENT;
            row2Params.height = LayoutParams.WRAP_CONTENT;
            rowTwoImagers[i].setLayoutParams(row2Params);

            rowTwoImagers[i].setAspectRatio(1f);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgUrl, imgRequestSize[0], imgRequestSize[1]);
            if (!imgUrlTemp.equals(rowTwoImagers[i].getTag())) {
                rowTwoImagers[i].setImageUrl(imgUrlTemp);
            }
            rowTwoImagers[i].setOnClickListener(new ImageClickListener(imgUrls, actualI));
            rowTwoImagers[i].setVisibility(View.VISIBLE);
            rowTwoImagers[i].setTag(imgUrlTemp);
        }

        for (i = 6; i < allImagers.length; i++) {
            LayoutParams allParams = (LayoutParams) allImagers[i].getLayoutParams();
            allParams.width = LayoutParams.WRAP_CONTENT;
            allParams.height = LayoutParams.WRAP_CONTENT;
            allImagers[i].setLayoutParams(allParams);
            allImagers[i].setVisibility(View.GONE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Six images fill rows one and two through allImagers indexes 0 to 5, each at weight 1 and
     * aspect ratio 1.
     */
    private static void showViewImg6() {
        int i = 0;

        // imgCount is 6 here, so this binds exactly the first six slots, ending at the third slot
        // of row two.
        for (i = 0; i < imgCount; i++) {
            String size = imgList.get(i).getSize();
            ImageSizeType currentImageType = getImageSizeType(size);
            float ratio = getImageAspectRatio(1, currentImageType);
            int[] imgRequestSize = getImgRequestSize(size, ratio);
            String imgUrl = imgList.get(i).getContentData();

            LayoutParams params = (LayoutParams) allImagers[i].getLayoutParams();
            params.weight = 1.0F; // 平分屏幕
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            allImagers[i].setLayoutParams(params);

            allImagers[i].setAspectRatio(1f);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgUrl, imgRequestSize[0], imgRequestSize[1]);
            if (!imgUrlTemp.equals(allImagers[i].getTag())) {
                allImagers[i].setImageUrl(imgUrlTemp);
            }
            allImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            allImagers[i].setVisibility(View.VISIBLE);
            allImagers[i].setTag(imgUrlTemp);
        }

        // Row three's slots are reset and hidden, and the row itself is set GONE below.
        for (i = 6; i < allImagers.length; i++) {
            LayoutParams allParams = (LayoutParams) allImagers[i].getLayoutParams();
            allParams.width = LayoutParams.WRAP_CONTENT;
            allParams.height = LayoutParams.WRAP_CONTENT;
            allImagers[i].setLayoutParams(allParams);
            allImagers[i].setVisibility(View.GONE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Seven to nine images fill all three rows in reading order through allImagers.
     */
    private static void showViewImgMore6() {
        int i = 0;

        for (i = 0; i < imgCount; i++) {
            String size = imgList.get(i).getSize();
            ImageSizeType currentImageType = getImageSizeType(size);
            float ratio = getImageAspectRatio(1, currentImageType);
            int[] imgRequestSize = getImgRequestSize(size, ratio);
            String imgUrl = imgList.get(i).getContentData();

            LayoutParams params = (LayoutParams) allImagers[i].getLayoutParams();
            params.weight = 1.0F; // 平分屏幕
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            allImagers[i].setLayoutParams(params);

            allImagers[i].setAspectRatio(1f);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgUrl, imgRequestSize[0], imgRequestSize[1]);
            if (!imgUrlTemp.equals(allImagers[i].getTag())) {
                allImagers[i].setImageUrl(imgUrlTemp);
            }
            allImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            allImagers[i].setVisibility(View.VISIBLE);
            allImagers[i].setTag(imgUrlTemp);
        }

        // Unfilled row-three slots keep weight 1 and become INVISIBLE, not GONE, so they still
        // take space and the images in row three stay the same width as those above. For seven
        // images, slots 7 and 8 stay blank.
        for (i = imgCount; i < 9; i++) {
            LayoutParams params = (LayoutParams) allImagers[i].getLayoutParams();
            params.weight = 1.0F; // 平分屏幕
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            allImagers[i].setLayoutParams(params);
            allImagers[i].setAspectRatio(1f);
            allImagers[i].setVisibility(View.INVISIBLE);
        }
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.VISIBLE);
    }

    /**
     * Builds the same query-stripped URL list as getImgUrls, but iterates imgList without a null
     * check.
     */
    private static List<String> getImgList() {
        List<String> tempList = new ArrayList<String>();
        for (Block block : imgList) {
            tempList.add(block.getContentData().split("\\?")[0]);
        }
        return tempList;
    }

    /**
     * Keeps the part of each block's content before the first '?', so "a.jpg?w=100" becomes
     * "a.jpg". A null list yields an empty array, never null.
     */
    private static String[] getImgUrls() {
        List<String> tempList = new ArrayList<String>();
        if (imgList != null) {
            for (Block block : imgList) {
                tempList.add(block.getContentData().split("\\?")[0]);
            }
        }
        return tempList.toArray(new String[0]);
    }

    /**
     * Chooses the single-image ratio when imageCount is 1 and the fixed multi-image ratio of 1
     * otherwise.
     */
    private static float getImageAspectRatio(int imageCount, ImageSizeType currentImageType) {
        if (imageCount == 1) {
            return (getSingleImgRealSize(currentImageType));
        } else {
            return (getMultImgRealSize());
        }
    }

    /**
     * Maps the shape type to a fixed ratio, above 1 for widthLarger and below 1 for heightLarger;
     * equal and lessNormalWidth both keep 1.0.
     */
    private static float getSingleImgRealSize(ImageSizeType currentImageType) {
        float realSize = 1.0F;
        if (ImageSizeType.widthLarger == currentImageType) {
            realSize = 1.3352941F;
        } else if (ImageSizeType.heightLarger == currentImageType) {
            realSize = 0.7488987F;
        } else if (ImageSizeType.equal == currentImageType) {
            realSize = 1.0F;
        }
        return realSize;
    }

    /**
     * Classifies a "WxH" size string, with X or x as separator. Empty, malformed or non-numeric
     * parts, or any zero side, give equal. A width up to normalImgWidth gives lessNormalWidth
     * whatever the height. With normalImgWidth 308, "1200x800" is widthLarger, "800x1200"
     * heightLarger and "200x400" lessNormalWidth.
     */
    private static ImageSizeType getImageSizeType(String size) {
        ImageSizeType sizeType;
        if (TextUtils.isEmpty(size)) {
            sizeType = ImageSizeType.equal;
        } else {
            String[] sizes = size.toLowerCase().split("x");
            if (sizes == null || sizes.length < 2) {
                sizeType = ImageSizeType.equal;
            } else {
                int tempImgWidth = 0;
                int tempImgHeight = 0;
                if (Utils.isNumeric(sizes[0])) {
                    tempImgWidth = Integer.valueOf(sizes[0]);
                }
                if (Utils.isNumeric(sizes[1])) {
                    tempImgHeight = Integer.valueOf(sizes[1]);
                }

                // The width check runs before the shape checks, so a narrow tall image is
                // lessNormalWidth, not heightLarger.
                if (tempImgWidth == 0 || tempImgHeight == 0) {
                    sizeType = ImageSizeType.equal;
                } else if (tempImgWidth <= normalImgWidth) { // 如果图片宽度小于正常的图片宽度，不需要做什么比例的处理
                    sizeType = ImageSizeType.lessNormalWidth;
                } else if (tempImgHeight > tempImgWidth) { // 高度大于宽度
                    sizeType = ImageSizeType.heightLarger;
                } else if (tempImgHeight < tempImgWidth) {
                    sizeType = ImageSizeType.widthLarger;
                } else {
                    sizeType = ImageSizeType.equal;
                }
            }
        }
        return sizeType;
    }

    /**
     * Returns {layout width, layout height, request width, request height} for a lone image. Every
     * entry starts at 170 dp, used when the size string is missing, malformed or has a zero side.
     * Images that fit their limit keep their own size; larger ones are scaled to a fixed edge,
     * with a floor on the other edge.
     */
    private static int[] getSingleImageSizeType(String size) {
        int[] singleImgSize = new int[] { DensityUtil.dip2px(CommunityApplication.getContext(), 170), DensityUtil.dip2px(CommunityApplication.getContext(), 170),
                DensityUtil.dip2px(CommunityApplication.getContext(), 170), DensityUtil.dip2px(CommunityApplication.getContext(), 170) };

        if (!TextUtils.isEmpty(size)) {
            String[] sizes = size.toLowerCase().split("x");
            if (sizes != null && sizes.length >= 2) {
                int tempImgWidth = 0;
                int tempImgHeight = 0;
                if (Utils.isNumeric(sizes[0])) {
                    tempImgWidth = Integer.valueOf(sizes[0]);
                }
                if (Utils.isNumeric(sizes[1])) {
                    tempImgHeight = Integer.valueOf(sizes[1]);
                }

                // At 3 px per dp the limits are 681 px square, 600 px tall and 1035 px wide.
                // "500x500" keeps 500 for all four values, while "1000x1000" exceeds 681 and keeps
                // the 510 px defaults.
                if (tempImgWidth != 0 && tempImgHeight != 0) {
                    if (tempImgWidth == tempImgHeight) {
                        if (defaultWidthOrHeight >= tempImgHeight) {
                            singleImgSize[0] = tempImgWidth;
                            singleImgSize[1] = tempImgHeight;
                            singleImgSize[2] = tempImgWidth;
                            singleImgSize[3] = tempImgHeight;
                        }
                    } else if (tempImgHeight > tempImgWidth) { // 高度大于宽度
                        if (singleImgDefaultHeight >= tempImgHeight) {
                            singleImgSize[0] = tempImgWidth;
                            singleImgSize[1] = tempImgHeight;
                            singleImgSize[2] = tempImgWidth;
                            singleImgSize[3] = tempImgHeight;
                        } else {
                            singleImgSize[1] = singleImgDefaultHeight;
                            // For "1000x3000" the height is capped at 600 and the width becomes
                            // 600 * 1000 / 3000 = 200, below the 204 px floor, so the view is 204
                            // by 600 and the request is 204 by 204 * 3000 / 1000 = 612.
                            singleImgSize[0] = singleImgSize[1] * tempImgWidth / tempImgHeight;
                            if (singleImgSize[0] < singleImgDefaultHeight_width) {
                                singleImgSize[0] = singleImgDefaultHeight_width;
                                singleImgSize[1] = singleImgDefaultHeight;
                            }

                            singleImgSize[2] = singleImgSize[0];
                            singleImgSize[3] = singleImgSize[2] * tempImgHeight / tempImgWidth;
                        }
                    } else {
                        if (singleImgDefaultWidth >= tempImgWidth) {
                            singleImgSize[0] = tempImgWidth;
                            singleImgSize[1] = tempImgHeight;
                            singleImgSize[2] = tempImgWidth;
                            singleImgSize[3] = tempImgHeight;
                        } else {
                            singleImgSize[0] = singleImgDefaultWidth;
                            // For "3000x1000" the width is capped at 1035 and the height becomes
                            // 345, equal to the floor, so it stays. For "3000x500" the height
                            // would be 172, so it is raised to 345.
                            singleImgSize[1] = singleImgSize[0] * tempImgHeight / tempImgWidth;
                            if (singleImgSize[1] < singleImgDefaultWidth_height) {
                                singleImgSize[0] = singleImgDefaultWidth;
                                singleImgSize[1] = singleImgDefaultWidth_height;
                            }

                            // The request keeps the view height and takes the image's own
                            // proportions for the width, so "3000x500" requests 345 * 3000 / 500 =
                            // 2070 by 345 while the view stays 1035 by 345.
                            singleImgSize[3] = singleImgSize[1];
                            singleImgSize[2] = singleImgSize[3] * tempImgWidth / tempImgHeight;
                        }
                    }
                }
            }
        }
        return singleImgSize;
    }

    /**
     * Splits the screen width, less two outer margins and two gaps, into three columns. With
     * SCREEN_W 1080 and 3 px per dp: (1080 - 2 * 48 - 2 * 30) / 3 = 308.
     */
    private static int getMultiWidth() {

        int total = CommunityApplication.SCREEN_W;
        return (total - 2 * getPublicMargin() - 2 * getImageMarginLeft()) / 3;
    }

    private static int getPublicMargin() {
        return DensityUtil.dip2px(CommunityApplication.getContext(), 16);
    }

    private static int getImageMarginLeft() {
        return DensityUtil.dip2px(CommunityApplication.getContext(), 10);
    }

    private static float getMultImgRealSize() {
        return 1.0F; // 总是写死是1，后面的处理和这个关联
    }

    /**
     * Full content width inside the two outer margins; only the single-image branch of
     * getImgRequestSize uses it.
     */
    private static int getScreenWidthMinusMargin() {
        return CommunityApplication.SCREEN_W - getPublicMargin() * 2;
    }

    /**
     * Returns the {width, height} to request from the image server. Width starts at one column;
     * height follows the image's proportions when the size string parses, and both are raised to
     * at least one column. With a 308 px column, "800x1200" gives 308 by 462 and "1200x800" gives
     * 308 by 308, since 205 is raised.
     */
    public static int[] getImgRequestSize(String size, float imgRatio) {
        int defaultSize = getMultiWidth();

        // 多图时候默认的宽度高度
        int defaultWidth = defaultSize;
        int defaultHeight = defaultWidth;

        // 如果是单图，需要根据具体的图进行调整宽度高度（比如图是偏宽还是偏高的）
        if (imgCount == 1 && imgRatio != 1.0F) {
            if (imgRatio > 1) {
                defaultWidth = getScreenWidthMinusMargin() * 2 / 3;
            } else {
                defaultWidth = getScreenWidthMinusMargin() / 2;
            }
        }

        int[] requestSize;
        if (TextUtils.isEmpty(size)) {
            requestSize = new int[] { defaultWidth, defaultHeight };
        } else {
            String[] sizes = size.toLowerCase().split("x");
            if (sizes == null || sizes.length < 2) {
                requestSize = new int[] { defaultWidth, defaultHeight };
            } else {
                int tempImgWidth = 0;
                int tempImgHeight = 0;
                if (Utils.isNumeric(sizes[0])) {
                    tempImgWidth = Integer.valueOf(sizes[0]);
                }
                // Height is derived only when the width parsed as non-zero, which also keeps the
                // division below from dividing by zero.
                if (Utils.isNumeric(sizes[1]) && tempImgWidth != 0) {
                    tempImgHeight = Integer.valueOf(sizes[1]);
                    defaultHeight = defaultWidth * tempImgHeight / tempImgWidth;
                }
                // Only the single-image widths can fall below a column here; the floor keeps every
                // request at least one column wide.
                if (defaultWidth < defaultSize) {
                    defaultWidth = defaultSize;
                }
                if (defaultHeight < defaultSize) {
                    defaultHeight = defaultSize;
                }
                requestSize = new int[] { defaultWidth, defaultHeight };
            }
        }
        return requestSize;
    }

    /*
     * 获取所有的Imager
     */
    private static void getAllAutoLoadImager() {
        // Must run before any layout routine, because most of them address slots through
        // allImagers; it reads indexes 0 to 2 of each row array.
        allImagers[0] = rowOneImagers[0];
        allImagers[1] = rowOneImagers[1];
        allImagers[2] = rowOneImagers[2];
        allImagers[3] = rowTwoImagers[0];
        allImagers[4] = rowTwoImagers[1];
        allImagers[5] = rowTwoImagers[2];
        allImagers[6] = rowThreeImagers[0];
        allImagers[7] = rowThreeImagers[1];
        allImagers[8] = rowThreeImagers[2];
    }

    /**
     * Shape of an image as judged by getImageSizeType; lessNormalWidth wins over the other three
     * whenever the width fits one column.
     */
    public enum ImageSizeType {
        widthLarger, // 宽度更大
        heightLarger, // 高度更大
        equal, // 相同
        lessNormalWidth // 宽度小于正常的
    }

    /**
     * Event payload carrying the preview URLs and the index of the tapped image, posted to
     * EventBus when the preview is not started directly.
     */
    public static class BrowseBigImg {

        private String[] urls;
        private int startPosition;

        public BrowseBigImg(String[] urls, int startPosition) {
            this.urls = urls;
            this.startPosition = startPosition;
        }

        public String[] getUrls() {
            return urls;
        }

        public int getStartPosition() {
            return startPosition;
        }
    }

    /**
     * Holds the URL array and tapped index captured at bind time, so each tap opens the preview at
     * the image that was tapped even after the static fields change.
     */
    private static class ImageClickListener implements OnClickListener {

        String[] urls;
        int startPosition;

        public ImageClickListener(String[] urls, int startPosition) {
            this.urls = urls;
            this.startPosition = startPosition;
        }

        @Override
        public void onClick(View v) {
            // On platform 1 the preview activity is started here; otherwise a subscriber to
            // BrowseBigImg must handle the tap.
            if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1) {
                List<String> imgListData = new ArrayList<>();
                if (urls != null) {
                    for (int i = 0; i < urls.length; i++) {
                        imgListData.add(urls[i]);
                    }
                    // The cast needs the view's context to be an Activity; with null urls nothing
                    // opens.
                    ImagePreviewNoCheckActivity.startPreview((Activity) v.getContext(), imgListData, startPosition);
                }

            } else {
                // Posted even when urls is null, leaving the subscriber to handle that case.
                EventBus.getDefault().post(new BrowseBigImg(urls, startPosition));
            }

        }
    }
}
