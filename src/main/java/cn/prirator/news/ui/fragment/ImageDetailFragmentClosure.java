package cn.prirator.news.ui.fragment;

import android.view.View;

class ImageDetailFragmentClosure implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ImageDetailFragmentClosure(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.changedListener.onChangedTotal();
    }
}
