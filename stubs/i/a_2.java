// Stand-in for the shrunk assets handler of AndroidX's WebView asset loader.
package i;

public final class a_2 {

    /** The asset helper, whose own field a is the Context that opens the assets. */
    public c_2 a;
}
