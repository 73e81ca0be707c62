// Stand-in for AndroidX's WebView asset loader: the path matchers that it tries in turn.
package app.webkit;

import java.util.List;

public final class AssetLoader {

    public List<PathMatcher> matchers;
}
