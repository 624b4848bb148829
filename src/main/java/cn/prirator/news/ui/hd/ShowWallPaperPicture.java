/*
 * A full-screen pager over every image of every wallpaper issue passed in. onCreate flattens the
 * issues into mImages and converts the tapped issue and image index into a single pager position;
 * the pager, the index label and the buttons all read that list. Save and set-as-wallpaper both
 * run SaveTask. It downloads the large image to the picture folder, reusing a non-empty file
 * already there, hands it to WallpaperManager if asked, and reports on the main thread. Share
 * sends a broadcast built from the image's fields.
 */
package cn.prirator.news.ui.hd;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.model.WallPaperImage;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 看壁纸大图: 所有期的壁纸一张接一张左右翻看, 可保存到相册、设为桌面壁纸、分享
 */
public class ShowWallPaperPicture extends AppCompatActivity implements View.OnClickListener {

    private static final String EXTRA_LIST = "wallpaper_list";
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_LIST_POSITION = "list_position";
    /**
     * Connect and read timeout for the download, in milliseconds: 30 seconds each.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * All issues' images in issue order; a pager position is an index into this list.
     */
    private final List<WallPaperImage> mImages = new ArrayList<WallPaperImage>();
    private ViewPager vPager;
    private TextView vIndexTxt;
    private View vSaveBtn;
    private View vSetBtn;

    /**
     * @param list         各期壁纸
     * @param imageIndex   点的是那一期里的第几张
     * @param listPosition 点的是第几期
     */
    public static Intent getStartUpIntent(ArrayList<WallPaper> list, int imageIndex, int listPosition, Context context) {
        Intent intent = new Intent(context, ShowWallPaperPicture.class);
        intent.putExtra(EXTRA_LIST, list);
        intent.putExtra(EXTRA_IMAGE_INDEX, imageIndex);
        intent.putExtra(EXTRA_LIST_POSITION, listPosition);
        return intent;
    }

    /**
     * The extra comes back as a plain Serializable, so the cast to the issue list is unchecked.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_wallpaper_picture);

        ArrayList<WallPaper> list = (ArrayList<WallPaper>) getIntent().getSerializableExtra(EXTRA_LIST);
        int imageIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        int listPosition = getIntent().getIntExtra(EXTRA_LIST_POSITION, 0);
        // The flat start position sums the sizes of earlier issues and adds the clamped index
        // within the tapped issue. For issues of 3, 4 and 5 images, listPosition 1 and imageIndex
        // 2 give 3 + 2 = 5, the sixth image. An imageIndex of 9 in the 4-image issue is clamped to
        // 3. Issues with null images are skipped and add nothing.
        int current = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                List<WallPaperImage> images = list.get(i).getWallPaperImages();
                if (images == null) {
                    continue;
                }
                if (i < listPosition) {
                    current += images.size();
                } else if (i == listPosition) {
                    current += Math.max(0, Math.min(imageIndex, images.size() - 1));
                }
                mImages.addAll(images);
            }
        }
        // With no images there is nothing to page through, so the activity closes before any view
        // is set up.
        if (mImages.isEmpty()) {
            finish();
            return;
        }

        vIndexTxt = (TextView) findViewById(R.id.wallpaper_picture_index);
        vSaveBtn = findViewById(R.id.wallpaper_picture_save);
        vSetBtn = findViewById(R.id.wallpaper_picture_set);
        findViewById(R.id.wallpaper_picture_back).setOnClickListener(this);
        findViewById(R.id.wallpaper_picture_share).setOnClickListener(this);
        vSaveBtn.setOnClickListener(this);
        vSetBtn.setOnClickListener(this);

        vPager = (ViewPager) findViewById(R.id.wallpaper_picture_pager);
        vPager.setAdapter(new PicturePagerAdapter());
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        vPager.setCurrentItem(current);
        // The label is set directly, because the initial position is not reliably reported through
        // onPageSelected (position 0 never is).
        showIndex(current);
    }

    private void showIndex(int position) {
        vIndexTxt.setText((position + 1) + "/" + mImages.size());
    }

    private WallPaperImage getCurrentImage() {
        // The buttons act on whichever page is shown at the moment of the click.
        return mImages.get(vPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wallpaper_picture_back) {
            finish();
        } else if (id == R.id.wallpaper_picture_save) {
            CommonUtils.BaiduClickAgentEvent(this, "Mag_WallpaperDownload_Click");
            // Each click starts its own task; onPreExecute disables both buttons until the result
            // arrives, so saves do not overlap.
            new SaveTask(getCurrentImage(), false).execute();
        } else if (id == R.id.wallpaper_picture_set) {
            new SaveTask(getCurrentImage(), true).execute();
        } else if (id == R.id.wallpaper_picture_share) {
            share(getCurrentImage());
        }
    }

    private void share(WallPaperImage image) {
        Intent shareIntent = new Intent();
        // Sharing goes out as a broadcast with the "share_dialog" action instead of opening a
        // screen here. The image title fills both content and title, shareUrl fills both url
        // fields, and the thumbnail is the image. shareType and appType are passed as given.
        shareIntent.setAction("share_dialog");
        shareIntent.putExtra("content", image.title);
        shareIntent.putExtra("title", image.title);
        shareIntent.putExtra("url", image.shareUrl);
        shareIntent.putExtra("load_url", image.shareUrl);
        shareIntent.putExtra("imageurl", image.getThumbImages());
        shareIntent.putExtra("shareType", 8);
        shareIntent.putExtra("appType", 7);
        sendBroadcast(shareIntent);
    }

    /**
     * @return 壁纸在相册里的文件
     */
    private static File getPictureFile(WallPaperImage image) {
        // The file name comes from the image id, so the same image always maps to one file and a
        // later save or set reuses it.
        return new File(ConfigManager.PICTURE_PATH + image.getId() + ".jpg");
    }

    /**
     * 在子线程中下载大图存到相册; setWallpaper 为 true 时再设为桌面壁纸
     */
    private class SaveTask extends AsyncTask<Void, Void, File> {

        private final WallPaperImage image;
        private final boolean setWallpaper;

        SaveTask(WallPaperImage image, boolean setWallpaper) {
            this.image = image;
            this.setWallpaper = setWallpaper;
        }

        @Override
        protected void onPreExecute() {
            vSaveBtn.setEnabled(false);
            vSetBtn.setEnabled(false);
        }

        @Override
        protected File doInBackground(Void... params) {
            // Prefers the source image and falls back to the thumbnail when the source URL is
            // empty.
            String url = !TextUtils.isEmpty(image.getSourceImages()) ? image.getSourceImages() : image.getThumbImages();
            File file = getPictureFile(image);
            try {
                // Downloads only when the file is missing or empty; an existing non-empty file is
                // reused as it is.
                if (!file.isFile() || file.length() == 0) {
                    download(url, file);
                }
                if (setWallpaper) {
                    // The stream is closed in finally, even when setStream throws.
                    InputStream in = new FileInputStream(file);
                    try {
                        WallpaperManager.getInstance(getApplicationContext()).setStream(in);
                    } finally {
                        in.close();
                    }
                }
                return file;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // When the activity is finishing, the buttons stay disabled and no toast is shown.
            if (isFinishing()) {
                return;
            }
            vSaveBtn.setEnabled(true);
            vSetBtn.setEnabled(true);
            if (file == null) {
                FileUtil.t(ShowWallPaperPicture.this, setWallpaper ? R.string.sb_wallpaper_set_failed
                        : R.string.sb_wallpaper_save_failed);
                return;
            }
            // 让相册看到新的图片
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            FileUtil.t(ShowWallPaperPicture.this, setWallpaper ? R.string.sb_wallpaper_set : R.string.sb_wallpaper_saved);
        }
    }

    private static void download(String url, File file) throws IOException {
        File dir = file.getParentFile();
        // Creates the picture folder if needed; if it cannot, the save fails through the
        // exception.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        // The data goes to a ".tmp" sibling and is renamed at the end. An interrupted download
        // therefore never leaves a partial file at the final path, where the non-empty check would
        // reuse it.
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status other than 200, redirects included, fails the download.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                // Copies in 8 KB chunks until read returns -1.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Streams are closed in finally, output first.
                out.close();
                in.close();
            }
        } finally {
            // The connection is released once it has been opened, on success and on failure alike.
            conn.disconnect();
        }
        // A failed rename is an error; the final file is then not written, and the temp file stays
        // where it is.
        if (!temp.renameTo(file)) {
            throw new IOException("can't write " + file);
        }
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view for each page with fit-center scaling, so the whole wallpaper shows on
            // screen without cropping.
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext(),
                    new GenericDraweeHierarchyBuilder(container.getResources())
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
            WallPaperImage image = mImages.get(position);
            // Same source-first choice as SaveTask, so the page shows the image that gets saved.
            String url = !TextUtils.isEmpty(image.getSourceImages()) ? image.getSourceImages() : image.getThumbImages();
            if (!TextUtils.isEmpty(url)) {
                imageView.setImageURI(Uri.parse(url));
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view once the pager no longer keeps it.
            container.removeView((View) object);
        }
    }
}
