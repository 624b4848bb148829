/*
 * One zoomable picture in the multi-image pager; a tap calls toggleInfo on the parent
 * MultiPictureFragment. The URL travels in arguments, while the parent is a plain field from
 * newInstance. When that field is null, it is filled from getParentFragment.
 */
package cn.prirator.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.prirator.magazine.R;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 多图内容中的一张图, 可缩放; 点击时让多图页显示或隐藏文字
 */
public class PictureBrowserFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * Not kept in arguments, so it is null after the framework recreates the fragment;
     * onCreateView recovers it.
     */
    private MultiPictureFragment mParent;

    public static PictureBrowserFragment newInstance(String url, MultiPictureFragment parent) {
        PictureBrowserFragment fragment = new PictureBrowserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        fragment.mParent = parent;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_picture_browser, container, false);
        PhotoView image = (PhotoView) v.findViewById(R.id.picture_browser_img);
        // Uses the real parent fragment only when the field is unset and the parent actually is a
        // MultiPictureFragment.
        if (mParent == null && getParentFragment() instanceof MultiPictureFragment) {
            mParent = (MultiPictureFragment) getParentFragment();
        }
        image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Without a parent, taps have no effect.
                if (mParent != null) {
                    mParent.toggleInfo();
                }
            }
        });
        // Missing arguments or an empty URL leave the image empty.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null && url.length() > 0) {
            ImageLoader.getInstance().displayImage(url, image);
        }
        return v;
    }
}
