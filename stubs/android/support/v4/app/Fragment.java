// Stand-in for the support library's public Fragment name: the same as the fragment g.
package android.support.v4.app;

public class Fragment extends g {
}
