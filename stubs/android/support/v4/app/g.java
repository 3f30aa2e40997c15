// Stand-in for the support library's fragment: a framework Fragment with the shortened
// accessors, and x/y/z hooks run from onPause/onResume/onDestroy.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

public class g extends android.app.Fragment {
    public Context n() {
        return getActivity();
    }

    public Activity p() {
        return getActivity();
    }

    public Resources q() {
        return getResources();
    }

    public void x() {
    }

    public void y() {
    }

    public void z() {
    }

    @Override
    public void onPause() {
        super.onPause();
        x();
    }

    @Override
    public void onResume() {
        super.onResume();
        y();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        z();
    }
}
