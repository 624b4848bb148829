/*
 * Opens the fragment's image selector when tapped, calling jumpToImgSelector just as the
 * add-button listener does.
 */
package com.prirator.app.community.release;

import android.view.View;

class ShowPickerImgFragmentTipsClickListener implements View.OnClickListener {
    private final ShowPickerImgFragment fragment;
    ShowPickerImgFragmentTipsClickListener(final ShowPickerImgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.jumpToImgSelector();
    }
}
