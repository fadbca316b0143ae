// Stand-in for the unserved Google Maps library: a plain framework Fragment whose view turns taps into map clicks.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a light empty surface instead of map tiles. getMapAsync posts onMapReady to the main
 * looper once the view exists (earlier calls wait for it). A tap on the view (touch up near its
 * touch down, or performClick at the last touch point, else the centre) is a map click.
 */
public class MapFragment extends Fragment {

    private static final int SURFACE_COLOR = 0xFFE8ECEF;

    private final GoogleMap map = new GoogleMap();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();
    private View surface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new MapSurface(inflater.getContext(), map);
        surface.setBackgroundColor(SURFACE_COLOR);
        for (OnMapReadyCallback callback : waiting) {
            postReady(callback);
        }
        waiting.clear();
        return surface;
    }

    @Override
    public void onDestroyView() {
        surface = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (surface == null) {
            waiting.add(callback);
        } else {
            postReady(callback);
        }
    }

    private void postReady(final OnMapReadyCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private static final class MapSurface extends View {
        private final GoogleMap map;
        private final int touchSlop;
        private float downX;
        private float downY;
        private float lastX = Float.NaN;
        private float lastY = Float.NaN;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setClickable(true);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                        lastX = event.getX();
                        lastY = event.getY();
                        performClick();
                    }
                    return true;
                default:
                    return true;
            }
        }

        @Override
        public boolean performClick() {
            super.performClick();
            float x = Float.isNaN(lastX) ? getWidth() / 2f : lastX;
            float y = Float.isNaN(lastY) ? getHeight() / 2f : lastY;
            map.clickAt(x - getWidth() / 2f, y - getHeight() / 2f);
            return true;
        }
    }
}
