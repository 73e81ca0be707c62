// Stand-in for the path matcher of AndroidX's WebView asset loader.
package app.webkit;

public final class PathMatcher {

    /** Whether plain http matches. */
    public final boolean httpEnabled = false;
    public final String authority = "appassets.androidplatform.net";
    public final String path;
    public final AssetsPathHandler handler;

    public PathMatcher(String path, AssetsPathHandler handler) {
        this.path = path;
        this.handler = handler;
    }
}
