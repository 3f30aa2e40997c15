// Stand-in for the shortened Picasso request (of t.a(url)): a(view) loads the url with Picasso.
package com.squareup.picasso;

import android.widget.ImageView;

public class x {
    private final String url;

    x(String url) {
        this.url = url;
    }

    public void a(ImageView view) {
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
