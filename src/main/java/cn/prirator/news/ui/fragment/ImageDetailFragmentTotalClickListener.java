/*
 * Click listener that forwards clicks to the fragment's changedListener.onChangedTotal(); it
 * behaves the same as ImageDetailFragmentClosure2.
 */
package cn.prirator.news.ui.fragment;

import android.view.View;

class ImageDetailFragmentTotalClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ImageDetailFragmentTotalClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.changedListener.onChangedTotal();
    }
}
