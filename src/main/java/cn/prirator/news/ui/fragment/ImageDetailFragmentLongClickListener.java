/*
 * Long-press listener that asks the fragment to show its save layout.
 */
package cn.prirator.news.ui.fragment;

import android.view.View;

class ImageDetailFragmentLongClickListener implements View.OnLongClickListener {
    final ImageDetailFragment fragment;

    ImageDetailFragmentLongClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showSaveLayout();
        // Returns false, so the long press is reported as not consumed.
        return false;
    }
}
