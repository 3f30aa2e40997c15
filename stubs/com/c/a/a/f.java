// Stand-in for the context menu library's menu parameters: row height, items, outside-tap close.
package com.c.a.a;

import java.util.List;

public class f {
    int rowHeight;
    List<e> items;
    boolean closable;

    public void a(int rowHeightPx) {
        rowHeight = rowHeightPx;
    }

    public void a(List<e> items) {
        this.items = items;
    }

    public void a(boolean closableOnTouchOutside) {
        closable = closableOnTouchOutside;
    }
}
