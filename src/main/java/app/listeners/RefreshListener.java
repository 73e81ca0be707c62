/*
 * Handles a pull-to-refresh by reloading the activity's WebView and clearing the spinner right
 * away, so the indicator does not wait for the page load.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import network.brandmeister.hose.MainActivity;

public final class RefreshListener
        implements SwipeRefreshLayout.OnRefreshListener {

    public final MainActivity activity;

    public RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.webView.reload();
        activity.refreshLayout.setRefreshing(false);
    }
}
