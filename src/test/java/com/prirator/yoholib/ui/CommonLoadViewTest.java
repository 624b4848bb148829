/*
 * Checks CommonLoadView's error path. After startLoading reports loading, networkError shows the
 * warning layout with its text, and a click on the reload text calls the listener.
 */
package com.prirator.yoholib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.prirator.yoholib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonLoadViewTest {

    @Test
    public void networkErrorShowsTheWarningAndReloadAsksAgain() {
        CommonLoadView view = new CommonLoadView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        final boolean[] reloaded = {false};
        view.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                reloaded[0] = true;
            }
        });
        view.startLoading();
        assertTrue(view.isLoading());

        view.networkError();

        assertEquals(View.VISIBLE, view.findViewById(R.id.warn_layout).getVisibility());
        // The exact English text is compared, so this depends on the default-locale string
        // resource.
        assertEquals("Network error", ((TextView) view.findViewById(R.id.warn_txt)).getText().toString());
        view.findViewById(R.id.reload_txt).performClick();
        assertTrue(reloaded[0]);
    }
}
