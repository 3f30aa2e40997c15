// Stand-in for the support library's fragment pager adapter: supplies the page fragments and
// the fragment manager the pager adds them through.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public FragmentManager fragmentManager() {
        return manager;
    }
}
