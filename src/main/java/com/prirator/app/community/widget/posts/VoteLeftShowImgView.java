/*
 * Shows a vote's option images in one of four preset layouts, all inflated together from a single
 * layout file. setImgUrls stores the urls and getImgView picks a layout by their count. toggleView
 * then leaves exactly one of the four containers visible, and the matching init method loads each
 * image at a size built from two dp values set in init. Fewer than two urls show a fixed text-vote
 * icon instead of images, and urls after the fourth are not shown.
 */
package com.prirator.app.community.widget.posts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirator.app.community.R;
import com.prirator.app.community.util.DensityUtil;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

/**
 * 投票选项图片堆叠控件。
 * <p/>
 * 最多四张图片的显示，没有图片时显示文字投票图标。
 */
public class VoteLeftShowImgView extends FrameLayout {

    private List<String> imgUrls;//图片地址的url。至多四张。
    /**
     * Indexed by layout: 0 is the icon view, and 1 to 3 hold the two-, three- and four-image
     * groups. toggleView and getImgView both rely on this order.
     */
    private View[] containers = new View[4];
    /**
     * These are reassigned to the visible group's own views on each layout switch, so they point
     * only at the group last shown.
     */
    private AutoLoadImager img1; //顺序 从左至右，从上至下
    private AutoLoadImager img2;
    private AutoLoadImager img3;
    private AutoLoadImager img4;

    private int imgRequestSmallSize; //小图请求的url大小
    private int imgRequestBigSize; //大图请求的url大小

    public VoteLeftShowImgView(Context context) {
        super(context);
        init();
    }

    public VoteLeftShowImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoteLeftShowImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_vote_item_left_img_container, this);

        containers[0] = findViewById(R.id.voteItemNullImg);
        containers[1] = findViewById(R.id.voteItemLeftShowImgView_container_two);
        containers[2] = findViewById(R.id.voteItemLeftShowImgView_container_three);
        containers[3] = findViewById(R.id.voteItemLeftShowImgView_container_four);

        // 34dp and 70dp are converted to pixels once here and used only as the sizes requested in
        // image urls.
        imgRequestSmallSize = DensityUtil.dip2px(getContext(), 34);
        imgRequestBigSize = DensityUtil.dip2px(getContext(), 70);
    }

    public void setImgUrls(List<String> imgUrls) {
        // A null list returns early and leaves the current layout and images as they are.
        if (imgUrls == null) {
            return;
        }
        this.imgUrls = imgUrls;
        setImgView();
    }

    public void setImgView() {
        if (imgUrls == null) {
            return;
        } else {
            getImgView();
        }
    }

    private void getImgView() {
        int imgSize = imgUrls == null ? 0 : imgUrls.size();
        // A single url counts as fewer than two, so one option image shows the icon rather than
        // the picture; five or more urls fall through to the four-image layout.
        if (imgSize < 2) {
            initImgNull();
        } else if (imgSize == 2) {
            initImgTwo();
        } else if (imgSize == 3) {
            initImgThree();
        } else if (imgSize >= 4) {
            initImgFour();
        }
    }

    private void initImgNull() {
        toggleView(0);
        ImageView img = (ImageView) findViewById(R.id.voteItemNullImg);
        // containers[0] is this same image view, so toggleView(0) has already made it visible;
        // only its drawable is set here.
        img.setImageResource(R.drawable.ic_wenzitoupiao);
    }

    private void toggleView(int showViewPosition){
        for(int i= 0;i< 4;i++){
            // Afterwards exactly one container is visible. For example, toggleView(2) shows the
            // three-image group and hides the icon, the two-image group and the four-image group.
            containers[i].setVisibility(i==showViewPosition?VISIBLE:GONE);
        }
    }

    private void initImgTwo() {

        toggleView(1);
        img1 = (AutoLoadImager) findViewById(R.id.voteItemShow_two_img1);
        img2 = (AutoLoadImager) findViewById(R.id.voteItemShow_two_img2);

        // Both images are requested with the small size as the first argument and the big size as
        // the second.
        img1.setImageUrl(ImageUrlUtil.getImageUrl(imgUrls.get(0), imgRequestSmallSize, imgRequestBigSize));
        img2.setImageUrl(ImageUrlUtil.getImageUrl(imgUrls.get(1), imgRequestSmallSize, imgRequestBigSize));
    }

    private void initImgThree() {

        toggleView(2);
        img1 = (AutoLoadImager) findViewById(R.id.voteItemShow_three_img1);
        img2 = (AutoLoadImager) findViewById(R.id.voteItemShow_three_img2);
        img3 = (AutoLoadImager) findViewById(R.id.voteItemShow_three_img3);

        img1.setImageUrl(ImageUrlUtil.getImageUrl(imgUrls.get(0), imgRequestSmallSize, imgRequestSmallSize));
        img2.setImageUrl(ImageUrlUtil.getImageUrl(imgUrls.get(1), imgRequestSmallSize, imgRequestSmallSize));
        // The third image reverses the order, big then small, while the first two request small
        // squares.
        img3.setImageUrl(ImageUrlUtil.getImageUrl(imgUrls.get(2), imgRequestBigSize, imgRequestSmallSize));

    }

    private void initImgFour() {

        toggleView(3);

        img1 = (AutoLoadImager) findViewById(R.id.voteItemShow_four_img1);
        img2 = (AutoLoadImager) findViewById(R.id.voteItemShow_four_img2);
        img3 = (AutoLoadImager) findViewById(R.id.voteItemShow_four_img3);
        img4 = (AutoLoadImager) findViewById(R.id.voteItemShow_four_img4);
        // All four images are requested as small squares.
        img1.setImageUrl(ImageUrlUtil.getImageUrl(imgUrls.get(0), imgRequestSmallSize, imgRequestSmallSize));
        img2.setImageUrl(ImageUrlUtil.getImageUrl(imgUrls.get(1), imgRequestSmallSize, imgRequestSmallSize));
        img3.setImageUrl(ImageUrlUtil.getImageUrl(imgUrls.get(2), imgRequestSmallSize, imgRequestSmallSize));
        img4.setImageUrl(ImageUrlUtil.getImageUrl(imgUrls.get(3), imgRequestSmallSize, imgRequestSmallSize));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
