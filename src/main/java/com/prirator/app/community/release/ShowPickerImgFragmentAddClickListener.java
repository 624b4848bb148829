/*
 * Reopens the fragment's image selector on click, forwarding straight to jumpToImgSelector on the
 * fragment it was given.
 */
package com.prirator.app.community.release;

import android.view.View;

class ShowPickerImgFragmentAddClickListener implements View.OnClickListener {
    private final ShowPickerImgFragment fragment;
    ShowPickerImgFragmentAddClickListener(final ShowPickerImgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.jumpToImgSelector();
    }
}
