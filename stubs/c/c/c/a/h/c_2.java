// android-maps-utils' ClusterManager under the short name the code uses; it is the ClusterManager stand-in.
package c.c.c.a.h;

import android.content.Context;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class c_2<T extends ClusterItem> extends ClusterManager<T> {
    public c_2(Context context, GoogleMap map) { super(context, map); }

    /** ClusterManager.OnClusterClickListener. */
    public interface c_3<T extends ClusterItem> extends ClusterManager.OnClusterClickListener<T> {}

    /** ClusterManager.OnClusterItemClickListener. */
    public interface f_2<T extends ClusterItem> extends ClusterManager.OnClusterItemClickListener<T> {}
}
