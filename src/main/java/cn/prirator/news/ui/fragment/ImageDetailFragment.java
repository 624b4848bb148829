/*
 * One page of a full-size image viewer. newInstance packs the URL, image count and position into
 * arguments, onCreate reads them back, and onCreateView loads the image into a zoomable PhotoView.
 * Tap, long-press and total clicks go to separate listener classes built with this fragment.
 * showSaveLayout opens the save panel; its save button hides the panel and runs saveImage, which
 * downloads on a new thread and posts the result toast to the main thread. The host is used as an
 * OnContentChangedListener only if it implements that interface.
 */
package cn.prirator.news.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.interfaces.OnContentChangedListener;
import cn.prirator.news.utils.FileUtil;
import uk.co.senab.photoview.PhotoView;

/**
 * 大图浏览的一页: 可缩放的图片; 点击关闭浏览, 长按出现保存图片
 */
public class ImageDetailFragment extends Fragment {

    /**
     * Keys written by newInstance and read back by onCreate; the two must match.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_LENGTH = "urlLength";
    private static final String ARG_POSITION = "postion";

    /** 浏览页面 (实现了 OnContentChangedListener 时) */
    OnContentChangedListener changedListener;
    /** 一共几张图 */
    int urlLength;
    /** 本页是第几张 */
    int postion;

    private String mImageUrl;
    private PhotoView vImage;
    private View vSaveLayout;

    /**
     * Values go into arguments rather than fields, so they are restored when the framework
     * recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl, int urlLength, int position) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        args.putInt(ARG_LENGTH, urlLength);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set only when the host implements the interface; otherwise it stays null and
        // onCreateView hides the total button.
        if (activity instanceof OnContentChangedListener) {
            changedListener = (OnContentChangedListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, mImageUrl stays null and both counts stay 0, so no image loads and
        // saving does nothing.
        if (args != null) {
            mImageUrl = args.getString(ARG_URL);
            urlLength = args.getInt(ARG_LENGTH);
            postion = args.getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        vImage = (PhotoView) v.findViewById(R.id.image_detail_img);
        vSaveLayout = v.findViewById(R.id.image_detail_save_layout);
        vImage.setOnPhotoTapListener(new ImageDetailFragmentPhotoTapListener(this));
        vImage.setOnLongClickListener(new ImageDetailFragmentLongClickListener(this));
        View total = v.findViewById(R.id.image_detail_total);
        // onAttach runs before onCreateView, so changedListener is already decided here.
        if (changedListener != null) {
            total.setVisibility(View.VISIBLE);
            total.setOnClickListener(new ImageDetailFragmentTotalClickListener(this));
        } else {
            total.setVisibility(View.GONE);
        }
        v.findViewById(R.id.image_detail_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vSaveLayout.setVisibility(View.GONE);
                saveImage();
            }
        });
        v.findViewById(R.id.image_detail_save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vSaveLayout.setVisibility(View.GONE);
            }
        });
        // A null or empty URL leaves the PhotoView blank.
        if (mImageUrl != null && mImageUrl.length() > 0) {
            ImageLoader.getInstance().displayImage(mImageUrl, vImage);
        }
        return v;
    }

    /**
     * 显示保存图片的选项
     */
    void showSaveLayout() {
        // Guards calls made before onCreateView has created the panel.
        if (vSaveLayout != null) {
            vSaveLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 把图片下载到相册目录
     */
    private void saveImage() {
        if (mImageUrl == null) {
            return;
        }
        final String path = ConfigManager.PICTURE_PATH + new File(mImageUrl.split("\\?")[0]).getName();
        // Taken on the main thread at click time; the worker thread and the callbacks use this
        // reference rather than calling getActivity later.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener callbacks may run on this worker thread, so they report through
                // toast, which posts to the main looper.
                FileUtil.donwLoadFile(mImageUrl, path, new FileUtil.DownloadListener() {
                    @Override
                    public void onSuccess() {
                        toast(activity, activity.getString(R.string.image_save_success, path));
                    }

                    @Override
                    public void onError() {
                        toast(activity, activity.getString(R.string.image_save_failed));
                    }
                });
            }
        }).start();
    }

    private static void toast(final Activity activity, final String msg) {
        // A Handler on the main looper lets the toast be shown whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FileUtil.t(activity, msg);
            }
        });
    }

}
