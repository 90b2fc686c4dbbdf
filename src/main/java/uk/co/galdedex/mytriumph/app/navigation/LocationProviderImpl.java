/*
 * Feeds platform locations to navigation-library clients. updateLocation stores the latest fix and
 * pushes it, wrapped in WrappedLocation, to every subscriber. The provider always reports itself
 * available and reports no support for altitude, bearing or speed.
 */
package uk.co.galdedex.mytriumph.app.navigation;

import android.location.Location;

import com.quaterio.navigation.LocationClient;
import com.quaterio.navigation.LocationProvider;
import com.quaterio.navigation.LocationProviderState;

import java.util.ArrayList;

public class LocationProviderImpl extends LocationProvider {

    Location lastLocation;
    ArrayList<LocationClient> clients = new ArrayList<LocationClient>();

    LocationProviderImpl()
    {

    }

    public void updateLocation(Location pLocation)
    {
        // The stored fix is what getLastKnownLocation wraps and returns.
        lastLocation = pLocation;
        WrappedLocation loc = new WrappedLocation(pLocation);
        for(LocationClient client : clients) {
            client.onLocationChanged(loc);
        }
    }

    @Override
    public com.quaterio.navigation.Location getLastKnownLocation()
    {
        return new WrappedLocation(lastLocation);
    }

    @Override
    public LocationProviderState getState()
    {
        return LocationProviderState.LPS_AVAILABLE;
    }

    /**
     * Every subscription returns the same id "ALL", so remove does not use pId and drops all
     * subscribed clients at once.
     */
    @Override
    public void remove(String pId)
    {
        clients.clear();
    }

    @Override
    public String subscribe(LocationClient pClient)
    {
        // The same client can be added more than once, and it is then notified once per entry.
        clients.add(pClient);
        return "ALL";
    }

    @Override
    public String getName() { return "MyLocationProvider"; }


    @Override
    public boolean supportsAltitude() { return false; }


    @Override
    public boolean supportsBearing() { return false; }


    @Override
    public boolean supportsSpeed() {return false; }
}
