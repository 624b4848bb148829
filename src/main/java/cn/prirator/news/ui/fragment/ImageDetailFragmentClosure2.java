/*
 * Click listener that forwards any click to the fragment's changedListener.onChangedTotal(),
 * reading that field at click time.
 */
package cn.prirator.news.ui.fragment;

import android.view.View;

class ImageDetailFragmentClosure2 implements View.OnClickListener {

    final ImageDetailFragment fragment;

    ImageDetailFragmentClosure2(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.changedListener.onChangedTotal();
    }
}
