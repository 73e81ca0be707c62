/*
 * Checks MainActivity from its launch through Robolectric. One test starts it from the manifest's
 * launch intent. Others drive the WebView's client with synthetic asset requests and send touch
 * gestures to the refresh container and the page. The rest check the back-button exit dialog and
 * the notification-permission flow, which always ends with HoseService started. Every activity
 * here shares one Application, so each test's queue of started services and its permission grants
 * live on that same object.
 */
package network.brandmeister.hose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The platform's POST_NOTIFICATIONS permission name, written as a string literal.
     */
    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    /**
     * Only https URLs on this host under /assets/ are served from the APK. The missing-asset test
     * shows that other schemes, hosts and paths all get null.
     */
    private static final String ASSETS = "https://appassets.androidplatform.net/assets/";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Granting the permission before setup means the activity makes no request and starts the
     * service at once.
     */
    private MainActivity launch() {
        shadowOf(app).grantPermissions(NOTIFICATIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the manifest names as the launcher, as the home screen would. */
    @Test
    public void launchShowsTheBundledPage() throws Exception {
        // Resolves the launcher from the manifest instead of naming MainActivity, so this test
        // breaks if the manifest's launcher entry changes.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        WebView webView = activity.findViewById(R.id.mWebView);
        assertEquals(activity.findViewById(R.id.swipeContainer), webView.getParent());
        assertEquals("Hose", activity.getTitle().toString());
        assertEquals(ASSETS + "build/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
    }

    @Test
    public void servesTheStartPageFromTheAssets() throws Exception {
        WebView webView = launch().webView;
        // Calls the client's shouldInterceptRequest directly, as WebView would for this URL.
        WebResourceResponse response = intercept(webView, ASSETS + "build/index.html");

        assertEquals("text/html", response.getMimeType());
        try (InputStream page = app.getAssets().open("build/index.html")) {
            assertArrayEquals(page.readAllBytes(), response.getData().readAllBytes());
        }
    }

    @Test
    public void servesEmptyForAMissingAssetAndNothingForOtherUrls() {
        WebView webView = launch().webView;
        WebResourceResponse missing = intercept(webView, ASSETS + "build/missing.js");
        // A missing asset still gets a non-null response. Its data is null, so the WebView
        // receives an empty answer, whereas a null return would let the WebView load the URL
        // itself.
        assertNull(missing.getMimeType());
        assertNull(missing.getData());

        // Each of these null cases differs in one part: the scheme is http, the host is foreign,
        // the path is not /assets/, or the scheme is file.
        assertNull(intercept(webView, "http://appassets.androidplatform.net/assets/build/index.html"));
        assertNull(intercept(webView, "https://example.org/assets/build/index.html"));
        assertNull(intercept(webView, "https://appassets.androidplatform.net/res/build/index.html"));
        assertNull(intercept(webView, "file:///android_asset/build/index.html"));
    }

    @Test
    public void pullDownOnTheContainerReloadsThePage() {
        MainActivity activity = launch();
        // A move of 200 pixels is far past the touch slop, so the container treats it as a pull.
        pull(activity.refreshLayout, 0, 200);

        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        pull(activity.refreshLayout, 0, 200);
        assertEquals("refreshing ended, so a second pull reloads again",
                2, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void touchesOnThePageSwitchThePullOnlyAtTheTop() {
        MainActivity activity = launch();
        // A disabled container ignores the pull entirely.
        activity.refreshLayout.setEnabled(false);
        pull(activity.refreshLayout, 0, 200);
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());

        // Touches on the page switch the container on or off, depending on the scroll position and
        // the direction of the drag.
        pull(activity.webView, 0, 200);
        assertTrue("a pull down at the top enables the container", activity.refreshLayout.isEnabled());
        assertEquals(1, activity.webView.getScrollY());
        pull(activity.webView, 0, 200);
        assertFalse("a pull down below the top disables it", activity.refreshLayout.isEnabled());

        // Returns the page to the top and re-enables the container, so that only the upward
        // direction can disable it.
        activity.webView.setScrollY(0);
        activity.refreshLayout.setEnabled(true);
        pull(activity.webView, 200, 0);
        assertFalse("a scroll up disables it", activity.refreshLayout.isEnabled());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());

        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the queued button handling before the finishing state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A destroy that is no finish, as on rotation, must leave this test process running.
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        assertFalse(rotated.isFinishing());
    }

    @Test
    public void asksForNotificationsBeforeStartingTheService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request code 101 must match the code passed to onRequestPermissionsResult below.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Nothing is started while the permission answer is pending.
        assertNull(shadowOf(app).getNextStartedService());

        // Even a denial starts the service, so playback does not depend on the permission.
        activity.onRequestPermissionsResult(101, new String[] {NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(HoseService.class.getName(), startedService());

        // With a rationale due, a fresh activity skips the request and starts the service straight
        // away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFICATIONS, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull("a rationale is due: no request", shadowOf(activity).getLastRequestedPermission());
        assertEquals(HoseService.class.getName(), startedService());

        launch();
        assertEquals(HoseService.class.getName(), startedService());
    }

    /**
     * getNextStartedService removes one entry from the application's queue of started services, so
     * each call checks one start. If no service was started, the call yields null and getComponent
     * throws.
     */
    private String startedService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private static WebResourceResponse intercept(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A minimal main-frame GET request with no headers, without a gesture and not a redirect.
        // Only getUrl should matter to the client.
        return client.shouldInterceptRequest(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    /** A finger that goes down at fromY, moves to toY and lifts. */
    private static void pull(View view, float fromY, float toY) {
        // All three events share one downTime, which makes them one gesture. They are spaced 20 ms
        // apart and keep x fixed at 50.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 50, toY, 0));
        // Runs any work the gesture posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
