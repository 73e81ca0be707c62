// Stand-in for the assets handler of AndroidX's WebView asset loader.
package app.webkit;

public final class AssetsPathHandler {

    public AssetHelper assetHelper;
}
