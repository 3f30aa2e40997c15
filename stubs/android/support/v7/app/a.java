// Stand-in for the support library's action bar: forwards to the framework ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void c(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void a(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }

    public void b(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }
}
