// Stand-in for zhonglushu hovertab's Scrollable (the HoverTab sample is not served by any registry): a scrolling view
// inside a hover-tab page.
package com.zhonglushu.example.hovertab.observable;

public interface Scrollable {

    /** @return true when the view shows its very top, so a pull down may start a refresh */
    boolean isReadyForPullStart();
}
