// Stand-in for android-maps-utils (served, but it runs only on the real Google Play services maps, not on the
// maps stand-in): ClusterManager. It groups the items that lie within 100 dp of each other at the map's current
// zoom, lets the renderer draw the groups and the single items, and hands marker clicks to the click listeners.
package com.google.maps.android.clustering;

import android.content.Context;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final float density;
    private final Set<T> items = new LinkedHashSet<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private float clusteredAtZoom = Float.NaN;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.clear();
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) { clusterClickListener = listener; }
    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) { itemClickListener = listener; }
    public synchronized void addItem(T item) { items.add(item); }
    public synchronized void removeItem(T item) { items.remove(item); }
    public synchronized void clearItems() { items.clear(); }

    private static double worldX(double lng) { return (lng + 180.0) / 360.0; }

    private static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** Groups the items again for the current zoom and has the renderer redraw them. */
    public synchronized void cluster() {
        // Clusters synchronously on the calling thread, whereas the library's ClusterManager runs
        // its algorithm in a background task and renders afterwards.
        clusteredAtZoom = map.getCameraPosition().zoom;
        double scale = 256.0 * Math.pow(2, clusteredAtZoom), reach = 100 * density;
        List<T> left = new ArrayList<>(items);
        List<Cluster<T>> clusters = new ArrayList<>();
        while (!left.isEmpty()) {
            T centre = left.remove(0);
            double cx = worldX(centre.getPosition().longitude) * scale, cy = worldY(centre.getPosition().latitude) * scale;
            List<T> members = new ArrayList<>();
            members.add(centre);
            for (int i = left.size() - 1; i >= 0; i--) {
                LatLng p = left.get(i).getPosition();
                if (Math.abs(worldX(p.longitude) * scale - cx) <= reach && Math.abs(worldY(p.latitude) * scale - cy) <= reach) {
                    // Each item joins the first centre whose square reaches it and stays there,
                    // whereas the library's distance-based algorithm moves an item to a later
                    // cluster whose centre is nearer.
                    members.add(left.remove(i));
                }
            }
            clusters.add(new StaticCluster<>(centre.getPosition(), members));
        }
        renderer.render(clusters);
    }

    @Override
    public void onCameraIdle() {
        if (map.getCameraPosition().zoom != clusteredAtZoom) cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final List<T> items;

        StaticCluster(LatLng position, List<T> items) {
            this.position = position;
            this.items = items;
        }

        public LatLng getPosition() { return position; }
        public Collection<T> getItems() { return items; }
        public int getSize() { return items.size(); }
    }
}
