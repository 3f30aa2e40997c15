// Stand-in for the context menu library's menu parameters: row height, items, outside-tap close.
package com.yalantis.contextmenu.lib;

import java.util.List;

public class MenuParams {
    int rowHeight;
    List<MenuObject> items;
    boolean closable;

    public void setActionBarSize(int rowHeightPx) {
        rowHeight = rowHeightPx;
    }

    public void setMenuObjects(List<MenuObject> items) {
        this.items = items;
    }

    public void setClosableOutside(boolean closableOnTouchOutside) {
        closable = closableOnTouchOutside;
    }
}
