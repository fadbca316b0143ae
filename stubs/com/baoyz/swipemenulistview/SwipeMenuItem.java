// Stand-in for the unserved SwipeMenuListView library: one button of a swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private int iconRes;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    /** Width in pixels; 0 or less lets the item take its content's width. */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /** Drawable resource id of the icon; 0 means no icon. */
    public void setIcon(int resId) {
        this.iconRes = resId;
    }

    public int getIcon() {
        return iconRes;
    }
}
