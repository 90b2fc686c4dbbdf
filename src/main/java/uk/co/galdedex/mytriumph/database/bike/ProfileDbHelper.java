/*
 * Maps BikerInfoORM profiles to and from rows of the ProfileData table. toContentValues flattens a
 * profile for writing. getProfiles selects rows by profile ID and rebuilds the profiles through
 * queryProfiles, which looks up each column by name.
 */
package uk.co.galdedex.mytriumph.database.bike;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import uk.co.galdedex.mytriumph.app.manager.profile.model.BikerInfoORM;

/**
 * Profile DB helper.
 */
public class ProfileDbHelper
{
	// Constructor
	public ProfileDbHelper ()
	{
	}

	public ContentValues toContentValues( BikerInfoORM profileData )
	{
		ContentValues cv = new ContentValues( );
		cv.put( "profileID", profileData.getId( ) );
		cv.put( "profileImage", profileData.getProfile_image_url( ) );
		// An empty profile name is replaced by the first and last names joined by one space; first
		// name "Jo" and last name "Lee" give "Jo Lee".
		cv.put( "profileName", (profileData.getProfile_name( ).isEmpty( )) ?
				profileData.getFirst_name( ) + " " + profileData.getLast_name( ) : profileData.getProfile_name( ) );
		cv.put( "profileFirstName", profileData.getFirst_name( ) );
		cv.put( "profileLastName", profileData.getLast_name( ) );
		cv.put( "profilePhoneNumber", profileData.getPhone_mobile1( ) );
		cv.put( "profileAccountType", profileData.getAccount_login_type( ) );
		cv.put( "profileEmail", profileData.getEmail1( ) );
		cv.put( "profileVerificationStatus", profileData.getmEmailVerificationStatus( ) );
		// Stored as 1 or 0, and queryProfiles reads it back as true only when the value is exactly
		// 1.
		cv.put( "profileShareLocation", (profileData.getShare_location( )) ? 1 : 0 );

		return cv;
	}

	/**
	 * Returns null when no rows match, so callers get null rather than an empty list.
	 */
	private ArrayList<BikerInfoORM> queryProfiles( SQLiteDatabase db, String sql )
	{
		ArrayList<BikerInfoORM> dataList = null;
		Cursor cursor = db.rawQuery( sql, null );
		if( cursor != null )
		{
			if( cursor.getCount( ) > 0 && cursor.moveToFirst( ) )
			{
				dataList = new ArrayList<BikerInfoORM>( cursor.getCount( ) );
				// A single instance is filled for every row
				BikerInfoORM data = new BikerInfoORM( );
				do
				{
					// getColumnIndex returns -1 for a missing column, so each name here must match
					// the table exactly.
					data.setId( cursor.getLong( cursor.getColumnIndex( "profileID" ) ) );
					data.setProfile_image_url( cursor.getString( cursor.getColumnIndex( "profileImage" ) ) );
					data.setProfile_name( cursor.getString( cursor.getColumnIndex( "profileName" ) ) );
					data.setFirst_name( cursor.getString( cursor.getColumnIndex( "profileFirstName" ) ) );
					data.setLast_name( cursor.getString( cursor.getColumnIndex( "profileLastName" ) ) );
					data.setPhone_mobile1( cursor.getString( cursor.getColumnIndex( "profilePhoneNumber" ) ) );
					data.setAccount_login_type( cursor.getString( cursor.getColumnIndex( "profileAccountType" ) ) );
					data.setEmail1( cursor.getString( cursor.getColumnIndex( "profileEmail" ) ) );
					data.setmEmailVerificationStatus( cursor.getInt( cursor.getColumnIndex( "profileVerificationStatus" ) ) );
					data.setShare_location( cursor.getInt( cursor.getColumnIndex( "profileShareLocation" ) ) == 1 );
					dataList.add( data );
				}
				while( cursor.moveToNext( ) );
			}
			cursor.close( );
		}

		return dataList;
	}

	public ArrayList getProfiles( SQLiteDatabase db, int id )
	{
		// The id is appended directly into the SQL text.
		return queryProfiles( db, "SELECT * FROM ProfileData WHERE profileID = " + id );
	}
}
