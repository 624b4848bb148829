/*
 * A tap on the photo finishes the hosting activity. When the fragment has more than one URL, it
 * first sets result code 11 with the current position in the "image_indi" extra. A single image
 * closes without setting a result.
 */
package cn.prirator.news.ui.fragment;

import android.content.Intent;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageDetailFragmentPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final ImageDetailFragment fragment;

    ImageDetailFragmentPhotoTapListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (fragment.urlLength > 1) {
            Intent intent = new Intent();
            intent.putExtra("image_indi", fragment.postion);
            fragment.getActivity().setResult(11, intent);
        }
        fragment.getActivity().finish();
    }
}
