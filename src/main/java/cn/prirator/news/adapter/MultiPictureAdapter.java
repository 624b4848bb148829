/*
 * Pages through a post's images with one PictureBrowserFragment per image URL, followed by a
 * single PictureEndFragment for the whole content as the last page.
 */
package cn.prirator.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.prirator.library.adapter.CacheFragmentStatePagerAdapter;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ImageInfo;
import cn.prirator.news.ui.fragment.MultiPictureFragment;
import cn.prirator.news.ui.fragment.PictureBrowserFragment;
import cn.prirator.news.ui.fragment.PictureEndFragment;

import java.util.List;

public class MultiPictureAdapter extends CacheFragmentStatePagerAdapter {

    private List<ImageInfo> mListImage;
    private ContentInfo mContentInfo;
    private MultiPictureFragment mFragment;

    public MultiPictureAdapter(FragmentManager fm, ContentInfo contentInfo, MultiPictureFragment fragment) {
        super(fm);
        mListImage = contentInfo.getImages();
        mContentInfo = contentInfo;
        mFragment = fragment;
    }

    @Override
    protected Fragment createItem(int position) {
        // Any position past the last image gives the end page.
        return position < mListImage.size() ?
                PictureBrowserFragment.newInstance(mListImage.get(position).getUrl(), mFragment) :
                PictureEndFragment.newInstance(mContentInfo);
    }

    @Override
    public int getCount() {
        // Adds one page for the end fragment; three images give four pages, with positions 0 to 2
        // for images and 3 for the end.
        return mListImage.size() + 1;
    }
}
