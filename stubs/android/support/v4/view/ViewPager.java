// Stand-in for the support library's view pager: holds every page's fragment and shows only the
// current one (no swiping).
package android.support.v4.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private FragmentManager manager;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        manager = adapter.fragmentManager().manager();
        pages.clear();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            String tag = "pager:" + getId() + ":" + i;
            // A recreated activity already has its pages back; add them only once.
            Fragment page = manager.findFragmentByTag(tag);
            if (page == null) {
                page = adapter.getItem(i);
                transaction.add(getId(), page, tag);
            }
            pages.add(page);
        }
        showCurrent(transaction);
    }

    public void setCurrentItem(int item) {
        if (item == current) {
            return;
        }
        // The item is stored unclamped, so an out-of-range item hides every page. The library's
        // ViewPager clamps it to the range 0 to count minus 1.
        current = item;
        if (manager != null) {
            showCurrent(manager.beginTransaction());
        }
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showCurrent(FragmentTransaction transaction) {
        for (int i = 0; i < pages.size(); i++) {
            if (i == current) {
                transaction.show(pages.get(i));
            } else {
                transaction.hide(pages.get(i));
            }
        }
        transaction.commit();
    }
}
