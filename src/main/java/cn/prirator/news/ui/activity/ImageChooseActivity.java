/*
 * Shows a grid of the ImageItem list passed in as "image_list" and lets the user toggle
 * selections, so that this screen's picks plus the images already in
 * GymShoesputQuestionsToActivity.mDataList stay under 3. Selection state lives in the static
 * mPreviewDataList and selectedImgs, which ImageZoomActivity also reads and edits directly.
 * Snapshots taken in initItent are restored by dealBack when the user cancels, presses back or
 * switches bucket. Tapping a thumbnail or the review button opens ImageZoomActivity with request
 * code 1. Its result code 1 returns the edited list and refreshes the count here, while result
 * code 2 carries the final list and closes this screen too.
 */
package cn.prirator.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.ImageGridAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.model.ImageItem;
import cn.prirator.news.utils.AnimUtils;
import cn.prirator.news.widget.dialog.GymShoesCustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 图片选择界面
 *
 */
public class ImageChooseActivity extends ToolbarBaseActivity implements ImageGridAdapter.CallBack {
    /**
     * 当前显示的数据集合
     */
    private List<ImageItem> mDataList = new ArrayList<>();
    /**
     * 已选中的图片集合，采用引用传递
     */
    public static List<ImageItem> mPreviewDataList = new ArrayList<>();
    /**
     * 采用引用传递
     */
    private List<ImageItem> mChoosePicList = new ArrayList<>();
    /**
     * Copy of mPreviewDataList as it was on entry; dealBack hands it back so the user's toggles
     * are undone.
     */
    private List<ImageItem> mPreviewDataListCancel = new ArrayList<>();
    /**
     * Number of images already held on entry; dealClick adds it to avaiblesize to enforce the cap
     * of 3.
     */
    private int previewSize = 0;
    private GridView mGridView;
    private TextView mFinishBtn;
    private TextView mBucketNameTv;
    private String mBucketName;
    private ImageGridAdapter mAdapter;
    /**
     * 保存内存图片采用
     */
    public static HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
    /**
     * 预览时点击取消采用
     */
    private HashMap<String, ImageItem> selectedImgsByCancel = new HashMap<String, ImageItem>();
    private TextView number_pic;
    private RelativeLayout number_layout;
    private TextView review, cancelTv;
    /**
     * Static count of images picked on this screen, shown in the badge; onDestroy resets it to 0,
     * and initView shows whatever value it holds at creation.
     */
    private static int avaiblesize = 0;
    private int total_pic = 0;
    /**
     * Defaults to 3 when the caller omits "can_add_image_size".
     */
    private int availableSize;
    private ImageView back_pic, number_circle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoHomeAsUpIndicator();
        initItent();
        initView();
        initListener();
    }
    @Override
    protected int getContentView() {
        return R.layout.act_image_choose;
    }
    private void initItent() {
        // Unchecked cast of the serialized extra; a missing extra becomes an empty list so the
        // adapter never gets null.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (mDataList == null) {
            mDataList = new ArrayList<ImageItem>();
        }
        // mPreviewDataList is static, so it is cleared before being seeded with the held images,
        // then copied into the cancel snapshot.
        mPreviewDataList.clear();
        mPreviewDataList.addAll(GymShoesputQuestionsToActivity.mDataList);
        mPreviewDataListCancel.addAll(mPreviewDataList);
        previewSize = mPreviewDataList.size();
        // A separate map, so later puts and removes on the static selectedImgs leave this snapshot
        // untouched.
        selectedImgsByCancel = new HashMap<String, ImageItem>(selectedImgs);
        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName)) {
            mBucketName = "请选择";
        }
        availableSize = getIntent().getIntExtra("can_add_image_size", 3);
    }
    private void showTelWarnDialog(String message, final Context context, int tipBtnStr) {
        GymShoesCustomDialog.Builder ibuilder = new GymShoesCustomDialog.Builder(context);
        ibuilder.setMessage(message);
        ibuilder.setNegativeButton(tipBtnStr,null);
        GymShoesCustomDialog idialog = ibuilder.create();
        idialog.show();
    }

    private void initView() {
        mBucketNameTv = (TextView) findViewById(org.xwalk.core.R.id.title);
        mBucketNameTv.setText(mBucketName);
        number_pic = (TextView) findViewById(R.id.number_pic);
        number_layout = (RelativeLayout) findViewById(R.id.number_layout);
        review = (TextView) findViewById(R.id.review);
        mGridView = (GridView) findViewById(R.id.gridview);
        // Colour 0 is fully transparent, which hides the grid's default press highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mAdapter = new ImageGridAdapter(this, mDataList, this);
        mGridView.setAdapter(mAdapter);
        mFinishBtn = (TextView) findViewById(R.id.finish_btn);
        cancelTv = (TextView) findViewById(R.id.action);
        back_pic = (ImageView) findViewById(R.id.back_pic);
        number_circle = (ImageView) findViewById(R.id.number_circle);

        back_pic.setVisibility(View.VISIBLE);
        number_pic.setText(avaiblesize+"");
        mAdapter.notifyDataSetChanged();
        // Slots still free, e.g. 1 held image gives 3 - 1 = 2.
        total_pic = 3 - GymShoesputQuestionsToActivity.mDataList.size();
        // Scrolls the grid to its last item.
        mGridView.setSelection(mAdapter.getCount()-1);
        if (avaiblesize > 0){
            number_layout.setVisibility(View.VISIBLE);
        } else {
            number_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static state so the next instance starts with an empty preview list
        // and a zero counter.
        mPreviewDataList.clear();
        mAdapter = null;
        mDataList.clear();
        avaiblesize = 0;
    }

    private void initListener() {
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Review only opens when something is chosen, and it sends clickType 1 so the
                // result is merged item by item rather than replacing the grid.
                if (mChoosePicList.size() >0) {
                    initPreView(0, mChoosePicList, 1);
                }
            }
        });
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing needs at least one selection made on this screen; otherwise the tap
                // does nothing.
                if (mPreviewDataList != null && mPreviewDataList.size() > 0 && avaiblesize > 0) {
                    GymShoesputQuestionsToActivity.notifAllData(mPreviewDataList);
                    finish();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBack();
                finish();
            }
        });
        back_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageChooseActivity.this,ImageBucketChooseActivity.class);
                // Free slots clamped at 0: 1 held image sends 2, and 3 held images send 0.
                intent.putExtra("can_add_image_size", (3 - GymShoesputQuestionsToActivity.mDataList.size()) > 0 ? (3 - GymShoesputQuestionsToActivity.mDataList.size()) : 0);
                startActivityForResult(intent, 2);
                // The snapshot is restored before finishing, so anything picked in this bucket is
                // discarded when the user switches buckets.
                dealBack();
                finish();
            }
        });
    }


    /**
     * Hands the entry snapshot to notifAllData and rebuilds selectedImgs from its entry copy, so
     * every toggle made here is rolled back.
     */
    private void dealBack(){
        GymShoesputQuestionsToActivity.notifAllData(mPreviewDataListCancel);
        selectedImgs.clear();
        selectedImgs.putAll(selectedImgsByCancel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dealBack();
                finish();
                break;
        }
        // Returns false for every key, including back after it has been handled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode: 2 comes from ImageZoomActivity's finish button
        // and 1 from its back paths.
        switch(resultCode){
            case 2:
                List<ImageItem> mList = (List<ImageItem>)data.getSerializableExtra("image_list");
                if (mList != null){
                    GymShoesputQuestionsToActivity.notifAllData(mList);
                    finish();
                }
                break;
            case 1:
                int s = 0;
                List<ImageItem> mList1 = (List<ImageItem>)data.getSerializableExtra("image_list");
                int type = data.getIntExtra("clickType",0);
                // Type 0 means the whole grid was previewed, so the returned list replaces
                // mDataList and mChoosePicList is rebuilt from the isSelected flags.
                if (type == 0){//查看全部
                    mDataList.clear();
                    mDataList.addAll(mList1);
                    mAdapter.notifyDataSetChanged();

                    mChoosePicList.clear();
                    for (int i = 0; i < mDataList.size(); i++){
                        if (mDataList.get(i).isSelected){
                            s++;
                            mChoosePicList.add(mDataList.get(i));
                        }
                    }
                } else {//查看单张
                    for (int i = 0; i < mDataList.size(); i++){
                        for (int j = 0; j < mList1.size(); j++){
                            if (mDataList.get(i).imageId.equals(mList1.get(j).imageId)) {
                                mDataList.remove(i);
                                mDataList.add(i,mList1.get(j));
                            }
                        }
                    }

                    for (int i = 0; i < mDataList.size(); i++){
                        if (mDataList.get(i).isSelected){
                            s++;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                number_pic.setText(s+"");
                // The recounted total becomes the new static counter, so the cap in dealClick uses
                // what was kept in the preview.
                avaiblesize = s;
                if (s > 0){
                    review.setTextColor(getResources().getColor(cn.prirator.library.R.color.black));
                    mFinishBtn.setTextColor(getResources().getColor(cn.prirator.library.R.color.black));
                    number_layout.setVisibility(View.VISIBLE);
                } else {
                    review.setTextColor(getResources().getColor(R.color.preview_code));
                    mFinishBtn.setTextColor(getResources().getColor(R.color.preview_code));
                    number_layout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * @param clickImgPosition 点击预览图片的位置
     * @param mSinglePreviewDataList 预览数据集合
     */
    private void initPreView(int clickImgPosition, List<ImageItem> mSinglePreviewDataList, int clickType) {
        Intent intent = new Intent(this, ImageZoomActivity.class);
        intent.putExtra("image_list", (Serializable) mSinglePreviewDataList);
        intent.putExtra("clickType", clickType);
        intent.putExtra("current_img_position", clickImgPosition);
        startActivityForResult(intent,1);
    }

    /**
     * True when the map already holds an entry under the item's imageId.
     */
    private boolean isAleardyPut(HashMap<String, ImageItem> selectedImgs, ImageItem item) {
        ImageItem mImageItem = selectedImgs.get(item.imageId);
        if(mImageItem != null){
            return  true;
        }
        return  false;
    }
    /**
     * 点击直接删除
     */
    private void removeItem(ImageItem mImageItem){
        Iterator<ImageItem> it = mChoosePicList .iterator();
        while(it.hasNext()){
            ImageItem tempobj = it.next();
            if(tempobj.imageId.equals(mImageItem.imageId)){
                it.remove();
            }
        }
    }
    /**
     * @param isselect select状态
     * position 在mDataList位置
     * type 0 点击多选按钮   1点击样式单张启动预览
     */
    @Override
    public void dealClick(int position, ImageItem item, boolean isselect, int type) {
        // For type 0, isselect is the item's state before the tap, so true means the tap deselects
        // it.
        if (type == 0){
            if (isselect){
                avaiblesize --;
                item.isSelected = false;
                // Removes the object stored under the id from the preview list, which may be a
                // different instance from the tapped item.
                mPreviewDataList.remove(selectedImgs.get(item.imageId));
                selectedImgs.remove(item.imageId);
                removeItem(item);
            } else {
                // Cap check, e.g. previewSize 1 and avaiblesize 2 gives 3 >= 3, so the dialog says
                // 2 images at most and nothing changes.
                if ((avaiblesize + previewSize) >= 3){
                    showTelWarnDialog("最多选择" + (3 - previewSize) + "张图片",this,R.string.confirm);
                    return;
                }
                avaiblesize++;
                mPreviewDataList.add(item);
                mChoosePicList.add(item);
                item.isSelected = true;
                // If the id is already a key, "1" is appended to the item's id (e.g. "12" becomes
                // "121") so the put below does not overwrite the existing entry.
                if (isAleardyPut(selectedImgs,item)){
                    item.imageId = item.imageId + "1";
                }
                selectedImgs.put(item.imageId, item);
            }
            number_pic.setText(avaiblesize+"");
            AnimUtils.showScaleAnim(number_circle);
            if (avaiblesize > 0){
                number_layout.setVisibility(View.VISIBLE);
            } else {
                number_layout.setVisibility(View.GONE);
            }
        } else {
            // A tap on the image itself opens the zoom view over the full grid list at that
            // position, with clickType 0.
            initPreView(position, mDataList,0);
        }
        // Both buttons turn black only when the preview list is non-empty and the counter is
        // positive; otherwise they use the preview_code colour.
        if (mPreviewDataList.size() > 0 && avaiblesize > 0){
            review.setTextColor(getResources().getColor(cn.prirator.library.R.color.black));
            mFinishBtn.setTextColor(getResources().getColor(cn.prirator.library.R.color.black));
        } else {
            review.setTextColor(getResources().getColor(R.color.preview_code));
            mFinishBtn.setTextColor(getResources().getColor(R.color.preview_code));
        }
    }
}
