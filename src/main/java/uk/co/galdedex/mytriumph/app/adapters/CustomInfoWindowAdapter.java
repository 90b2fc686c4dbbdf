/*
 * Supplies the Google Maps info window content for a marker by returning one layout, inflated in
 * the constructor, with its marker icon made visible. Because getInfoWindow returns null, the map
 * keeps its default window frame and places this view inside it.
 */
package uk.co.galdedex.mytriumph.app.adapters;

import android.content.Context;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import uk.co.galdedex.mytriumph.R;

/**
 * This class is used to show custom window shown while clicking on map marker
 */
public class CustomInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {


    private Context context;
    /**
     * Inflated once with no parent and handed back for every marker, so all markers share this one
     * view.
     */
    private View view;

    public CustomInfoWindowAdapter(Context context, boolean clickable) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_info_window, null);

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker f) {
        TextView tvCityName = view.findViewById(R.id.tv_city_name);
        ImageView markerIcon = view.findViewById(R.id.icon_of_marker);


        markerIcon.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker f) {
        return null;
    }

}
