// Stand-in for Google Play services maps' SupportMapFragment (play-services-maps needs Google Play services).
// Its view is a plain frame holding the tagged watermark and compass; the map stand-in behind it is handed to each getMapAsync callback on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    public static SupportMapFragment newInstance() { return new SupportMapFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // The watermark and compass that screens find by tag inside the map's view.
        RelativeLayout controls = new RelativeLayout(inflater.getContext());
        // Just two tagged 1-pixel placeholder views, where the real fragment's view draws the map.
        for (String tag : new String[] {"GoogleWatermark", "GoogleMapCompass"}) {
            View control = new View(inflater.getContext());
            control.setTag(tag);
            controls.addView(control, new RelativeLayout.LayoutParams(1, 1));
        }
        view.addView(controls);
        map = new GoogleMap(view);
        for (OnMapReadyCallback callback : pending) deliver(callback);
        pending.clear();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) pending.add(callback);
        else deliver(callback);
    }

    private void deliver(OnMapReadyCallback callback) {
        GoogleMap ready = map;
        handler.post(() -> callback.onMapReady(ready));
    }
}
