/*
 * Holds one recorded location fix as plain public fields, with no accessors or checks, and links
 * it to a ride through rideID.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

public class LocationEntity implements Serializable {

    public int locationID;
    public int rideID;
    public double mLatitude;
    public double mLongitude;
    public double mAltitude;
    public float mAccuracy;
    public float mBearing;
    public float mSpeed;
    public long mElapsedRealtimeNanos;
    public long mTime;
}
