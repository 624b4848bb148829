package com.prirator.app.community.release;

import android.view.View;

class ShowPickerImgFragmentClosure2 implements View.OnClickListener {
    private final ShowPickerImgFragment fragment;
    ShowPickerImgFragmentClosure2(final ShowPickerImgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.jumpToImgSelector();
    }
}
