// Stand-in for the asset helper of AndroidX's WebView asset loader.
package app.webkit;

import android.content.Context;

import java.net.URLConnection;

public final class AssetHelper {

    /** The Context that opens the assets. */
    public Context context;

    /** The MIME type guessed from the path's extension; a gzipped .svgz is an SVG image. */
    public static String guessMimeType(String path) {
        String name = path.endsWith(".svgz") ? path.substring(0, path.length() - 1) : path;
        String mimeType = URLConnection.guessContentTypeFromName(name);
        return mimeType == null ? "text/plain" : mimeType;
    }
}
