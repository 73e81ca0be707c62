package app.listeners;

import g.j;

import network.brandmeister.hose.MainActivity;

/**
 * Registered in MainActivity.onCreate as the swipe container's refresh listener.
 */
public final class RefreshListener
        implements j {

    public final MainActivity activity;

    public RefreshListener(MainActivity activity) {
        this.activity = activity;
    }
}
