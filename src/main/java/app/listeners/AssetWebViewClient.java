/*
 * Serves WebView requests from the app's bundled assets. Each request URL is checked against the
 * activity router's matchers in order, and the first one whose scheme, authority and path prefix
 * fit supplies a handler; that handler's asset helper context opens the file. The matched prefix
 * is stripped, a leading slash dropped, and the rest opened through AssetManager, with .svgz files
 * gunzipped as they are read. Returning null hands unmatched requests back to the WebView's normal
 * loading.
 */
package app.listeners;

import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import app.webkit.AssetHelper;
import app.webkit.AssetLoader;
import app.webkit.AssetsPathHandler;
import app.webkit.PathMatcher;
import network.brandmeister.hose.MainActivity;

public final class AssetWebViewClient
        extends WebViewClient {

    public final MainActivity activity;

    public AssetWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        AssetLoader router = activity.router;
        Uri url = request.getUrl();
        Iterator<PathMatcher> iterator = router.matchers.iterator();
        WebResourceResponse response;
        String pathPrefix;
        AssetsPathHandler handler;
        // Find the first path matcher that accepts the request's scheme, authority and path
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            PathMatcher matcher = iterator.next();
            boolean isHttp = url.getScheme().equals("http");
            pathPrefix = matcher.path;
            // Plain http matches only when httpEnabled is set, and schemes other than http and https
            // never match. The authority must equal the matcher's exactly, and the path must start
            // with the matcher's path.
            if (isHttp && !matcher.httpEnabled || !url.getScheme().equals("http") && !url.getScheme().equals("https")
                    || !url.getAuthority().equals(matcher.authority) || !url.getPath().startsWith(pathPrefix)) {
                handler = null;
            } else {
                handler = matcher.handler;
            }
        } while (handler == null);
        // replaceFirst treats the prefix as a regular expression and removes its first match; with
        // prefix "/assets", "/assets/build/index.html" becomes "/build/index.html".
        String path = url.getPath().replaceFirst(pathPrefix, "");
        try {
            AssetHelper assetHelper = handler.assetHelper;
            String assetPath;
            // Asset paths are relative, so "/build/index.html" is opened as "build/index.html"; a
            // lone "/" is kept as is because the check needs more than one character.
            if (path.length() > 1 && path.charAt(0) == '/') {
                assetPath = path.substring(1);
            } else {
                assetPath = path;
            }
            InputStream stream = assetHelper.context.getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
            InputStream assetStream = assetPath.endsWith(".svgz") ? new GZIPInputStream(stream) : stream;
            String mimeType = AssetHelper.guessMimeType(path);
            response = new WebResourceResponse(mimeType, null, assetStream);
        } catch (IOException e) {
            Log.e("WebViewAssetLoader", "Error opening asset path: " + path, e);
            // A response with no MIME type and no data is returned instead of null, so the WebView
            // does not go on to load a missing asset's URL itself.
            response = new WebResourceResponse(null, null, null);
        }
        return response;
    }
}
