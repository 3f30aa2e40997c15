// Stand-in for the support library's fragment manager: wraps the framework FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class l {
    private final FragmentManager manager;

    public l(FragmentManager manager) {
        this.manager = manager;
    }

    public android.app.Fragment a(String tag) {
        return manager.findFragmentByTag(tag);
    }

    public FragmentManager manager() {
        return manager;
    }
}
