// Stand-in for the ResideMenu fork's ICanMoveDelegate (ResideMenu is not served by any registry): the question a
// swipe-to-open side menu asks the page under the finger before it takes the gesture.
package com.special.ResideMenu;

import android.view.MotionEvent;

public interface ICanMoveDelegate {

    /**
     * @param ev the touch event the menu is about to take
     * @return true if the page lets the menu move for this touch, false if the page keeps the gesture for itself
     */
    boolean canMove(MotionEvent ev);
}
