// Stand-in for the shortened Picasso entry point: b() is the loader, a(url) a request (x).
package com.squareup.picasso;

public class t {
    private static final t INSTANCE = new t();

    private t() {
    }

    public static t b() {
        return INSTANCE;
    }

    public x a(String url) {
        return new x(url);
    }
}
