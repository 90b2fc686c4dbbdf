/*
 * Produces a readable place-name string on a worker thread, either for a stored planned route or
 * for a single coordinate, and reports it to a listener on the main thread. travelMode chooses the
 * path in both doInBackground and onPostExecute. Mode 0 looks up the start and end of each route
 * leg, modes 1 and 2 look up the start coordinates, and any other value yields an empty string and
 * no callback. Names come from AddressLookup only while the activity reports connectivity. In
 * modes 0 to 2 the activity is cast to MaximusMainActivity, so it must be one.
 */
package uk.co.galdedex.mytriumph.data.local.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.format.AddressLookup;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedRoute;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;

/**
 * Builds a place-name summary for a stored route or for a single location.
 */
public class RouteDirectionsTask extends AsyncTask<GoogleMap, Void, String>
{
	OnRouteLoadedListener listener;
	int routeId;
	Activity activity;
	/**
	 * Set by buildRouteSummary to the index of the final leg and passed to onRouteSummary; it
	 * stays 0 in the location modes.
	 */
	int lastLegIndex;
	double startLatitude;
	double startLongitude;
	int travelMode;

	/**
	 * Meant for route mode; the start coordinates stay 0.0, so modes 1 and 2 would look up 0,0
	 * with this constructor.
	 */
	public RouteDirectionsTask ( Activity activity, int id, OnRouteLoadedListener listener, int mode )
	{
		routeId = id;
		this.activity = activity;
		travelMode = mode;

		setListener( listener );
	}

	public RouteDirectionsTask ( Activity activity, int id, OnRouteLoadedListener listener, int mode, double latitude, double longitude )
	{
		routeId = id;
		this.activity = activity;
		startLatitude = latitude;
		startLongitude = longitude;
		travelMode = mode;

		setListener( listener );
	}


	@Override
	protected void onPreExecute( )
	{

	}

	@Override
	protected String doInBackground( GoogleMap... googleMaps )
	{
		String locationSummary = "";

		switch( travelMode )
		{
			case 0:
				locationSummary = buildRouteSummary( (MaximusMainActivity) activity, routeId );
				break;

			case 1:
			case 2:
				locationSummary = getLocationName( (MaximusMainActivity) activity, startLatitude, startLongitude );
				break;

			default:
				break;
		}

		return locationSummary;
	}

	/**
	 * Returns an empty string when offline, so that case yields "" rather than null.
	 */
	private String getLocationName( MaximusMainActivity activity, double latitude, double longitude )
	{
		String locationName = "";
		if( activity.checkConnectivity( ) )
		{
			locationName = AddressLookup.getAddress( activity, latitude, longitude );
		}

		return locationName;
	}

	@Override
	protected void onProgressUpdate( Void... progress )
	{
	}

	@Override
	protected void onPostExecute( String summary )
	{
		if( listener != null )
		{
			switch( travelMode )
			{
				case 0:
					listener.onRouteSummary( summary, lastLegIndex );
					break;

				case 1:
				case 2:
					listener.onLocationSummary( summary, startLatitude, startLongitude );
					break;

				default:
					break;
			}
		}
	}

	private String buildRouteSummary( MaximusMainActivity activity, int routeId )
	{
		String summary = "";
		// routeId is passed as the profile key, and only the first returned route is summarised.
		ArrayList<PlannedRoute> list = MaximusDBHelper.getInstance( activity ).getPlannedRoutesForProfile( routeId );
		try
		{
			if( list != null )
			{
				// The stored turn-by-turn text is parsed as JSON with a "routes" array. If it
				// cannot be parsed, control goes to the catch, which returns whatever summary was
				// built so far.
				JSONObject json = new JSONObject( list.get( 0 ).getTbtRoute( ) );
				JSONArray routeArray = json.getJSONArray( "routes" );

				if( routeArray != null )
				{
					for( int i = 0; i < routeArray.length( ); i++ )
					{
						JSONArray arr = routeArray.getJSONObject( i ).getJSONArray( "legs" );

						if (arr != null)
						{
							// Legs A→B and B→C give "A - B" from leg 0 and " - C" from leg 1, so
							// the summary is "A - B - C" and lastLegIndex is 1. Every route
							// appends to the same summary, and lastLegIndex ends up holding the
							// value from the final route.
							lastLegIndex = (arr.length() - 1);
							for( int j = 0; j < arr.length( ); ++j )
							{
								if( j == 0 )
								{
									String startName = getLocationName( activity, arr.getJSONObject( j ).getJSONObject( "start_location" ).getDouble( "lat" ), arr.getJSONObject( j ).getJSONObject( "start_location" ).getDouble( "lng" ) );
									// When offline the names are "", which passes these null
									// checks, so a two-leg route becomes " -  - ".
									if( startName != null )
									{
										summary += startName + " - ";
									}
									String endName = getLocationName( activity, arr.getJSONObject( j ).getJSONObject( "end_location" ).getDouble( "lat" ), arr.getJSONObject( j ).getJSONObject( "end_location" ).getDouble( "lng" ) );
									if( endName != null )
									{
										summary += endName;
									}

									// A single leg needs only its start and end names, so the loop
									// stops here.
									if( arr.length( ) == 1 )
									{
										break;
									}
								}
								else
								{
									String endName = getLocationName( activity, arr.getJSONObject( j ).getJSONObject( "end_location" ).getDouble( "lat" ), arr.getJSONObject( j ).getJSONObject( "end_location" ).getDouble( "lng" ) );
									if( endName != null )
									{
										summary += " - " + endName;
									}
								}
							}
						}
					}
				}
			}
		}
		catch( JSONException e )
		{
			e.printStackTrace( );
		}

		return summary;
	}

	public void setListener( OnRouteLoadedListener listener )
	{
		this.listener = listener;
	}

	public interface OnRouteLoadedListener
	{
		void onRouteSummary( String summary, int size );

		void onLocationSummary( String summary, double latitude, double longitude );
	}
}
