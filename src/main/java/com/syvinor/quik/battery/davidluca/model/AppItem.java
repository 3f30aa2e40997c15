/*
 * Holds one app's icon, title and selection flag, filled in through setters.
 */
package com.syvinor.quik.battery.davidluca.model;

import android.graphics.drawable.Drawable;

public class AppItem {
    public Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    private String title;
    /**
     * Starts unselected; setSelected is the only shown way to change it.
     */
    boolean selected = false;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

}
