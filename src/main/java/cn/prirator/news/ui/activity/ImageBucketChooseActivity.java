package cn.prirator.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.model.ImageBucket;
import cn.prirator.news.model.ImageItem;
import cn.prirator.news.utils.shoes.pic.ImageDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择相册: 列出手机里的图片按相册分组, 点一个相册进入图片选择页 (ImageChooseActivity)
 * extra "can_add_image_size": 还能添加的图片数
 */
public class ImageBucketChooseActivity extends ToolbarBaseActivity implements AdapterView.OnItemClickListener {

    private final List<ImageBucket> mBuckets = new ArrayList<ImageBucket>();
    private BucketAdapter mAdapter;
    private TextView vEmptyTxt;
    private int mAvailableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAvailableSize = getIntent().getIntExtra("can_add_image_size", GymShoesputQuestionsToActivity.MAX_IMAGES);
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.sb_choose_album);
        vEmptyTxt = (TextView) findViewById(R.id.bucket_empty);
        ListView listView = (ListView) findViewById(R.id.bucket_list);
        mAdapter = new BucketAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        new LoadBucketsTask().execute();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_image_bucket_choose;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageBucket bucket = mBuckets.get(position);
        Intent intent = new Intent(this, ImageChooseActivity.class);
        intent.putExtra("image_list", (Serializable) bucket.imageList);
        intent.putExtra("buck_name", bucket.bucketName);
        intent.putExtra("can_add_image_size", mAvailableSize);
        startActivity(intent);
        finish();
    }

    /**
     * 读出所有图片, 按相册分组 (新的在前)
     */
    private List<ImageBucket> queryBuckets() {
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String name = cursor.getString(2);
                if (TextUtils.isEmpty(name)) {
                    name = getString(R.string.sb_album_other);
                }
                ImageBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = path;
                item.thumbnailPath = path;
                item.addTime = cursor.getString(3);
                item.isSelected = ImageChooseActivity.selectedImgs.containsKey(item.imageId);
                bucket.imageList.add(item);
                bucket.count++;
            }
        } catch (Exception e) {
            // 没有读取图片的权限或没有图片库
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }

    private class LoadBucketsTask extends AsyncTask<Void, Void, List<ImageBucket>> {
        @Override
        protected List<ImageBucket> doInBackground(Void... params) {
            return queryBuckets();
        }

        @Override
        protected void onPostExecute(List<ImageBucket> buckets) {
            if (isFinishing()) {
                return;
            }
            mBuckets.clear();
            mBuckets.addAll(buckets);
            mAdapter.notifyDataSetChanged();
            vEmptyTxt.setVisibility(mBuckets.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class BucketAdapter extends BaseAdapter {

        private final Context mContext;

        BucketAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mBuckets.size();
        }

        @Override
        public Object getItem(int position) {
            return mBuckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_bucket, parent, false);
            }
            ImageView cover = (ImageView) convertView.findViewById(R.id.bucket_cover);
            TextView name = (TextView) convertView.findViewById(R.id.bucket_name);
            TextView count = (TextView) convertView.findViewById(R.id.bucket_count);
            ImageBucket bucket = mBuckets.get(position);
            name.setText(bucket.bucketName);
            count.setText(String.valueOf(bucket.count));
            if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
                ImageItem first = bucket.imageList.get(0);
                ImageDisplayer.getInstance(mContext).displayBmp(cover, first.thumbnailPath, first.sourcePath);
            } else {
                cover.setImageDrawable(null);
            }
            return convertView;
        }
    }
}
