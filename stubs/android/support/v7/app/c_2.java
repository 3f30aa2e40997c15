// Stand-in for the support library's app-compat activity: a plain framework Activity with the
// toolbar, action bar and fragment manager accessors the app calls.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.l;
import android.support.v7.widget.Toolbar;

public class c_2 extends Activity {
    private l fragments;

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a g() {
        return new a(getActionBar());
    }

    public l f() {
        if (fragments == null) {
            fragments = new l(getFragmentManager());
        }
        return fragments;
    }
}
