/*
 * Shows the ImageItem list passed as "image_list" in a swipeable pager, starting at
 * "current_img_position". The check button toggles the shown item's isSelected flag and edits
 * ImageChooseActivity's static mPreviewDataList and selectedImgs in place, with the shared preview
 * list kept at 3 entries or fewer. Back returns result code 1 with the mutated list and the
 * caller's clickType. Finish passes the preview list to notifAllData and returns result code 2.
 * Tapping a photo hides or shows the overlay bars.
 */
package cn.prirator.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.model.ImageItem;
import cn.prirator.news.utils.AnimUtils;
import cn.prirator.news.utils.shoes.pic.ImageDisplayer;
import cn.prirator.news.widget.dialog.GymShoesCustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageZoomActivity extends ToolbarBaseActivity implements View.OnClickListener {
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private MyPageAdapter adapter;
    private ViewPager pager;
    private ImageItem mImageItem;
    private TextView mFinishBtn;
    /**
     * Number of items in the list flagged selected, shown in the badge.
     */
    private int avaiblePic = 0;
    private int currentPosition;
    private RelativeLayout photo_relativeLayout,title;
    private TextView number_pic;
    private RelativeLayout number_layout;
    private int total_pic = 0;
    private int clickType = 0;
    private ImageView back_btn,pic_select_pic,number_circle;
    /**
     * True while the overlay bars are hidden by a photo tap.
     */
    private boolean clickFg = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoHomeAsUpIndicator();
        setTransColor();
        mFinishBtn = (TextView) findViewById(R.id.finish_btn);
        number_pic = (TextView) findViewById(R.id.number_pic);
        photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        title = (RelativeLayout) findViewById(org.xwalk.core.R.id.title);
        number_layout = (RelativeLayout) findViewById(R.id.number_layout);

        back_btn = (ImageView)findViewById(R.id.back_btn);
        number_circle = (ImageView)findViewById(R.id.number_circle);
        pic_select_pic = (ImageView)findViewById(R.id.pic_select_pic);

        back_btn.setOnClickListener(this);
        pic_select_pic.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);

        // initData must run first, since it loads mDataList and currentPosition; changeSelectedPic
        // then sets mImageItem, which the button handlers rely on.
        initData();
        changeSelectedPic(currentPosition);

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        adapter = new MyPageAdapter(mDataList);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
    }
    @Override
    protected int getContentView() {
        return R.layout.act_zoom;
    }
    private void initData() {
        currentPosition = getIntent().getIntExtra("current_img_position", 0);
        clickType = getIntent().getIntExtra("clickType",0);
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (mDataList != null){
            for (int i = 0; i < mDataList.size(); i++){
                // Counts the items that arrive already selected, so the badge starts from the
                // caller's state.
                if (mDataList.get(i).isSelected){
                    avaiblePic++;
                }
            }
        }

        number_pic.setText(avaiblePic+"");
        // Slots left in the shared preview list, e.g. 2 entries gives 1.
        total_pic = 3 - ImageChooseActivity.mPreviewDataList.size();

        if (avaiblePic > 0){
            number_layout.setVisibility(View.VISIBLE);
        } else {
            number_layout.setVisibility(View.GONE);
        }

    }

    private void showTelWarnDialog(String message, final Context context, int tipBtnStr) {
        GymShoesCustomDialog.Builder ibuilder = new GymShoesCustomDialog.Builder(context);
        ibuilder.setMessage(message);
        ibuilder.setNegativeButton(tipBtnStr,null);
        GymShoesCustomDialog idialog = ibuilder.create();
        idialog.show();
    }
    /**
     * Makes the item at this position the target of the check and finish buttons and syncs the
     * check icon with its flag.
     */
    private void changeSelectedPic(int position){
        mImageItem = mDataList.get(position);
        if (mImageItem.isSelected){
            pic_select_pic.setImageResource(R.drawable.tag_selected);
        } else {
            pic_select_pic.setImageResource(R.drawable.pic_un_check);
        }
    }
    /**
     * Deselecting removes the item from selectedImgs and every preview entry with the same
     * imageId; selecting is refused with a dialog once the shared preview list holds 3 items.
     */
    private void dealPicBtnClick(){
        if (mImageItem.isSelected){
            avaiblePic--;
            ImageChooseActivity.selectedImgs.remove(mImageItem.imageId);
            pic_select_pic.setImageResource(R.drawable.pic_un_check);
            Iterator<ImageItem> it = ImageChooseActivity.mPreviewDataList.iterator();
            while(it.hasNext()){
                ImageItem tempobj = it.next();
                if(tempobj.imageId.equals(mImageItem.imageId)){
                    it.remove();
                }
            }
            mImageItem.isSelected = false;
        } else {
            if (ImageChooseActivity.mPreviewDataList.size() >= 3){
                // The message shows the current avaiblePic count.
                showTelWarnDialog("你最多可以添加" + avaiblePic + "张图片",ImageZoomActivity.this,R.string.confirm1);
            } else {
                avaiblePic++;
                pic_select_pic.setImageResource(R.drawable.tag_selected);
                mImageItem.isSelected = true;
                ImageChooseActivity.mPreviewDataList.add(mImageItem);
                ImageChooseActivity.selectedImgs.put(mImageItem.imageId,mImageItem);
            }
        }
        number_pic.setText(avaiblePic+"");
        AnimUtils.showScaleAnim(number_circle);
        if (avaiblePic > 0){
            number_layout.setVisibility(View.VISIBLE);
        } else {
            number_layout.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dealBack();
                break;
        }
        // Returns false for every key; back is handled through dealBack.
        return false;
    }
    /**
     * Result code 1 reaches ImageChooseActivity's case 1; items were changed in place, so their
     * isSelected flags travel back inside the list.
     */
    private void dealBack(){
        Intent i = new Intent(ImageZoomActivity.this,ImageChooseActivity.class);
        i.putExtra("clickType",clickType);
        i.putExtra("image_list",(Serializable)mDataList);
        setResult(1,i);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_btn:
                Intent intent = new Intent(ImageZoomActivity.this,ImageChooseActivity.class);
                // With the badge hidden, which means no selection is counted, the currently shown
                // image is added so finishing sends at least that image.
                if (number_layout.getVisibility() != View.VISIBLE){
                    ImageChooseActivity.mPreviewDataList.add(mImageItem);
                }
                GymShoesputQuestionsToActivity.notifAllData(ImageChooseActivity.mPreviewDataList);
                intent.putExtra("image_list",(Serializable)ImageChooseActivity.mPreviewDataList);
                // Result code 2 makes ImageChooseActivity forward the list and close itself as
                // well.
                setResult(2,intent);
                finish();
                break;
            case R.id.pic_select_pic:
                dealPicBtnClick();
                break;
            case R.id.back_btn:
                dealBack();
                break;
        }
    }

    /**
     * 多图片滑动事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            currentPosition = arg0;
            changeSelectedPic(arg0);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Creates one PhotoView per item up front and reuses it by index in instantiateItem.
     */
    class MyPageAdapter extends PagerAdapter {
        private ArrayList<ImageView> mViews = new ArrayList<ImageView>();
        private List<ImageItem> dataList = new ArrayList<ImageItem>();


        public MyPageAdapter(List<ImageItem> dataList) {
            this.dataList = dataList;
            int size = dataList.size();

            for (int i = 0; i != size; i++) {
                PhotoView iv = new PhotoView(ImageZoomActivity.this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mViews.add(iv);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on each data change.
            return POSITION_NONE;
        }

        /**
         * Adds the prebuilt view for this index and loads the item's sourcePath into it through
         * ImageDisplayer; the listeners are attached again each time a page is created.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            PhotoView iv = (PhotoView) mViews.get(arg1);
            ((ViewPager) arg0).addView(iv);
            ImageDisplayer
                    .getInstance(ImageZoomActivity.this)
                    .displayBmp(iv, null, dataList.get(arg1).sourcePath, false);
            // The overlay containers get click listeners that do nothing.
            photo_relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Each photo tap flips clickFg and hides or shows both overlay bars together.
                    if(clickFg == false){
                        clickFg = true;
                        photo_relativeLayout.setVisibility(View.GONE);
                        title.setVisibility(View.GONE);
                    } else {
                        clickFg = false;
                        photo_relativeLayout.setVisibility(View.VISIBLE);
                        title.setVisibility(View.VISIBLE);
                    }
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Only removes the view when the index is still inside mViews.
            if (mViews.size() >= arg1 + 1) {
                ((ViewPager) arg0).removeView(mViews.get(arg1));
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so identity is the match test.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * Drops only the cached view; dataList is untouched, so getCount does not change.
         */
        public void removeView(int position) {
            if (position + 1 <= mViews.size()) {
                mViews.remove(position);
            }
        }
    }
}
