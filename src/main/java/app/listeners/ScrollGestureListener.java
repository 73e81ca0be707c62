/*
 * Turns the activity's swipe-to-refresh on or off on each scroll event that the touch listener
 * feeds through the gesture detector, so that a pull refreshes only from the top of the page.
 * Returning false leaves the events for the WebView to scroll with.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import network.brandmeister.hose.MainActivity;

public final class ScrollGestureListener
        extends GestureDetector.SimpleOnGestureListener {

    public final MainActivity activity;

    public ScrollGestureListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Pull-to-refresh is only enabled when pulling down while the page is at the top
        if (distanceY < 0 && activity.webView.getScrollY() == 0) {
            activity.refreshLayout.setEnabled(true);
            activity.webView.setScrollY(1);
        } else {
            activity.refreshLayout.setEnabled(false);
        }

        return false;
    }

}
