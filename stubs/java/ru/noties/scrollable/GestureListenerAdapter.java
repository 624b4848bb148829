// Stand-in for ru.noties.scrollable's GestureListenerAdapter (not served by any registry): a
// GestureDetector.OnGestureListener that handles nothing, for subclasses to override only the callbacks they need.
package ru.noties.scrollable;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListenerAdapter implements GestureDetector.OnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
