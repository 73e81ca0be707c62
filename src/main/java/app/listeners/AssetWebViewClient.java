package app.listeners;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import i.a_2;
import i.b_2;
import i.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import network.brandmeister.hose.MainActivity;

public final class AssetWebViewClient
        extends WebViewClient {

    public final MainActivity activity;

    public AssetWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Serves matching requests from bundled assets. Returning null lets the WebView load the
     * request normally when no matcher accepts it.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        c_2 router = activity.router;
        Uri url = request.getUrl();
        Iterator iterator = ((List) router.a).iterator();
        WebResourceResponse response;
        String pathPrefix;
        a_2 handler;
        // Find the first path matcher that accepts the request's scheme, authority and path
        do {
            boolean hasNext = iterator.hasNext();
            response = null;
            if (!hasNext) {
                return response;
            }
            b_2 matcher = (b_2) iterator.next();
            boolean isHttp = url.getScheme().equals("http");
            pathPrefix = matcher.c;
            // Plain http matches only when matcher.a is set, and schemes other than http and https
            // never match. The authority must equal matcher.b exactly, and the path must start
            // with matcher.c.
            if (isHttp && !matcher.a || !url.getScheme().equals("http") && !url.getScheme().equals("https")
                    || !url.getAuthority().equals(matcher.b) || !url.getPath().startsWith(pathPrefix)) {
                handler = null;
            } else {
                handler = matcher.d;
            }
        } while (handler == null);
        // replaceFirst reads the prefix as a regular expression. With prefix "/assets",
        // "/assets/build/index.html" becomes "/build/index.html".
        String path = url.getPath().replaceFirst(pathPrefix, "");
        try {
            c_2 assetHelper = handler.a;
            String assetPath;
            // A leading slash is dropped so the path is relative to the assets root. A bare "/" is
            // left unchanged.
            if (path.length() > 1 && path.charAt(0) == '/') {
                assetPath = path.substring(1);
            } else {
                assetPath = path;
            }
            // Mode 2 is AssetManager.ACCESS_STREAMING.
            InputStream stream = ((Context) assetHelper.a).getAssets().open(assetPath, 2);
            // .svgz assets are decompressed here, and the MIME type still comes from the original
            // path.
            InputStream assetStream = assetPath.endsWith(".svgz") ? new GZIPInputStream(stream) : stream;
            String mimeType = c_2.a(path);
            response = new WebResourceResponse(mimeType, null, assetStream);
        } catch (IOException e) {
            Log.e("WebViewAssetLoader", "Error opening asset path: " + path, e);
            // A missing asset yields an empty response rather than null, so the WebView does not
            // fetch it from the network.
            response = new WebResourceResponse(null, null, null);
        }
        return response;
    }
}
