/*
 * Lets the user pick up to nine images for a post or reply, and starts uploading each one as soon
 * as it is picked. jumpToImgSelector opens the system content picker. onActivityResult turns each
 * returned Uri into a local path, stores it as a PickedImg in mImgs and passes it to upload, which
 * runs an UpLoadImgTask. Each outcome is posted on EventBus as an ImgUploadStatus carrying the
 * image's index in mImgs, and is also reported to the host activity when that activity implements
 * OnPickerImgCallback. After setUploadAllImgAfterClick, the upload that finishes last re-posts
 * every image's URL and then AllComplete.
 */
package com.prirator.app.community.release;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseFragment;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.UploadUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.yongchun.library.model.LocalMedia;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发帖、回复时选择图片: 从相册选取后立即上传到图片服务器, 上传结果通过 EventBus 的
 * {@link ReleaseProgressFloatService.ImgUploadStatus} 告诉发帖服务
 */
public class ShowPickerImgFragment extends BaseFragment {

    private static final String TAG = "ShowPickerImgFragment";
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int REQUEST_SELECT_IMG = 11;
    /**
     * Limit on mImgs, checked before opening the picker and again for each returned Uri, so one
     * multi-select cannot go past it.
     */
    private static final int MAX_IMG_COUNT = 9;

    /**
     * 宿主页面实现: 选图数量、上传结果、跳转选图
     */
    public interface OnPickerImgCallback {
        void select(int count);

        void uploadedComplete();

        void uploadFail(String path);

        void jumpToImgSelect();
    }

    /**
     * path is the local file; url stays null until the upload succeeds, which isUploadedAllImg
     * relies on; size stays an empty string until then.
     */
    private static class PickedImg {
        final String path;
        String url;
        String size = "";

        PickedImg(String path) {
            this.path = path;
        }
    }

    /**
     * Picked images in display order. An entry's index is the position sent in ImgUploadStatus, so
     * removing an entry shifts the positions of the ones after it.
     */
    private final List<PickedImg> mImgs = new ArrayList<>();
    /**
     * Until setUploadAllImgAfterClick sets this, onAllUploaded only notifies the host and posts no
     * events.
     */
    private boolean isUploadAllImgAfterClick = false;
    private LinearLayout vImgContainer;
    private TextView vTips;

    public static ShowPickerImgFragment newInstance() {
        return new ShowPickerImgFragment();
    }

    public ShowPickerImgFragment() {
        super(R.layout.fragment_show_picker_img);
    }

    @Override
    protected void initComponents() {
        vImgContainer = (LinearLayout) findView(R.id.pickerImg_layout_container);
        vTips = (TextView) findView(R.id.pickerImg_textView_tips);
        findView(R.id.pickerImg_imageView_add).setOnClickListener(new ShowPickerImgFragmentAddClickListener(this));
        vTips.setOnClickListener(new ShowPickerImgFragmentTipsClickListener(this));
        // Draws images picked before the views existed, since showImgs does nothing while
        // vImgContainer is null.
        showImgs();
    }

    private OnPickerImgCallback getCallback() {
        Activity activity = getActivity();
        // Null when the host does not implement OnPickerImgCallback, which is why every caller
        // checks before using it.
        return activity instanceof OnPickerImgCallback ? (OnPickerImgCallback) activity : null;
    }

    /**
     * 打开相册选图
     */
    void jumpToImgSelector() {
        if (mImgs.size() >= MAX_IMG_COUNT) {
            Toast.makeText(getActivity(), getString(R.string.release_tips_img_max, MAX_IMG_COUNT), Toast.LENGTH_SHORT).show();
            return;
        }
        if (getCallback() != null) {
            getCallback().jumpToImgSelect();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // With multiple selection the picker can return several images in ClipData;
        // onActivityResult also accepts a single Uri from getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_SELECT_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results with no data.
        if (requestCode != REQUEST_SELECT_IMG || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toLocalPath(uri);
            // Unresolvable Uris are dropped and the limit is rechecked per image: with 7 held and
            // 4 picked, only the first 2 that resolve are added.
            if (path != null && mImgs.size() < MAX_IMG_COUNT) {
                PickedImg img = new PickedImg(path);
                mImgs.add(img);
                // Uploading begins right away, before the user presses publish.
                upload(img);
            }
        }
        showImgs();
        if (getCallback() != null) {
            getCallback().select(mImgs.size());
        }
    }

    /**
     * 选中图片的本地路径: 文件直接用, 媒体库的取其文件, 其他内容复制到缓存目录
     */
    private String toLocalPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Media-store Uris give the file path in the DATA column; the first row is used only
            // when that value is non-empty.
            cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, "query " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Otherwise the content is copied into the cache dir, under a name built from the current
        // time and the current count of picked images.
        try {
            File file = new File(getActivity().getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + mImgs.size() + ".jpg");
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.e(TAG, "copy " + uri + ": " + e);
            // A null result makes onActivityResult skip this Uri.
            return null;
        }
    }

    private void upload(final PickedImg img) {
        Map<String, String> params = new HashMap<>();
        params.put("project", "social");
        new UpLoadImgTask(getActivity(), img.path, params, new UploadUtil.OnUpdateProgressListener() {
            @Override
            public void onProgressUpdate(String path, int values) {
            }

            @Override
            public void onProgressFail(String path) {
                // The index is looked up when the callback runs, so it reflects removals made
                // during the upload; an image that was already removed gives -1.
                int position = mImgs.indexOf(img);
                EventBus.getDefault().post(new ReleaseProgressFloatService.ImgUploadStatus(LocalMedia.ImgUploadState.FAIL, position, path));
                if (getCallback() != null) {
                    getCallback().uploadFail(path);
                }
            }

            @Override
            public void onSuccess(String path, String url, String size) {
                // url and size are stored even if the image was removed, but in that case no DONE
                // event is posted.
                img.url = url;
                img.size = size;
                int position = mImgs.indexOf(img);
                if (position < 0) {
                    return;
                }
                EventBus.getDefault().post(new ReleaseProgressFloatService.ImgUploadStatus(LocalMedia.ImgUploadState.DONE, position, path, url, size));
                // Callbacks arrive one at a time on the main thread via onPostExecute, so only the
                // success that fills the last missing url triggers onAllUploaded.
                if (isUploadedAllImg()) {
                    onAllUploaded();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onAllUploaded() {
        if (getCallback() != null) {
            getCallback().uploadedComplete();
        }
        if (isUploadAllImgAfterClick) {
            // 发帖服务可能在部分图片上传之后才开始, 再告诉它一遍每张图片的地址
            for (int i = 0; i < mImgs.size(); i++) {
                PickedImg img = mImgs.get(i);
                EventBus.getDefault().post(new ReleaseProgressFloatService.ImgUploadStatus(LocalMedia.ImgUploadState.DONE, i, img.path, img.url, img.size));
            }
            // Posted after all the DONE events, so the receiver already holds every URL when it
            // sees AllComplete.
            EventBus.getDefault().post(new ReleaseProgressFloatService.ImgUploadStatus(LocalMedia.ImgUploadState.AllComplete));
        }
    }

    private void showImgs() {
        if (vImgContainer == null) {
            return;
        }
        // The strip is rebuilt on every change, one thumbnail per entry in mImgs.
        vImgContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final PickedImg img : mImgs) {
            AutoLoadImager thumb = (AutoLoadImager) inflater.inflate(R.layout.item_picker_img, vImgContainer, false);
            // Thumbnails load from the local file, not from the uploaded URL.
            thumb.setImageUrl("file://" + img.path);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击已选的图片将其移除
                    mImgs.remove(img);
                    showImgs();
                    if (getCallback() != null) {
                        getCallback().select(mImgs.size());
                    }
                }
            });
            vImgContainer.addView(thumb);
        }
        vTips.setVisibility(mImgs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击了发布: 所有图片上传完成时发出 AllComplete
     */
    public void setUploadAllImgAfterClick() {
        isUploadAllImgAfterClick = true;
    }

    /**
     * True when every image has a url; an empty list also counts as fully uploaded.
     */
    public boolean isUploadedAllImg() {
        for (PickedImg img : mImgs) {
            if (img.url == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 选中图片的本地路径
     */
    public List<String> getSelectImgs() {
        List<String> paths = new ArrayList<>();
        for (PickedImg img : mImgs) {
            paths.add(img.path);
        }
        return paths;
    }

    /**
     * 各图片上传后的地址, 尚未上传完的为本地路径
     */
    public List<String> getUploadImg() {
        // Positions line up with getSelectImgs and getUploadImgSize: one entry per picked image,
        // in the same order.
        List<String> urls = new ArrayList<>();
        for (PickedImg img : mImgs) {
            urls.add(img.url != null ? img.url : img.path);
        }
        return urls;
    }

    /**
     * 各图片的宽高, 尚未上传完的为空
     */
    public List<String> getUploadImgSize() {
        List<String> sizes = new ArrayList<>();
        for (PickedImg img : mImgs) {
            sizes.add(img.size);
        }
        return sizes;
    }

    /**
     * 草稿中记下第一张图片
     */
    public void cacheFirstPikcerImgInfo() {
        // The key is prefixed with getSsoid(), so each account keeps its own entry; when nothing
        // is picked, an empty string is stored.
        CommunityApplication.mSharePre.putString(ConfigManager.getSsoid() + "releaseCacheFirstImg",
                mImgs.isEmpty() ? "" : mImgs.get(0).path);
    }

    /**
     * 清空已选的图片(评论发出后)
     */
    public void clear() {
        // Only the local list is cleared. Uploads already running still call back, but they find
        // no index, so their successes post nothing.
        mImgs.clear();
        showImgs();
    }
}
