// Stand-in for the design library's tab strip: a row of equal-width text tabs, one selected.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout, so the tabs never scroll, unlike the library's TabLayout, which is a
 * HorizontalScrollView.
 */
public class TabLayout extends LinearLayout {
    public static final int GRAVITY_FILL = 0;

    public static class Tab {
        private CharSequence text;
        private int position = -1;
        private TextView view;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class TabLayoutOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
        private final TabLayout tabs;

        public TabLayoutOnPageChangeListener(TabLayout tabs) {
            this.tabs = tabs;
        }

        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabs.tabs.size() && tabs.selected != tabs.tabs.get(position)) {
                tabs.select(tabs.tabs.get(position));
            }
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private OnTabSelectedListener listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(final Tab tab) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.position = tabs.size();
        tab.view = new TextView(getContext());
        tab.view.setText(tab.text);
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setPadding(padding, padding, padding, padding);
        tab.view.setClickable(true);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab);
            }
        });
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            select(tab);
        } else {
            paint(tab);
        }
    }

    public void setTabGravity(int gravity) {
        // Tabs always share the width equally, which is GRAVITY_FILL.
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void select(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selected = tab;
        for (Tab each : tabs) {
            paint(each);
        }
        if (listener != null) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
    }

    private void paint(Tab tab) {
        boolean on = tab == selected;
        tab.view.setSelected(on);
        // The colours are fixed in this stub; the library's TabLayout takes text and indicator
        // colours from its style attributes.
        tab.view.setBackgroundColor(on ? Color.parseColor("#00c853") : Color.WHITE);
        tab.view.setTextColor(on ? Color.WHITE : Color.DKGRAY);
    }
}
