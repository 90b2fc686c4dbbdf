// android-maps-utils' DefaultClusterRenderer under the short name the code uses; it is the renderer stand-in.
package c.c.c.a.h.e;

import android.content.Context;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class b_2<T extends ClusterItem> extends DefaultClusterRenderer<T> {
    public b_2(Context context, GoogleMap map, ClusterManager<T> clusterManager) { super(context, map, clusterManager); }
}
