/*
 * Hosts the single WebView that shows the app's bundled web page and wires the helper listeners to
 * it. The constructor builds the asset router that AssetWebViewClient consults. onCreate loads the
 * page, installs the refresh, client and touch listeners, then starts HoseService, first asking
 * for notification permission on Android 13 and later. The listeners reach back into the public
 * fields webView, refreshLayout and gestureDetector, so these must be set in onCreate before any
 * event arrives.
 */
package network.brandmeister.hose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.listeners.ActivityTouchListener;
import app.listeners.AssetWebViewClient;
import app.listeners.ExitDialogListener;
import app.listeners.RefreshListener;
import app.listeners.ScrollGestureListener;
import app.webkit.AssetHelper;
import app.webkit.AssetLoader;
import app.webkit.AssetsPathHandler;
import app.webkit.PathMatcher;

public class MainActivity extends Activity {

    public WebView webView;
    public SwipeRefreshLayout refreshLayout;
    public GestureDetector gestureDetector;
    public final AssetLoader router;

    /**
     * The router is final, so it is built here with a single matcher. That matcher wraps an asset
     * helper bound to this activity.
     */
    public MainActivity()
    {
        ArrayList<Pair<String, AssetsPathHandler>> handlerList = new ArrayList<>();

        AssetsPathHandler assetsHandler = new AssetsPathHandler();
        AssetHelper assetHelper = new AssetHelper();
        assetHelper.context = this;
        assetsHandler.assetHelper = assetHelper;

        // Requests whose path starts with "/assets" go to the asset handler, and that prefix is
        // removed before lookup, so "/assets/build/index.html" opens "build/index.html".
        handlerList.add(new Pair<>("/assets", assetsHandler));
        ArrayList<PathMatcher> matchers = new ArrayList<>();
        for (Pair<String, AssetsPathHandler> pair : handlerList) {
            matchers.add(new PathMatcher(pair.first, pair.second));
        }

        AssetLoader router = new AssetLoader();
        router.matchers = matchers;
        this.router = router;
    }

    /**
     * Uses the application context; after this call the service must call startForeground soon,
     * which HoseService does in onStartCommand.
     */
    public final void startHoseService()
    {
        final Intent hoseService = new Intent(this, HoseService.class);
        getApplicationContext().startForegroundService(hoseService);
    }

    /**
     * Replaces the default back behavior with a confirmation: "No" only dismisses the dialog,
     * while "Yes" finishes the activity.
     */
    @Override
    public final void onBackPressed()
    {
        new AlertDialog.Builder(this)
            .setTitle("Exit")
            .setMessage("Are you sure you want to exit the application?")
            .setNegativeButton("No", null)
            .setPositiveButton("Yes", new ExitDialogListener(this))
            .create()
            .show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.mWebView);
        setTitle(R.string.app_name);
        // The path after "/assets" names the asset that AssetWebViewClient opens, here
        // build/index.html.
        webView.loadUrl("https://appassets.androidplatform.net/assets/build/index.html");

        refreshLayout = findViewById(R.id.swipeContainer);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        webView.setWebViewClient(new AssetWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // With caching off, each load and each refresh reads the assets again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        WebView.setWebContentsDebuggingEnabled(false);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The detector must exist before the touch listener that feeds it is installed, because
        // ActivityTouchListener reads it on every touch.
        gestureDetector = new GestureDetector(this, new ScrollGestureListener(this));
        webView.setOnTouchListener(new ActivityTouchListener(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permStatus = getApplicationContext()
                    .checkPermission("android.permission.POST_NOTIFICATIONS", Process.myPid(),
                            Process.myUid());
            if (permStatus != PackageManager.PERMISSION_GRANTED) {
                // The permission is requested only when no rationale is due, and the service then
                // starts from onRequestPermissionsResult; when a rationale is due, the service
                // starts at once without asking.
                if (!shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    requestPermissions(new String[]{
                            "android.permission.POST_NOTIFICATIONS"
                    }, 101);
                } else {
                    startHoseService();
                }
            } else {
                startHoseService();
            }
        } else {
            // Below Android 13 no notification permission is needed, so the service starts
            // straight away.
            startHoseService();
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Only a real finish, not a configuration change, ends the app's process.
        if (isFinishing()) {
            System.exit(0);
        }
    }

    /**
     * Starts the service for any request code and whether or not the permission was granted.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        startHoseService();
    }
}
