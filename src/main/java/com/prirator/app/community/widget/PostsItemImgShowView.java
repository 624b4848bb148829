/*
 * Lays out up to three post images in one horizontal row, with sizes taken from the screen width.
 * setImgList runs everything in a fixed order: it creates one AutoLoadImager per block, works out
 * imageCount and a shared imageWidth and imageHeight, then adds the first imageCount imagers as
 * children. A single image gets a wide, tall or square shape from its "WxH" size string, while two
 * or three images all get the same square cell. Every size comes from
 * CommunityApplication.SCREEN_W minus fixed dp margins, never from the view's own measured width.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.util.DensityUtil;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子帖子多图一行内展示控件，最多只展示三个图片，空间不够时等图片等比例缩小。多余的图片需要进入详情
 */
public class PostsItemImgShowView extends LinearLayout {
    private final int MAX_SHOW_IMG_COUNT = 3; //最大显示3个图片。
    private int imageWidth;//计算完成后的图片宽度
    private int imageHeight; //计算完成后的图片高度度
    private int imageCount;  //实际显示的图片数量，最多为 MAX_SHOW_IMG_COUNT

    /**
     * Blocks passed to setImgList; each block's getContentData() is its image url, and the first
     * block's getSize() is the size string for the single-image case.
     */
    private List<PostList.Block> imgList = new ArrayList<PostList.Block>();
    /**
     * One imager per block in block order, filled by createBaseImagers and read by position
     * through getImageView.
     */
    private List<AutoLoadImager> autoLoadImagers = new ArrayList<AutoLoadImager>();

    public PostsItemImgShowView(Context context) {
        super(context);
    }

    public PostsItemImgShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostsItemImgShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The order matters: imagers must exist before createImageView fetches them, and imageCount
     * and the sizes must be set before addImgToView builds layout params from them.
     */
    public void setImgList(List<PostList.Block> imgList) {
        this.imgList = imgList;
        createBaseImagers();
        initImageSize();
        addImgToView();
    }

    private void createBaseImagers() {
        if (imgList == null) {
            return;
        }
        for (int i = 0; i < imgList.size(); i++) {
            autoLoadImagers.add(new AutoLoadImager(getContext()));
        }
    }

    private void initImageSize() {
        /**
         * 当列表中只含有一张图片的时候，根据图片的宽高比例计算尺寸。
         * 当有多张图的时候，强制设置为 1x1等比例。
         */
        if (imgList != null && imgList.size() != 0) {
            // Exactly one block takes the ratio path; a null or empty list skips both branches, so
            // imageCount keeps its previous value, 0 on first use, and nothing is added.
            if (imgList.size() == 1) {
                imageCount = 1;
                String size = imgList.get(0).getSize();
                getSingleImgRealSize(size);
            } else {
                imageCount = imgList.size();
                // Caps the count; for example, five blocks give imageCount 3, and blocks after the
                // third are never shown in this row.
                imageCount = imageCount <= MAX_SHOW_IMG_COUNT ? imageCount : MAX_SHOW_IMG_COUNT;
                getMultImgRealSize();
            }
        }
    }

    /**
     * 将图片加载到View 中。
     */
    private void addImgToView() {
        // Children are added only once; if any child is already present, the existing views are
        // left as they are.
        if (getChildCount() > 0) {
            return;
        }
        for (int i = 0; i < imageCount; i++) {
            String url = imgList.get(i).getContentData();
            addView(createImageView(i, url));
        }

    }

    private AutoLoadImager createImageView(int position, String url) {
        AutoLoadImager image = getImageView(position);
        LayoutParams lp = new LayoutParams(imageWidth, imageHeight);

        // Only cells after the first get the 10dp left gap, which is why getMultiWidth subtracts
        // (imageCount - 1) gaps.
        if (position > 0) {
            lp.setMargins(getImageMarginLeft(), 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        lp.gravity = Gravity.CENTER_VERTICAL;
        image.setLayoutParams(lp);
        image.setPlaceholderImageWithScaleType(R.drawable.orca_attach_photo_normal);

        // String concatenation turns a null content string into the text "null", so getImageUrl
        // never receives null; the cell width and height are passed along with it.
        url = ImageUrlUtil.getImageUrl("" + url, imageWidth, imageHeight);
        // Backslashes become forward slashes before the url is used as both tag and load address.
        url = url.replace("\\", "/");
        image.setTag(url);
        // image is the same object as autoLoadImagers.get(position), so the tag compared here is
        // the one just set, and the load goes ahead with this url.
        if (autoLoadImagers.get(position).getTag() != null &&
                autoLoadImagers.get(position).getTag().equals(url)) {
            image.setImageUrl(url);
        }

        return image;
    }

    /**
     * Classifies a "WxH" size string, case-insensitive on the x. "300x200" has width 300 greater
     * than height 200 and gives widthLarger, while "200x300" gives heightLarger. Empty text, fewer
     * than two parts, a non-numeric part or a zero side all fall back to equal.
     */
    private ImageSizeType getImageSizeType(String size) {
        ImageSizeType imageSizeType = ImageSizeType.equal;
        if (TextUtils.isEmpty(size)) {
            return imageSizeType;
        }

        String[] sizes = size.toLowerCase().split("x");
        if (sizes == null || sizes.length < 2) {
            return imageSizeType;
        }
        //300 x 200 规则
        int tempImgWidth = 0;
        int tempImgHeight = 0;
        if (Utils.isNumeric(sizes[0])) {
            tempImgWidth = Integer.valueOf(sizes[0]);
        }
        if (Utils.isNumeric(sizes[1])) {
            tempImgHeight = Integer.valueOf(sizes[1]);
        }
        if (tempImgWidth == 0 || tempImgHeight == 0) {
            return imageSizeType;
        }

        if (tempImgHeight > tempImgWidth) {
            imageSizeType = ImageSizeType.heightLarger;
        } else if (tempImgHeight < tempImgWidth) {
            imageSizeType = ImageSizeType.widthLarger;
        }
        return imageSizeType;
    }


    private AutoLoadImager getImageView(int position) {
        return autoLoadImagers.get(position);
    }

    private void getSingleImgRealSize(String imgSize) {
        ImageSizeType currentImageType = getImageSizeType(imgSize);
        if (ImageSizeType.widthLarger == currentImageType) {
            imageWidth = getWidthLargerWidth();
            imageHeight = getWidtdhLargerHeight();
        } else if (ImageSizeType.heightLarger == currentImageType) {
            imageWidth = getHeightLargerWidth();
            imageHeight = getHeightLargerHeight();
        } else if (ImageSizeType.equal == currentImageType) {
            imageWidth = getEqualWidth();
            imageHeight = getEqualHeight();
        }

    }

    private void getMultImgRealSize() {
        imageWidth = getMultiWidth();
        imageHeight = getMultiHeight();
    }

    /**
     * ************************************************************************************************
     * **************************                                            ***************************
     * **************************              图片尺寸逻辑处理层                  ***************************
     * **************************                                            ***************************
     * ************************************************************************************************
     */

    //只有一张图比较 特殊，需要宽图和长图两种情况。其余的情况只需要一张图就好了适应多图情形。
    private int getWidthLargerWidth() {
        // Wide single image: three fifths of the screen minus one 16dp margin. If SCREEN_W is 1080
        // and dip2px gives 48 for 16dp, this is 648 - 48 = 600.
        return CommunityApplication.SCREEN_W * 3 / 5 - getPublicMargin();
    }

    private int getWidtdhLargerHeight() {
        // Keeps a 165:125 width-to-height ratio with integer division: 600 * 125 / 165 = 454.
        return getWidthLargerWidth() * 125 / 165;
    }

    private int getHeightLargerWidth() {
        // Tall single image: half the screen minus one margin, for example 540 - 48 = 492.
        return CommunityApplication.SCREEN_W / 2 - getPublicMargin();
    }

    private int getHeightLargerHeight() {
        // Height is 170/125 of the width, for example 492 * 170 / 125 = 669.
        return getHeightLargerWidth() * 170 / 125;
    }

    private int getMultiWidth() {
        // Always divides by 3, even for two images, so a pair leaves room for a third cell. With
        // 1080 px, 48 px margins and 30 px gaps, three images give (1080 - 96 - 60) / 3 = 308 and
        // two give (1080 - 96 - 30) / 3 = 318.
        return (CommunityApplication.SCREEN_W - getPublicMargin() * 2 - getImageMarginLeft() * (imageCount - 1)) / 3;
    }

    private int getMultiHeight() {
        return getMultiWidth();
    }

    private int getEqualWidth() {
        // Square single image, also used when the size string can't be parsed: (1080 - 96) / 3 =
        // 328 with the same numbers.
        return (CommunityApplication.SCREEN_W - getPublicMargin() * 2) / 3;
    }

    private int getEqualHeight() {
        return getEqualWidth();
    }

    private int getImageMarginLeft() {
        return DensityUtil.dip2px(getContext(), 10);
    }


    private int getPublicMargin() {
        return DensityUtil.dip2px(getContext(), 16);

    }

    /**
     * Shape of a single image from its size string; equal also covers input that can't be used.
     */
    public enum ImageSizeType {
        widthLarger, heightLarger, equal
    }
}
