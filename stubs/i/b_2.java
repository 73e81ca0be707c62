// Stand-in for the shrunk path matcher of AndroidX's WebView asset loader.
package i;

public final class b_2 {

    /** Whether plain http matches. */
    public final boolean a = false;
    public final String b = "appassets.androidplatform.net";
    public final String c = "/assets";
    public final a_2 d;

    public b_2(a_2 handler) {
        d = handler;
    }
}
