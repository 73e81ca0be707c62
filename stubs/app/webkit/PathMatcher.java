// Stand-in for the path matcher of AndroidX's WebView asset loader.
package app.webkit;

public final class PathMatcher {

    /** Whether plain http matches. */
    public final boolean httpEnabled = false;
    public final String authority = "appassets.androidplatform.net";
    public final String path = "/assets";
    public final AssetsPathHandler handler;

    public PathMatcher(AssetsPathHandler handler) {
        this.handler = handler;
    }
}
