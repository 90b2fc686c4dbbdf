/*
 * Runs a category search for points of interest off the main thread, then places one map marker
 * for each result whose category it recognises. The constructor captures the map, the query
 * settings and the listener. doInBackground queries MaximusDBHelper with those settings.
 * onPostExecute, which AsyncTask runs on the main thread, adds the markers and hands a
 * marker-to-record map to the listener. The GoogleMap passed to execute is never read; the map
 * given to the constructor is used instead.
 */
package uk.co.galdedex.mytriumph.data.local.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.maximus_database.data_model.TripMetrics;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;

/**
 * Loads nearby points of interest of a category from the local database and adds them to the map as markers.
 */
public class NearbyPlacesTask extends AsyncTask<GoogleMap, Void, ArrayList<TripMetrics>>
{

	/**
	 * Receives the result once the markers are added; when it is null, the markers are still drawn
	 * but nothing is notified.
	 */
	OnPlacesLoadedListener listener;
	GoogleMap map = null;
	int searchType;
	String category;
	double searchRadius;
	double latitude, longitude;
	Activity activity;

	/**
	 * Every query setting is fixed here; radius, latitude and longitude reach the database query
	 * unchanged.
	 */
	public NearbyPlacesTask( Activity activity, GoogleMap map, OnPlacesLoadedListener listener, int searchType, String category, double radius, double latitude, double longitude )
	{
		this.map = map;
		this.searchType = searchType;
		this.category = category;
		this.searchRadius = radius;
		this.latitude = latitude;
		this.longitude = longitude;
		this.activity = activity;
		setListener( listener );
	}

	@Override
	protected void onPreExecute( ) {
	}

	@Override
	protected ArrayList<TripMetrics> doInBackground( GoogleMap... googleMaps )
	{
		// Runs on a worker thread, and its result goes straight to onPostExecute, which also
		// handles a null list.
		return MaximusDBHelper.getInstance( activity ).getPoisByCategory( category, searchType, latitude, longitude, searchRadius );
	}

	@Override
	protected void onProgressUpdate( Void... progress )
	{
	}

	@Override
	protected void onPostExecute( ArrayList<TripMetrics> points )
	{
		ArrayList<TripMetrics> nearbyPlaces = points;
		// Stays null when the query returns null, so the listener then receives null rather than
		// an empty map.
		HashMap<Marker, TripMetrics> markers = null;
		if( nearbyPlaces != null )
		{
			// Keyed by the added Marker so that a marker can be mapped back to its record. Records
			// matching no category below get no marker and are left out, so this map can be
			// smaller than the list.
			markers = new HashMap<Marker, TripMetrics>( nearbyPlaces.size( ) );
			for( int i = 0; i < nearbyPlaces.size( ); ++i )
			{

				Logger.logInfo( "MaximusDBHelper", "[Data by category] Distance[ " + nearbyPlaces.get( i ).getElevation( ) + "]" + nearbyPlaces.get( i ).getTitle( ) + " " + nearbyPlaces.get( i ).getDescription( ) );


				// Categories are tested in this order by substring of the description, and the
				// first match wins; a description containing both "hospital" and "police" gets the
				// hospital icon. Each marker takes its latitude from getDistance() and its
				// longitude from getAverageSpeed().
				if( ( nearbyPlaces.get( i ) ).getDescription( ).contains( "gas_station" ) )
				{
					markers.put( map.addMarker( new MarkerOptions( ).position( new LatLng( nearbyPlaces.get( i ).getDistance( ), nearbyPlaces.get( i ).getAverageSpeed( ) ) ).icon( BitmapDescriptorFactory.fromResource( R.drawable.marker_petrol ) ) ), nearbyPlaces.get( i ) );
				}
				else if( ( nearbyPlaces.get( i ) ).getDescription( ).contains( "hospital" ) )
				{
					markers.put( map.addMarker( new MarkerOptions( ).position( new LatLng( nearbyPlaces.get( i ).getDistance( ), nearbyPlaces.get( i ).getAverageSpeed( ) ) ).icon( BitmapDescriptorFactory.fromResource( R.drawable.hospitals_small ) ) ), nearbyPlaces.get( i ) );
				}
				else if( ( nearbyPlaces.get( i ) ).getDescription( ).contains( "police" ) )
				{
					markers.put( map.addMarker( new MarkerOptions( ).position( new LatLng( nearbyPlaces.get( i ).getDistance( ), nearbyPlaces.get( i ).getAverageSpeed( ) ) ).icon( BitmapDescriptorFactory.fromResource( R.drawable.police_station_small ) ) ), nearbyPlaces.get( i ) );
				}
				else if( ( nearbyPlaces.get( i ) ).getDescription( ).contains( "restaurant" ) )
				{
					markers.put( map.addMarker( new MarkerOptions( ).position( new LatLng( nearbyPlaces.get( i ).getDistance( ), nearbyPlaces.get( i ).getAverageSpeed( ) ) ).icon( BitmapDescriptorFactory.defaultMarker( BitmapDescriptorFactory.HUE_GREEN ) ) ), nearbyPlaces.get( i ) );
				}
			}
		}

		// Called even when no places were found, so the listener can finish its work in every
		// case.
		if( listener != null )
		{
			listener.onPlacesLoaded( markers );
		}
	}

	public void setListener( OnPlacesLoadedListener listener )
	{
		this.listener = listener;
	}

	public interface OnPlacesLoadedListener
	{
		void onPlacesLoaded( HashMap<Marker, TripMetrics> markerOptions );
	}
}
