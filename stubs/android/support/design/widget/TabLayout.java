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

public class TabLayout extends LinearLayout {
    public static final int GRAVITY_FILL = 0;

    public static class f {
        private CharSequence text;
        private int position = -1;
        private TextView view;

        public f a(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public int c() {
            return position;
        }
    }

    public interface c_2 {
        void a(f tab);

        void b(f tab);

        void c(f tab);
    }

    public static class g implements android.support.v4.view.ViewPager.f {
        private final TabLayout tabs;

        public g(TabLayout tabs) {
            this.tabs = tabs;
        }

        @Override
        public void b(int position) {
            if (position >= 0 && position < tabs.tabs.size() && tabs.selected != tabs.tabs.get(position)) {
                tabs.select(tabs.tabs.get(position));
            }
        }
    }

    private final List<f> tabs = new ArrayList<>();
    private f selected;
    private c_2 listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public f a() {
        return new f();
    }

    public void a(final f tab) {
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

    public void setOnTabSelectedListener(c_2 listener) {
        this.listener = listener;
    }

    private void select(f tab) {
        f old = selected;
        if (old == tab) {
            if (listener != null) {
                listener.c(tab);
            }
            return;
        }
        selected = tab;
        for (f each : tabs) {
            paint(each);
        }
        if (listener != null) {
            if (old != null) {
                listener.b(old);
            }
            listener.a(tab);
        }
    }

    private void paint(f tab) {
        boolean on = tab == selected;
        tab.view.setSelected(on);
        tab.view.setBackgroundColor(on ? Color.parseColor("#00c853") : Color.WHITE);
        tab.view.setTextColor(on ? Color.WHITE : Color.DKGRAY);
    }
}
