/*
 * Forwards every touch on the view it is attached to into the activity's gesture detector, and
 * reports the touch as consumed whenever that detector does.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import network.brandmeister.hose.MainActivity;

public final class ActivityTouchListener
        implements View.OnTouchListener {

    public final MainActivity activity;

    public ActivityTouchListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
