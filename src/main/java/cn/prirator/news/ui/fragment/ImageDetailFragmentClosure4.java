package cn.prirator.news.ui.fragment;

import android.view.View;

class ImageDetailFragmentClosure4 implements View.OnLongClickListener {
    final ImageDetailFragment fragment;

    ImageDetailFragmentClosure4(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showSaveLayout();
        return false;
    }
}
