/*
 * Converts PlannedRoute objects to and from rows of the plannedRoute table. toContentValues builds
 * the values for a write. queryRoutes runs a given SQL string and turns the resulting rows into
 * objects. getRoutes and deleteRoutes build that SQL by appending the profile ID as text.
 */
package uk.co.galdedex.mytriumph.database.bike;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.galdedex.mytriumph.app.maximus_database.data_model.PlannedRoute;

/**
 * Reads and writes planned routes in the local database.
 */
public class PlannedRouteDbHelper
{
	// Constructor
	public PlannedRouteDbHelper ( )
	{

	}

	public ContentValues toContentValues( PlannedRoute data )
	{
		ContentValues cv = new ContentValues( );
		cv.put( "poiRideID", data.getRideId( ) );
		cv.put( "poiRideRooute", data.getRoute( ) );
		cv.put( "poiRideWaypoints", data.getWaypoints( ) );
		cv.put( "poiRideTBTRoute", data.getTbtRoute( ) );

		return cv;
	}

	/**
	 * Reads columns 1 to 4 by position and skips column 0, so it depends on the table's column
	 * order. Returns null, not an empty list, when the query yields no rows.
	 */
	private ArrayList<PlannedRoute> queryRoutes( SQLiteDatabase db, String sql )
	{
		ArrayList<PlannedRoute> dataList = null;
		Cursor cursor = db.rawQuery( sql, null );
		if( cursor != null )
		{
			if( cursor.moveToFirst( ) )
			{
				dataList = new ArrayList<PlannedRoute>( cursor.getCount( ) );
				do
				{
					PlannedRoute data = new PlannedRoute( );

					data.setRideId( cursor.getInt( 1 ) );
					data.setRoute( cursor.getString( 2 ) );
					data.setWaypoints( cursor.getString( 3 ) );
					data.setTbtRoute( cursor.getString( 4 ) );
					dataList.add( data );
				}
				while( cursor.moveToNext( ) );
			}
			cursor.close( );
		}

		return dataList;
	}

	public ArrayList getRoutes( SQLiteDatabase db, long profileID )
	{
		return queryRoutes( db, "SELECT * FROM plannedRoute WHERE poiRideID = " + profileID );
	}

	/**
	 * The DELETE goes through rawQuery and queryRoutes, so the result is whatever rows that cursor
	 * yields, or null if it yields none.
	 */
	public ArrayList<PlannedRoute> deleteRoutes( SQLiteDatabase db, int profileID )
	{
		return queryRoutes( db, "DELETE FROM plannedRoute WHERE poiRideID = " + profileID );
	}
}
