// Stand-in for the support library's fragment manager: wraps the framework FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Returns a framework Fragment, where the library returns its own type.
     */
    public android.app.Fragment findFragmentByTag(String tag) {
        return manager.findFragmentByTag(tag);
    }

    public android.app.FragmentManager manager() {
        return manager;
    }
}
