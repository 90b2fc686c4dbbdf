// Stand-in for Google Play services maps' OnMapReadyCallback (play-services-maps needs Google Play services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
