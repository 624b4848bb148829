/*
 * Lays out up to nine post images in three rows of three image views. It picks a layout from the
 * image count by changing each view's LinearLayout weight, size and visibility, and opens a
 * full-screen pager when an image is tapped. setImgList stores the context, the list, the row
 * arrays and the containers in static fields, caps the count at nine, builds the pager's URL
 * array, merges the rows into one nine-slot array, computes the cell width and then dispatches on
 * the count. Image sizes come from "WxH" strings and are used to request scaled image URLs. Each
 * view's tag holds its last URL, so a view whose URL has not changed is not reloaded.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.prirator.news.model.CommunityImg;
import cn.prirator.news.ui.activity.ImagePagerActivity;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.util.DensityUtil;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.Utils;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so all state belongs to the most recent setImgList call. Click listeners
 * keep their own URL array, but the pager is started from whatever context was stored last.
 */
public class PostsItemImgShowUtil {

    //第一排为autoLoadImagers，第二排为autoLoadImagers2，第三排为autoLoadImagers3，autoLoadImagersAll按顺序合并为0~8下标值
    private static AutoLoadImager[] autoLoadImagers;
    private static AutoLoadImager[] autoLoadImagers2;
    private static AutoLoadImager[] autoLoadImagers3;
    /**
     * Allocated once and refilled by getAllAutoLoadImager on each setImgList call, so its slots
     * always point at the views of the most recent call.
     */
    private static AutoLoadImager[] autoLoadImagersAll = new AutoLoadImager[9];
    //每排的LinearLayout
    private static LinearLayout[] rowContainers;
    /**
     * Query-stripped image addresses, one per list entry and not capped at nine, so a pager index
     * equals the list index.
     */
    private static String[] imgUrls;
    private static List<CommunityImg> imgList = new ArrayList<CommunityImg>();
    /**
     * List size clamped to 0..9. It drives setImgView's dispatch, and getImgRequestSize reads it
     * for its single-image branch.
     */
    private static int imgCount;
    /**
     * Pixel width of one cell in the three-column grid, set by getMultiWidth before any layout
     * runs, because getImageSizeType compares source widths against it.
     */
    private static int normalImgWidth;

    private static int singleImgWidth;
    private static int singleImgHeight;

    private static final float OTHER_IMG_WIDTH_LARGER_WEIGHT = 0.5f;
    private static final float OTHER_IMG_HEIGHT_LARGER_WEIGHT = 0.75f;
    private static final float SINGLE_IMG_WIDTH_LARGER_WEIGHT = 2;
    private static final float SINGLE_IMG_HEIGHT_LARGER_WEIGHT = 1.5f;

    /**
     * Limits the first-row loop in showViewImg3 to three list entries.
     */
    private static final int MAX_SHOW_IMG_COUNT = 3;

    /**
     * Context from the latest setImgList, used to build and start the pager intent.
     */
    private static Context mContext;

    /**
     * 227 converted by DensityUtil.dip2px once at class load, using the application context.
     * getSingleImageSizeType keeps a source size unchanged only when its limiting side is at most
     * this value.
     */
    private static int defaultWidthOrHeight = DensityUtil.dip2px(CommunityApplication.getContext(), 227f);

    /**
     * The order of steps matters. imgList and imgCount must be set before getImgUrls, the rows
     * must be stored before the merge, and normalImgWidth must be set before setImgView because
     * getImageSizeType reads it. Each row array and rowContainer need at least three entries. A
     * null list gives a count of zero, which hides every row.
     */
    public static void setImgList(Context context, List<CommunityImg> imgList,
                                  AutoLoadImager[] autoLoadImagers,
                                  AutoLoadImager[] autoLoadImagers2,
                                  AutoLoadImager[] autoLoadImagers3,
                                  LinearLayout[] rowContainer) {
        mContext = context;
        PostsItemImgShowUtil.imgList = imgList;
        imgCount = PostsItemImgShowUtil.imgList == null ? 0 : PostsItemImgShowUtil.imgList.size();
        // For example, twelve images give a count of 9 and only nine views are filled, while
        // imgUrls still holds all twelve addresses for the pager.
        imgCount = imgCount > 9 ? 9 : imgCount;
        imgUrls = getImgUrls();
        PostsItemImgShowUtil.autoLoadImagers = autoLoadImagers;
        PostsItemImgShowUtil.autoLoadImagers2 = autoLoadImagers2;
        PostsItemImgShowUtil.autoLoadImagers3 = autoLoadImagers3;
        rowContainers = rowContainer;
        // Must run before setImgView because the 4- to 9-image layouts index the merged array.
        getAllAutoLoadImager();
        normalImgWidth = getMultiWidth();
        setImgView();
    }


    /**
     * Counts 7, 8 and 9 all fall into showViewImgMore6, since the count never exceeds nine.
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
     * Only the row containers are hidden. The image views keep their layout params, listeners and
     * tags for the next call.
     */
    private static void showNoImgView() {
        rowContainers[0].setVisibility(View.GONE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * The single image gets a fixed pixel size from getSingleImageSizeType rather than a weight,
     * and the image is requested at exactly that size. The other first-row views are shrunk to
     * zero width and weight and made INVISIBLE, so the first view keeps its computed width.
     */
    private static void showViewImg1() {
        //只显示第一排左边第一张图片
        String imgSize = imgList.get(0).getSize();
        int[] imgSizeType = getSingleImageSizeType(imgSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgSizeType[0], imgSizeType[1]);
        layoutParams.width = imgSizeType[0];
        layoutParams.height = imgSizeType[1];
        autoLoadImagers[0].setLayoutParams(layoutParams);

        String imgStringUrl = imgList.get(0).getImg();
        // Prefixing "" turns a null result into the string "null" instead of null, so the equals
        // call below cannot throw.
        String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgStringUrl, imgSizeType[0], imgSizeType[1]);
        // The tag holds the URL last loaded into this view. When a recycled view is bound to the
        // same post again, the reload is skipped. The tag is updated only after the load decision.
        if (!imgUrlTemp.equals(autoLoadImagers[0].getTag())) {
            autoLoadImagers[0].setImageUrl(imgUrlTemp);
        }
        // The listener gets the whole URL array with the tapped index, so the pager can swipe
        // through every image of the post.
        autoLoadImagers[0].setOnClickListener(new ImageClickListener(imgUrls, 0));
        autoLoadImagers[0].setVisibility(View.VISIBLE);
        autoLoadImagers[0].setTag(imgUrlTemp);

        for (int i = 1; i < autoLoadImagers.length; i++) {
            LinearLayout.LayoutParams layoutParamsTemp = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            layoutParamsTemp.weight = 0;
            layoutParamsTemp.width = 0;
            autoLoadImagers[i].setLayoutParams(layoutParamsTemp);
            autoLoadImagers[i].setVisibility(View.INVISIBLE);
        }
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Two equally weighted views share the first row. Because imgCount is 2 here,
     * getImgRequestSize ignores the aspect ratio and requests the cell width with a height scaled
     * by the source ratio. For example, a cell of 308 and size "600x900" request 308x462.
     */
    private static void showViewImg2() {
        for (int i = 0; i < 2; i++) {
            String imgSize = imgList.get(i).getSize();
            ImageSizeType imageSizeType = getImageSizeType(imgSize);
            float aspectRatio = getImageAspectRatio(1, imageSizeType);
            int[] requestSize = getImgRequestSize(imgSize, aspectRatio);

            String imgStringUrl = imgList.get(i).getImg();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            layoutParams1.weight = 1;
            layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagers[i].setLayoutParams(layoutParams1);

            autoLoadImagers[i].setAspectRatio(1);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgStringUrl, requestSize[0], requestSize[1]);
            if (!imgUrlTemp.equals(autoLoadImagers[i].getTag())) {
                autoLoadImagers[i].setImageUrl(imgUrlTemp);
            }
            autoLoadImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagers[i].setVisibility(View.VISIBLE);
            autoLoadImagers[i].setTag(imgUrlTemp);
        }

        // Weight 0 plus GONE removes the third slot, so the two weighted views split the full row
        // width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) autoLoadImagers[2].getLayoutParams();
        layoutParams.weight = 0;
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        autoLoadImagers[2].setLayoutParams(layoutParams);
        autoLoadImagers[2].setVisibility(View.GONE);

        // Slots 3..8 are reset and hidden as well as their rows, so a later layout starts from
        // known params.
        for (int i = 3; i < autoLoadImagersAll.length; i++) {
            LinearLayout.LayoutParams layoutParamsTemp = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            layoutParamsTemp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParamsTemp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(layoutParamsTemp);
            autoLoadImagersAll[i].setVisibility(View.GONE);
        }
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * All three first-row views are weighted equally. The size goes straight to getImgRequestSize
     * with ratio 1, skipping the size-type step, so each request is the cell width by the
     * source-proportional height.
     */
    private static void showViewImg3() {
        for (int i = 0; i < autoLoadImagers.length; i++) {
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            layoutParams2.weight = 1;
            layoutParams2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagers[i].setLayoutParams(layoutParams2);
            autoLoadImagers[i].setAspectRatio(1);

            // With three views in the row, every index is below the limit. Null list entries leave
            // their view's previous URL, listener and visibility in place.
            if (imgList != null && i < MAX_SHOW_IMG_COUNT) {
                if (imgList.get(i) != null) {
                    int[] requestSize = getImgRequestSize(imgList.get(i).getSize(), 1);
                    String imgStringUrl = "" + ImageUrlUtil.getImageUrl(imgList.get(i).getImg(), requestSize[0], requestSize[1]);
                    if (!imgStringUrl.equals(autoLoadImagers[i].getTag())) {
                        autoLoadImagers[i].setImageUrl(imgStringUrl);
                    }
                    autoLoadImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
                    autoLoadImagers[i].setVisibility(View.VISIBLE);
                    autoLoadImagers[i].setTag(imgStringUrl);
                }
            }
        }

        for (int i = 3; i < autoLoadImagersAll.length; i++) {
            LinearLayout.LayoutParams layoutParamsTemp = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            layoutParamsTemp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParamsTemp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(layoutParamsTemp);
            autoLoadImagersAll[i].setVisibility(View.GONE);
        }
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Two by two layout. The third column of each row is removed, and the third row is hidden.
     */
    private static void showViewImg4() {
        //前两个采用weight平分多余的
        for (int i = 0; i < 2; i++) {
            String imgSize = imgList.get(i).getSize();
            ImageSizeType imageSizeType = getImageSizeType(imgSize);
            float aspectRatio = getImageAspectRatio(1, imageSizeType);
            int[] requestSize = getImgRequestSize(imgSize, aspectRatio);

            String imgStringUrl = imgList.get(i).getImg();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            layoutParams1.weight = 1;
            layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagers[i].setLayoutParams(layoutParams1);

            autoLoadImagers[i].setAspectRatio(1);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgStringUrl, requestSize[0], requestSize[1]);
            if (!imgUrlTemp.equals(autoLoadImagers[i].getTag())) {
                autoLoadImagers[i].setImageUrl(imgUrlTemp);
            }
            autoLoadImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagers[i].setVisibility(View.VISIBLE);
            autoLoadImagers[i].setTag(imgUrlTemp);
        }
        //隐藏第三个
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) autoLoadImagers[2].getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 0;
        autoLoadImagers[2].setLayoutParams(layoutParams);
        autoLoadImagers[2].setVisibility(View.GONE);


        for (int i = 0; i < 2; i++) {
            // Maps a second-row slot to its list position: slot 0 shows image 2 and slot 1 shows
            // image 3. The listener also gets kk, so the pager opens at the tapped image.
            int kk = i + 2;
            String imgSize = imgList.get(kk).getSize();
            ImageSizeType imageSizeType = getImageSizeType(imgSize);
            float aspectRatio = getImageAspectRatio(1, imageSizeType);
            int[] requestSize = getImgRequestSize(imgSize, aspectRatio);
            String imgStringUrl = imgList.get(kk).getImg();
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) autoLoadImagers2[i].getLayoutParams();
            layoutParams2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams2.weight = 1;
            autoLoadImagers2[i].setLayoutParams(layoutParams2);
            autoLoadImagers2[i].setAspectRatio(1);

            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgStringUrl, requestSize[0], requestSize[1]);
            if (!imgUrlTemp.equals(autoLoadImagers2[i].getTag())) {
                autoLoadImagers2[i].setImageUrl(imgUrlTemp);
            }
            autoLoadImagers2[i].setOnClickListener(new ImageClickListener(imgUrls, kk));
            autoLoadImagers2[i].setVisibility(View.VISIBLE);
            autoLoadImagers2[i].setTag(imgUrlTemp);
        }

        // Removing the second row's third slot keeps both rows' two images the same width.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) autoLoadImagers2[2].getLayoutParams();
        layoutParams2.weight = 0;
        layoutParams2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        autoLoadImagers2[2].setLayoutParams(layoutParams2);
        autoLoadImagers2[2].setVisibility(View.GONE);


        // Only the third-row slots are reset here, because the first two rows were fully set
        // above.
        for (int i = 6; i < autoLoadImagersAll.length; i++) {
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            layoutParams3.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams3.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(layoutParams3);
            autoLoadImagersAll[i].setVisibility(View.GONE);
        }
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Two images in the first row and three in the second. The second-row loop reads list indices
     * 2 to length+1, which with three views are images 2, 3 and 4.
     */
    private static void showViewImg5() {
        //前两个采用weight平分多余的
        for (int i = 0; i < 2; i++) {
            String imgSize = imgList.get(i).getSize();
            ImageSizeType imageSizeType = getImageSizeType(imgSize);
            float aspectRatio = getImageAspectRatio(1, imageSizeType);
            int[] requestSize = getImgRequestSize(imgSize, aspectRatio);

            String imgStringUrl = imgList.get(i).getImg();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams1.weight = 1;
            autoLoadImagers[i].setLayoutParams(layoutParams1);
            autoLoadImagers[i].setAspectRatio(1);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgStringUrl, requestSize[0], requestSize[1]);
            if (!imgUrlTemp.equals(autoLoadImagers[i].getTag())) {
                autoLoadImagers[i].setImageUrl(imgUrlTemp);
            }
            autoLoadImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagers[i].setVisibility(View.VISIBLE);
            autoLoadImagers[i].setTag(imgUrlTemp);
        }
        //隐藏第三个
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) autoLoadImagers[2].getLayoutParams();
        layoutParams.weight = 0;
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        autoLoadImagers[2].setLayoutParams(layoutParams);
        autoLoadImagers[2].setVisibility(View.GONE);

        //第二排的采用weight平分
        for (int i = 0; i < autoLoadImagers2.length; i++) {
            int kk = i + 2;
            String imgSize = imgList.get(kk).getSize();
            ImageSizeType imageSizeType = getImageSizeType(imgSize);
            float aspectRatio = getImageAspectRatio(1, imageSizeType);
            int[] requestSize = getImgRequestSize(imgSize, aspectRatio);
            String imgStringUrl = imgList.get(kk).getImg();
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) autoLoadImagers2[i].getLayoutParams();
            layoutParams2.weight = 1;
            layoutParams2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagers2[i].setLayoutParams(layoutParams2);

            autoLoadImagers2[i].setAspectRatio(1);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgStringUrl, requestSize[0], requestSize[1]);
            if (!imgUrlTemp.equals(autoLoadImagers2[i].getTag())) {
                autoLoadImagers2[i].setImageUrl(imgUrlTemp);
            }
            autoLoadImagers2[i].setOnClickListener(new ImageClickListener(imgUrls, kk));
            autoLoadImagers2[i].setVisibility(View.VISIBLE);
            autoLoadImagers2[i].setTag(imgUrlTemp);
        }
        //隐藏第三排
        for (int i = 6; i < autoLoadImagersAll.length; i++) {
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            layoutParams3.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams3.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(layoutParams3);
            autoLoadImagersAll[i].setVisibility(View.GONE);
        }
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * With six images, the merged slots 0..5 map row by row onto the first two rows, so one loop
     * fills both rows in order.
     */
    private static void showViewImg6() {
        for (int i = 0; i < imgCount; i++) {
            String imgSize = imgList.get(i).getSize();
            ImageSizeType imageSizeType = getImageSizeType(imgSize);
            float aspectRatio = getImageAspectRatio(1, imageSizeType);
            int[] requestSize = getImgRequestSize(imgSize, aspectRatio);

            String imgStringUrl = imgList.get(i).getImg();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            layoutParams1.weight = 1;
            layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(layoutParams1);

            autoLoadImagersAll[i].setAspectRatio(1);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgStringUrl, requestSize[0], requestSize[1]);
            if (!imgUrlTemp.equals(autoLoadImagersAll[i].getTag())) {
                autoLoadImagersAll[i].setImageUrl(imgUrlTemp);
            }
            autoLoadImagersAll[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagersAll[i].setVisibility(View.VISIBLE);
            autoLoadImagersAll[i].setTag(imgUrlTemp);
        }
        //隐藏7,8,9图片
        for (int i = 6; i < autoLoadImagersAll.length; i++) {
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            layoutParams3.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams3.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(layoutParams3);
            autoLoadImagersAll[i].setVisibility(View.GONE);
        }
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * Handles 7 to 9 images and shows all three rows. Every filled slot is equally weighted, so
     * each row splits into thirds.
     */
    private static void showViewImgMore6() {
        //只显示9个，更多的不显示
        for (int i = 0; i < imgCount; i++) {
            String imgSize = imgList.get(i).getSize();
            ImageSizeType imageSizeType = getImageSizeType(imgSize);
            float aspectRatio = getImageAspectRatio(1, imageSizeType);
            int[] requestSize = getImgRequestSize(imgSize, aspectRatio);
            String imgStringUrl = imgList.get(i).getImg();
            if (autoLoadImagersAll == null) {
                Log.i("GFH", "i===" + i);
            } else {
                Log.i("GFH", "i!!!!!!!!!!!!!!=" + i);
            }
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            layoutParams1.weight = 1;
            layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(layoutParams1);

            autoLoadImagersAll[i].setAspectRatio(1);
            String imgUrlTemp = "" + ImageUrlUtil.getImageUrl(imgStringUrl, requestSize[0], requestSize[1]);
            Log.i("GFH", "imgUrlTemp===" + imgUrlTemp);
            if (!imgUrlTemp.equals(autoLoadImagersAll[i].getTag())) {
                autoLoadImagersAll[i].setImageUrl(imgUrlTemp);
            }
            autoLoadImagersAll[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagersAll[i].setVisibility(View.VISIBLE);
            autoLoadImagersAll[i].setTag(imgUrlTemp);
        }

        //剩余位置保留占位但不可见
        for (int i = imgCount; i < 9; i++) {
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            layoutParams3.weight = 1;
            layoutParams3.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams3.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(layoutParams3);
            autoLoadImagersAll[i].setAspectRatio(1);
            autoLoadImagersAll[i].setVisibility(View.INVISIBLE);
        }
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the part of each address before the first '?', so "a.jpg?w=1" becomes "a.jpg". Each
     * entry's getImg() is dereferenced, so it must not be null. An empty or null list yields an
     * empty, non-null array.
     */
    private static String[] getImgUrls() {
        List<String> tempList = new ArrayList<String>();
        if (imgList != null) {
            for (CommunityImg img : imgList) {
                tempList.add(img.getImg().split("\\?")[0]);
            }
        }
        return tempList.toArray(new String[0]);
    }

    /**
     * Holds a URL array and a starting index as given, without copying the array.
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
     * Captures the URL array and the index when the view is bound. A tap with a null array does
     * nothing.
     */
    private static class ImageClickListener implements View.OnClickListener {

        String[] urls;
        int startPosition;

        public ImageClickListener(String[] urls, int startPosition) {
            this.urls = urls;
            this.startPosition = startPosition;
        }

        @Override
        public void onClick(View v) {
            if (urls != null) {
                showImageDetail(urls, startPosition);
            }
        }
    }

    /**
     * Builds an explicit intent for ImagePagerActivity carrying the URL array, the start index, a
     * fixed type string, two boolean flags and the current locale's country code. It uses the
     * static context from the latest setImgList.
     */
    private static void showImageDetail(String[] urls, int startPosition) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_type", "1-16");
        intent.putExtra("image_index", startPosition);
        intent.putExtra("contentPage", true);
        intent.putExtra("bottomShowPosition", true);
        intent.putExtra("yohoboyLanguage", mContext.getResources().getConfiguration().locale.getCountry());
        mContext.startActivity(intent);
    }

    /**
     * Classification of a source size relative to the grid cell width and its own orientation,
     * read by getSingleImgRealSize.
     */
    public enum ImageSizeType {
        widthLarger, heightLarger, equal, lessNormalWidth
    }

    /**
     * The parameter shadows the count field. The shown callers pass the literal 1, so they always
     * reach getSingleImgRealSize.
     */
    private static float getImageAspectRatio(int imgCount, ImageSizeType imageSizeType) {
        return imgCount == 1 ? getSingleImgRealSize(imageSizeType) : getMultImgRealSize();
    }

    /**
     * Returns a fixed ratio per type. lessNormalWidth matches no branch and keeps the default of
     * 1.
     */
    private static float getSingleImgRealSize(ImageSizeType imageSizeType) {
        float rarioTemp = 1;
        if (ImageSizeType.widthLarger == imageSizeType) {
            rarioTemp = 1.3352941f;
        } else if (ImageSizeType.heightLarger == imageSizeType) {
            rarioTemp = 0.7488987f;
        } else if (ImageSizeType.equal == imageSizeType) {
            rarioTemp = 1;
        }
        return rarioTemp;
    }

    private static float getMultImgRealSize() {
        return 1;
    }

    /**
     * Parses "WxH" case-insensitively. Empty, short, non-numeric or zero parts yield equal. A
     * width at or under the cell width yields lessNormalWidth before orientation is checked. With
     * a cell of 300, "200x800" is lessNormalWidth, "800x600" is widthLarger and "600x800" is
     * heightLarger.
     */
    private static ImageSizeType getImageSizeType(String sizeru) {
        ImageSizeType imageSizeType;
        if (TextUtils.isEmpty(sizeru)) {
            imageSizeType = ImageSizeType.equal;
        } else {
            String[] sizeruArray = sizeru.toLowerCase().split("x");
            if (sizeruArray != null && sizeruArray.length >= 2) {
                int tempImgWidth = 0;
                int tempImgHeight = 0;
                if (Utils.isNumeric(sizeruArray[0])) {
                    tempImgWidth = Integer.valueOf(sizeruArray[0]);
                }
                if (Utils.isNumeric(sizeruArray[1])) {
                    tempImgHeight = Integer.valueOf(sizeruArray[1]);
                }
                if (tempImgWidth == 0 || tempImgHeight == 0) {
                    imageSizeType = ImageSizeType.equal;
                } else {
                    if (tempImgWidth <= normalImgWidth) {
                        imageSizeType = ImageSizeType.lessNormalWidth;
                    } else if (tempImgHeight > tempImgWidth) {
                        imageSizeType = ImageSizeType.heightLarger;
                    } else if (tempImgHeight < tempImgWidth) {
                        imageSizeType = ImageSizeType.widthLarger;
                    } else {
                        imageSizeType = ImageSizeType.equal;
                    }
                }
            } else {
                imageSizeType = ImageSizeType.equal;
            }
        }
        return imageSizeType;
    }

    /**
     * Starts from a square of 170 converted by DensityUtil.dip2px; the local variable shadows the
     * field. For example, with a default of 340 and a limit of 454, "200x300" stays 200x300.
     * "300x1000" keeps height 340 and gets width 340*300/1000 = 102. "1000x500" keeps width 340
     * and gets height 170. An equal-sided "500x500" exceeds the limit and has no scaling branch,
     * so it stays 340x340. Integer division truncates.
     */
    private static int[] getSingleImageSizeType(String sizeru) {
        int singleImgWidth = DensityUtil.dip2px(CommunityApplication.getContext(), 170f);
        int[] singleImgSize = new int[]{singleImgWidth, singleImgWidth};

        if (!TextUtils.isEmpty(sizeru)) {
            String[] sizeruArray = sizeru.toLowerCase().split("x");
            if (sizeruArray != null && sizeruArray.length >= 2) {
                int tempImgWidth = 0;
                int tempImgHeight = 0;
                if (Utils.isNumeric(sizeruArray[0])) {
                    tempImgWidth = Integer.valueOf(sizeruArray[0]);
                }
                if (Utils.isNumeric(sizeruArray[1])) {
                    tempImgHeight = Integer.valueOf(sizeruArray[1]);
                }

                if (tempImgWidth != 0 && tempImgHeight != 0) {
                    if (tempImgWidth == tempImgHeight) {
                        if (defaultWidthOrHeight >= tempImgHeight) {
                            singleImgSize[0] = tempImgWidth;
                            singleImgSize[1] = tempImgHeight;
                        }
                    } else {
                        //按比例计算宽度
                        if (tempImgHeight > tempImgWidth) {
                            if (defaultWidthOrHeight >= tempImgHeight) {
                                singleImgSize[0] = tempImgWidth;
                                singleImgSize[1] = tempImgHeight;
                            } else {
                                singleImgSize[0] = singleImgSize[1] * tempImgWidth / tempImgHeight;
                            }
                        } else {
                            //按比例计算高度
                            if (defaultWidthOrHeight >= tempImgWidth) {
                                singleImgSize[0] = tempImgWidth;
                                singleImgSize[1] = tempImgHeight;
                            } else {
                                singleImgSize[1] = singleImgSize[0] * tempImgHeight / tempImgWidth;
                            }

                        }
                    }
                }
            }
        }
        return singleImgSize;
    }


    /**
     * 图片多张情况下的宽度
     */
    private static int getMultiWidth() {
        // Three cells fit in the screen width minus two outer margins and two gaps between cells.
        // For example, with a screen of 1080 and a factor of 3, (1080 - 2*48 - 2*30) / 3 = 308,
        // with the remainder dropped.
        int leftSpace = 2 * getPublicMargin() + 2 * getImageMarginLeft();
        return (CommunityApplication.SCREEN_W - leftSpace) / 3;
    }

    /**
     * 公共的左右默认间隔
     */
    private static int getPublicMargin() {
        // Outer margin, counted once on each side of the grid.
        return DensityUtil.dip2px(CommunityApplication.getContext(), 16f);
    }

    /**
     * 图片左右的间隔
     */
    private static int getImageMarginLeft() {
        // Gap between neighbouring cells, counted twice for three columns.
        return DensityUtil.dip2px(CommunityApplication.getContext(), 10f);
    }

    /**
     * 屏幕的宽度减去 左右的margin
     */
    private static int getScreenWidthMinusMargin() {
        // Full content width, the base for single-image request widths.
        return CommunityApplication.SCREEN_W - 2 * getPublicMargin();
    }

    /**
     * 获取图片实际请求的图片大小
     */
    public static int[] getImgRequestSize(String sizeru, float aspectRatioTemp) {
        //默认为均分的大小
        int width = getMultiWidth();
        // The result depends on the static count from the last setImgList call. The default
        // request is a square grid cell, and a parsed size replaces the height.
        int height = width;
        //屏幕宽度减去左右margin的值，单图使用
        int baseWith = getScreenWidthMinusMargin();
        // With a content width of 984, a ratio above 1 requests a width of 656 and a ratio below 1
        // requests 492.
        if ((imgCount == 1) && (aspectRatioTemp != 1)) {//aspectRatio=1时使用默认宽度
            if (aspectRatioTemp > 1) {
                width = baseWith * 2 / 3;
            } else {
                width = baseWith / 2;
            }
        }
        int[] requestSize;
        if (TextUtils.isEmpty(sizeru)) {
            //为空时使用默认值
            requestSize = new int[]{width, height};
        } else {
            String[] sizeruArray = sizeru.toLowerCase().split("x");
            if (sizeruArray != null && sizeruArray.length >= 2) {
                int tempImgWidth = 0;
                int tempImgHeightInt = 0;
                if (Utils.isNumeric(sizeruArray[0])) {
                    tempImgWidth = Integer.valueOf(sizeruArray[0]);
                }
                // The height is scaled only when the width parsed as non-zero, which avoids
                // division by zero. A numeric height of 0 gives a request height of 0. A
                // non-numeric height keeps the square default.
                if (Utils.isNumeric(sizeruArray[1]) && tempImgWidth != 0) {
                    tempImgHeightInt = Integer.valueOf(sizeruArray[1]);
                    height = (width * tempImgHeightInt / tempImgWidth);
                }
                requestSize = new int[]{width, height};
            } else {
                //格式不对时使用默认值
                requestSize = new int[]{width, height};
            }
        }
        return requestSize;
    }

    /**
     * Copies references row by row, so slot = row*3 + column. Each row array must hold at least
     * three views.
     */
    private static void getAllAutoLoadImager() {
        autoLoadImagersAll[0] = autoLoadImagers[0];
        autoLoadImagersAll[1] = autoLoadImagers[1];
        autoLoadImagersAll[2] = autoLoadImagers[2];

        autoLoadImagersAll[3] = autoLoadImagers2[0];
        autoLoadImagersAll[4] = autoLoadImagers2[1];
        autoLoadImagersAll[5] = autoLoadImagers2[2];

        autoLoadImagersAll[6] = autoLoadImagers3[0];
        autoLoadImagersAll[7] = autoLoadImagers3[1];
        autoLoadImagersAll[8] = autoLoadImagers3[2];
    }
}
