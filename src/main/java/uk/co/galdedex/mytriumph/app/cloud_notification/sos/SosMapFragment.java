/*
 * Shows the route from this device to the location of an alert's originator and lets the user opt
 * out of helping. onActivityCreated reads the alert from the arguments, sets up the loader and
 * views, and asks for the map. onMapReady parses the originator location, requests fine location
 * permission, reads the device position into originLat and originLng, and asks DirectionRequester
 * for a driving route. onSuccess posts drawRoute, which draws a bike marker, the decoded route and
 * its distance. Opting out sends a status 2 response through AlertNotifier, then dismisses the
 * dialog held by SosSessionHolder.
 */
package uk.co.galdedex.mytriumph.app.cloud_notification.sos;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.directions.model.DirectionsResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.AlertReciveData;
import uk.co.galdedex.mytriumph.app.cloud_notification.alerts.DirectionRequester;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.cloud_notification.alert.AlertNotifier;
import uk.co.galdedex.mytriumph.app.utils.DirectionsParser;
import uk.co.galdedex.mytriumph.app.utils.LocationTracker;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.PermissionRequester;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;
import uk.co.galdedex.mytriumph.maps.polyline.PolylineDecoder;

public class SosMapFragment extends BaseFragment implements OnMapReadyCallback, DirectionRequester.DirectionListener {
    /**
     * Last segment added by drawRoute; when it is non-null a route is already on the map, and
     * drawRoute clears it before drawing again.
     */
    Polyline routePolyline;
    DirectionsResult directionsResult;
    AlertDialog.Builder optOutDialog=null;
    TextView distanceText;

    /**
     * Reference to the Main Activity.
     */
    protected MaximusMainActivity mainActivity = null;
    private String tag = SosMapFragment.class.getName();
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private View rootView;
    private AlertReciveData alertData;
    /**
     * Device position used as the route origin and the marker position; both stay 0.0 until the
     * location tracker supplies them.
     */
    private double originLat, originLng;
    private TextView optOutButton;
    private RelativeLayout optOutLayout;
   private LoadingDialog loadingDialog;
    private PermissionRequester permissionRequester;

    /**
     * Needs rootView from onCreateView and a child map fragment with id sos_map; getMapAsync leads
     * to onMapReady once the map is ready.
     */
    private void initViews() {
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.sos_map);
        mapFragment.getMapAsync(this);
        optOutButton = rootView.findViewById(R.id.opt_out);
        distanceText =rootView.findViewById(R.id.distance_is_to);
        optOutLayout=rootView.findViewById(R.id.opt_out_lay);
    }

    /**
     * Shows the loader and posts the user's response for this alert. On success the stored alert
     * is deleted. On error it is deleted only when the server reports that the alert is closed or
     * that help was never requested, so other failures keep it. Both paths hide the loader and
     * dismiss the shared alert dialog.
     */
    public void sendHelpOrReject() {
        loadingDialog.showLoader(false);
        UserSession userSession = SecurePrefs.getInstance().getUserProfile();
        AlertDatabaseHelper databaseHelper = new AlertDatabaseHelper(MaximusMainActivity.instance);

        Logger.logInfo(tag, "sendHelpOrReject");
        AlertNotifier notifier = new AlertNotifier();
        notifier.setCallback(new AlertNotifier.Callback() {
            @Override
            public void onResult(JSONObject response) {
                Logger.logInfo(tag, "onSuccess");
                databaseHelper.deleteReceivedAlert(alertData.getAlertId());
                loadingDialog.hideLoader();
                SosSessionHolder.getAlertDialog().dismiss();


            }


            @Override
            public void onError(String error) {

                Logger.logInfo(tag, "onError");

                loadingDialog.hideLoader();


                // The first message must match exactly, including case, while the second is
                // compared ignoring case.
                if(error.equals("Alert is already closed")||error.equalsIgnoreCase("Biker has not requested for help for given alert")) {
                    databaseHelper.deleteReceivedAlert(alertData.getAlertId());
                }
                SosSessionHolder.getAlertDialog().dismiss();


            }
        });


        // The body is {"status": 2, "uuid": the alert uuid}; a JSONException is only printed, and
        // the request is still sent with whatever was put.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("status", 2);
            jsonParams.put("uuid", alertData.getUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path carries the signed-in user's biker id, then the alert id, and ends in
        // /response.
        notifier.sendAlert(jsonParams, "https://cloud.bikeapp.example/coreapi-v4/api/bikers/" + userSession.bikerId + "/alerts/" + alertData.getAlertId() + "/response");
    }

    public void showOptOutDialog() {
        // A non-null builder means a dialog is already up, so repeat taps do nothing. The builder
        // is only cleared when the dialog is cancelled, so after OK the dialog cannot open again on this screen.
        if(optOutDialog==null) {
            optOutDialog = new AlertDialog.Builder(getActivity());
            optOutDialog.setTitle("OPT OUT");
            optOutDialog.setMessage("\"Are you sure, you don't want to help? This action will dismiss the alert, and you won't be able to track your friend.\"");

            optOutDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    sendHelpOrReject();
                }
            });
            optOutDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    optOutDialog=null;
                    dialogInterface.cancel();
                }
            });
            optOutDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    optOutDialog=null;
                }
            });

            optOutDialog.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity =  (MaximusMainActivity) getActivity();
        mainActivity.getFragmentNavigator();
        // The alert must be passed as a Serializable under the key "alert_recive"; without
        // arguments, getArguments returns null and this line throws.
        alertData = (AlertReciveData) getArguments().getSerializable("alert_recive");
        loadingDialog = new LoadingDialog(getActivity());
        initViews();

        // Both the opt-out text and its surrounding layout open the same confirmation dialog.
        optOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptOutDialog();
            }
        });
        optOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptOutDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_sos_location, null);
        setHasOptionsMenu(true);
        return rootView;
    }

    public void drawRoute(String data) {
       // clear removes every marker and polyline, so the bike marker is redrawn below along with
       // the new route.
       if (routePolyline != null) {
            map.clear();
        }


        // If no device location was read, this is 0.0, 0.0.
        LatLng currentLocation = new LatLng(originLat,originLng);
        // getBitmap returns null once the fragment is detached, and then no marker is drawn; an
        // unsupported drawable type throws here, outside the try below.
        Bitmap bitmap = getBitmap(getActivity(), R.drawable.ic_marker_bike);

        if (bitmap != null) {
            addMarker(currentLocation, bitmap);
        }


        // Any parse failure, an empty routes array or an empty decoded point list is caught and
        // printed, leaving only the marker on the map.
        try {

            // Parse the JSON response
            JSONObject jsonObject = new JSONObject(data);
            // Get routes
            JSONArray routesArray = jsonObject.getJSONArray("routes");

            // Grab the first route
            JSONObject route = routesArray.getJSONObject(0);
            // Wraps only the routes array in a new object so DirectionsParser sees a routes key;
            // this gives the typed result used for the distance text.
            directionsResult = DirectionsParser.parse(" {\"routes\": "+routesArray+"}");

            JSONObject poly = route.getJSONObject("overview_polyline");
            String polyline = poly.getString("points");

            List<LatLng> list = PolylineDecoder.decode(polyline);
            // Draws one two-point polyline for each neighbouring pair of points: four decoded
            // points give three segments, and routePolyline ends up holding the last one.
            for (int z = 0; z < list.size() - 1; z++) {
                LatLng src = list.get(z);
                LatLng dest = list.get(z + 1);
                GoogleMap googleMap=map;
                PolylineOptions polylineOptions=new PolylineOptions();
                polylineOptions.add(
                       new LatLng(src.latitude , src.longitude),
                       new LatLng(dest.latitude , dest.longitude));
                polylineOptions.width(5f);
                polylineOptions.color(Color.parseColor("#FF4B00"));
                polylineOptions.geodesic(true);
                routePolyline=googleMap.addPolyline(polylineOptions);

            }
            // The bounds take in every decoded point, and the 100 px padding keeps the route clear
            // of the map edges.
            LatLngBounds.Builder bb=new LatLngBounds.Builder();
            for (LatLng latLng:list) {
                bb.include(latLng);
            }
            LatLngBounds bounds=bb.build();
            CameraUpdate cu=CameraUpdateFactory.newLatLngBounds(bounds,100);
            map.animateCamera(cu);
            // Shows the text form of the distance of the first leg of the first route, the same
            // route drawn above.
            distanceText.setText(directionsResult.getRoutes().get(0).getLegs().get(0).getDistance().getText());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        loadingDialog.showLoader(false);
        this.map = googleMap;

        // The location text is split on its comma, then the first character of the latitude part
        // and the last character of the longitude part are dropped. For a value like
        // "(51.5,-0.12)" this gives "51.5" and "-0.12".
        String[] latlng = alertData.getOriginatorLocation().split(",");
        DirectionRequester requester =new DirectionRequester();
        requester.setListener(this);
       final String latText=latlng[0].substring(1);
       final String lngText=latlng[1].substring(0,latlng[1].length()-1);
        Logger.logDebug(tag,"direction"+latText+"   longi  "+lngText);

        // When either coordinate text is exactly "0", no permission or directions are requested; a
        // value such as "0.0" does not match this check.
        if(latText.equalsIgnoreCase("0")||lngText.equalsIgnoreCase("0")){


        }else {
            // The requester is built once and reused, so later map callbacks only call request
            // again with the same callback.
            if (permissionRequester == null) {
                permissionRequester = new PermissionRequester(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        getString(R.string.str_permission_location_caps),
                        getString(R.string.str_app_requires_location_access_pop_up_text),
                        new PermissionRequester.PermissionCallback() {
                            @Override
                            public void execute() {
                                LocationTracker locationTracker =new LocationTracker(getActivity());
                                // Without a location provider the settings dialog is shown, but
                                // directions are still requested from the previous origin, which
                                // is 0.0, 0.0 at first.
                                if(!locationTracker.isProviderAvailable()){
                                    locationTracker.showSettingsDialog();
                                }else {
                                    originLat=locationTracker.getLatitude();
                                    originLng=locationTracker.getLongitude();
                                }
                                // parseDouble throws NumberFormatException if the stripped text is
                                // not a number.
                                requester.requestDirection(
                                        buildDirectionsUrl((Double.parseDouble(latText)),(Double.parseDouble(lngText))));
                            }
                        });
            }
            permissionRequester.request();
        }

    }

    /**
     * Hides the loader, then posts drawRoute through a Handler on the calling thread's looper; the
     * JSON is passed as text and parsed again there.
     */
    @Override
    public void onSuccess(final JSONObject root) {
        Logger.logDebug(tag,  " Root "+root.toString());
        loadingDialog.hideLoader();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                drawRoute(root.toString());
            }
        });


    }

    @Override
    public void onFailure(String data) {

    }

    /**
     * Builds a Directions API request for one driving route from the device position to the given
     * point, for example origin=51.5,-0.12&destination=51.6,-0.1. Asking for no alternatives
     * matches drawRoute reading only route 0.
     */
    private String buildDirectionsUrl(double eventLat, double eventLng) {
        // Origin  of route
        String origin = "origin=" + originLat + "," + originLng;

        // Destination of route
        String dest = "destination=" + eventLat + "," + eventLng;

        String alternatives = "alternatives=false";
        String sensor = "sensor=false";

        String mode = "mode=driving";

        // Building the parameters to the web service
        String parameters = origin + "&" + dest + "&" +  alternatives + "&" + sensor + "&" + mode + "&key=" + BikeConstants.tertiaryApiKey;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;
        Logger.logInfo(tag, "Direction API for Current to Source location: " + url);
        return url;
    }

    /**
     * Returns null for a null context. A bitmap resource is decoded directly, a vector drawable is
     * rendered, and any other drawable type throws IllegalArgumentException.
     */
    public static Bitmap getBitmap(Context context, int drawableId) {
    if (context != null) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        } else if (drawable instanceof VectorDrawable) {
            return vectorToBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }else{
        return null;
    }
}

    /**
     * Renders at the drawable's intrinsic size; setBounds must come before draw, because a
     * drawable with empty bounds draws nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap vectorToBitmap(VectorDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void addMarker(LatLng latLng, Bitmap bitmap){
        try{
            GoogleMap googleMap=map;
            MarkerOptions markerOptions=new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOptions.visible(true);
            // Anchoring at the centre puts the middle of the icon on the position rather than its
            // bottom edge.
            markerOptions.anchor(.5f,.5f);
            googleMap.addMarker(markerOptions);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
