/*
 * Stores and reads a profile's top contacts in the ProfilTopContacts table. toContentValues builds
 * a row from a profile ID, a name and a number. getTopContacts selects a profile's contacts into
 * EmergencyContact objects. deleteTopContacts passes a DELETE through queryContacts, which does
 * the same row-to-object mapping.
 */
package uk.co.galdedex.mytriumph.database.bike;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.galdedex.mytriumph.app.manager.profile.model.EmergencyContact;
import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * TopContactDB helper.
 */
public class TopContactDbHelper
{
	// Constructor
	public TopContactDbHelper ( )
	{
	}

	public ContentValues toContentValues( long profileID, String name, String number )
	{
		ContentValues cv = new ContentValues( );
		cv.put( "profileID", profileID );
		cv.put( "topContactName", name );
		cv.put( "topContactNumber", number );

		return cv;
	}

	public ArrayList getTopContacts( SQLiteDatabase db, int id )
	{

		// Stays null when no rows match; otherwise it becomes a list sized to the row count.
		ArrayList<EmergencyContact> dataList = null;
		String sqlstatement = "SELECT * FROM ProfilTopContacts WHERE profileID = " + id;
		Cursor cursor = db.rawQuery( sqlstatement, null );
		if( cursor != null )
		{
			try
			{
				if( cursor.getCount( ) > 0 )
				{
					dataList = new ArrayList<EmergencyContact>( cursor.getCount( ) );

					if( cursor.moveToFirst( ) )
					{
						do
						{
							EmergencyContact data = new EmergencyContact( );

							data.clear( );

							// The biker ID is taken from the id argument rather than from the
							// profileID column; the WHERE clause makes the two equal.
							data.setBikerID( id );
							data.setName( cursor.getString( cursor.getColumnIndex( "topContactName" ) ) );
							data.setPhone( cursor.getString( cursor.getColumnIndex( "topContactNumber" ) ) );
							dataList.add( data );
						}
						while( cursor.moveToNext( ) );
					}
				}
			}
			catch( CursorIndexOutOfBoundsException e )
			{
				// A cursor position error is only logged, and the method then returns the contacts
				// added so far.
				Logger.logDebug( "TopContactDBHelper", e.getLocalizedMessage( ) );
			}
			finally
			{
				// Runs on every path, including after the caught exception, so the cursor is
				// always closed.
				cursor.close( );
			}
		}
		return dataList;
	}

	public ArrayList<EmergencyContact> deleteTopContacts( SQLiteDatabase db, long profileID )
	{
		// The result is whatever rows the DELETE cursor yields through queryContacts, or null if
		// it yields none.
		return queryContacts( db, "DELETE FROM ProfilTopContacts WHERE profileID = " + profileID );
	}

	private ArrayList<EmergencyContact> queryContacts( SQLiteDatabase db, String sql )
	{
		ArrayList<EmergencyContact> dataList = null;
		Cursor cursor = db.rawQuery( sql, null );
		if( cursor != null )
		{
			if( cursor.moveToFirst( ) )
			{
				dataList = new ArrayList<EmergencyContact>( cursor.getCount( ) );
				do
				{
					EmergencyContact data = new EmergencyContact( );

					// Here the biker ID is read as an int from the row's profileID column, whereas
					// getTopContacts takes it from its argument.
					data.setBikerID( cursor.getInt( cursor.getColumnIndex( "profileID" ) ) );
					data.setName( cursor.getString( cursor.getColumnIndex( "topContactName" ) ) );
					data.setPhone( cursor.getString( cursor.getColumnIndex( "topContactNumber" ) ) );
					dataList.add( data );
				}
				while( cursor.moveToNext( ) );
			}
			cursor.close( );
		}

		return dataList;
	}
}
