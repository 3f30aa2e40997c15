// Stand-in for the support library's fragment pager adapter: supplies the page fragments and
// the fragment manager the pager adds them through.
package android.support.v4.app;

public abstract class q {
    private final l manager;

    public q(l manager) {
        this.manager = manager;
    }

    public abstract g a(int position);

    public abstract int b();

    public l fragmentManager() {
        return manager;
    }
}
