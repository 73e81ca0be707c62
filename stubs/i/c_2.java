// Stand-in for the shrunk class of AndroidX's WebView asset loader that serves as the loader (a: its list of
// matchers) and as the asset helper (a: the Context that opens the assets).
package i;

import java.net.URLConnection;

public final class c_2 {

    public Object a;

    /** The MIME type guessed from the path's extension; a gzipped .svgz is an SVG image. */
    public static String a(String path) {
        String name = path.endsWith(".svgz") ? path.substring(0, path.length() - 1) : path;
        String mimeType = URLConnection.guessContentTypeFromName(name);
        return mimeType == null ? "text/plain" : mimeType;
    }
}
