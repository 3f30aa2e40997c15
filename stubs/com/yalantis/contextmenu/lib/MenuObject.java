// Stand-in for the context menu library's menu item: a title and one image.
package com.yalantis.contextmenu.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class MenuObject {
    final String title;
    private int resource;
    private Bitmap bitmap;
    private Drawable drawable;

    public MenuObject() {
        this(null);
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int drawableRes) {
        resource = drawableRes;
        bitmap = null;
        drawable = null;
    }

    public void setBitmap(Bitmap bitmap) {
        resource = 0;
        this.bitmap = bitmap;
        drawable = null;
    }

    public void setDrawable(Drawable drawable) {
        resource = 0;
        bitmap = null;
        this.drawable = drawable;
    }

    void showImage(ImageView view) {
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (resource != 0) {
            view.setImageResource(resource);
        }
    }
}
