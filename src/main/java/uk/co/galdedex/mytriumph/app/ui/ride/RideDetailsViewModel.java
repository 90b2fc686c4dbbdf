/*
 * Exposes two ride lookups to the UI, one by ride id and one for the current ride, each a direct
 * synchronous call into a RideManager built from the application in the constructor.
 */
package uk.co.galdedex.mytriumph.app.ui.ride;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.rideplanner.RideManager;

public class RideDetailsViewModel extends AndroidViewModel {

	private RideManager repository = null;

	public RideDetailsViewModel(Application app) {
		super(app);
		repository = new RideManager(app);
	}

	public RideDetailsEntity getRideDetails(long rideId) {
		return repository.getRideDetails(rideId);
	}

	public RideDetailsEntity getLatestRide() {
		return repository.getCurrentRide();
	}
}
