/*
 * Draws a decoded route on a Google map as a red polyline and moves the camera to fit it. The
 * object registers itself with the SinkManager on construction and stays registered until detach
 * is called. A map must be supplied through bindViews or setMapAndRoute before drawRoute, which
 * draws on whichever map was set last.
 */
package uk.co.galdedex.mytriumph.core.route;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.directions.model.DirectionsResult;

import java.util.List;

import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.core.managers.dm.DmCommandHandler;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class RouteDrawer extends DmCommandHandler {

    private GoogleMap map = null;

    /**
     * The listener registration made here is undone only by detach.
     */
    public RouteDrawer(SinkManager manager, Context context) {
        this.delegate = manager;
        manager.addListener(this);
        MaximusMainActivity context1 = (MaximusMainActivity)context;
    }
	
	public void bindViews(TextView lbl_ride_txt, TextView lbl_speedLimit, TextView lbl_stop_txt, TextView lbl_notice_txt,
						  TextView lbl_full_statement_txt, TextView lbl_UnMute, TextView lbl_speedCamera, GoogleMap map) {

		this.map = map;
	}
	
	public void setMapAndRoute(GoogleMap map, DirectionsResult route) {

		this.map=map;

    }

    public void detach() {
        delegate.removeListener(this);
    }
	

	public void drawRoute(List<LatLng> decodedPath) {

        try
        {
            // A null or empty path leaves the map untouched, including any route drawn before.
            if(decodedPath != null && !decodedPath.isEmpty())
            {
                PolylineOptions lineOptions = new PolylineOptions();
                lineOptions.color(Color.RED);
                lineOptions.width(8.0f);
                lineOptions.addAll(decodedPath);
                // clear removes every marker and line already on the map, so only this route
                // remains.
                map.clear();
                map.addPolyline(lineOptions);


                // Building the coordinates to create the bounds
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : decodedPath) {
                    builder.include(latLng);
                }

                // Building the bounds
                LatLngBounds bounds = builder.build();
                // The 100-pixel padding keeps the route's edges away from the screen border.
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLngBounds(bounds,100);

                map.animateCamera(cameraUpdate);

            }

        }catch (Exception e)
        {
            // Any failure, such as no map having been set, is only printed. If it happens after
            // addPolyline, the line stays drawn without the camera move.
            e.printStackTrace();
        }


    }

}
