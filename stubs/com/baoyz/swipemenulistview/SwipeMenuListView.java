// Stand-in for the unserved SwipeMenuListView library: a ListView whose rows open a menu Dialog on a swipe.
package com.baoyz.swipemenulistview;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/**
 * A swipe toward smaller x over a row (longer than the touch slop and than its
 * vertical movement) opens that row's menu as a Dialog whose content view is a horizontal
 * LinearLayout holding one ImageView per SwipeMenuItem. Clicking item i dismisses the Dialog and
 * calls the listener with (row position, menu, i). Other touches go to the ListView as usual.
 */
public class SwipeMenuListView extends ListView {

    /** The finger moves toward smaller x. */
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    /** Only DIRECTION_LEFT, the direction the app sets, opens a menu. */
    public void setSwipeDirection(int direction) {
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (action == MotionEvent.ACTION_UP && isSwipe(ev) && downPosition != INVALID_POSITION) {
            // The gesture is ours: let the list drop its pending tap, then open the menu.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            openMenu(downPosition);
            downPosition = INVALID_POSITION;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isSwipe(MotionEvent up) {
        float dx = up.getX() - downX;
        float dy = up.getY() - downY;
        return dx < 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void openMenu(final int position) {
        if (menuCreator == null) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        if (items.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        View row = getChildAt(position - getFirstVisiblePosition());
        int height = row != null && row.getHeight() > 0 ? row.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                view.setImageResource(item.getIcon());
            }
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            bar.addView(view, new LinearLayout.LayoutParams(width, height));
        }
        dialog.setContentView(bar);
        placeBesideRow(dialog.getWindow(), row);
        dialog.show();
    }

    /** Puts the menu at the row's height, on the side the row was swiped toward. */
    private void placeBesideRow(Window window, View row) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.END;
        if (row != null) {
            int[] location = new int[2];
            row.getLocationOnScreen(location);
            params.y = location[1];
        }
        window.setAttributes(params);
    }
}
