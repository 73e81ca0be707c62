// Stand-in for AndroidX's SwipeRefreshLayout: a pull down past the touch slop, while enabled and not
// refreshing, is taken from the child and starts a refresh. It draws no spinner.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    /** Where the touch went down; NaN once it has started a refresh, so one touch refreshes once. */
    private float downY = Float.NaN;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** Takes the touches from the child once they make a pull. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pulled(event);
    }

    /** Follows the touches that no child takes, as long as a pull can start. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean canPull = isEnabled() && !refreshing;
        pulled(event);
        return canPull;
    }

    private boolean pulled(MotionEvent event) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop) {
            refreshing = true;
            downY = Float.NaN;
            if (listener != null) {
                listener.onRefresh();
            }
            return true;
        }
        return false;
    }
}
