// Stand-in for the shrunk pair class that AndroidX's WebView asset loader is built from: the path and its handler.
package c;

public final class a_2 {

    public final Object a;
    public final Object b;

    public a_2(Object handler) {
        a = "/assets";
        b = handler;
    }
}
