/*
 * Backs a ride tracking screen. It reads the ride-running and navigation flags, and writes the
 * current ride id, through the profile held in SecurePrefs. It converts the RideStatsCalculator
 * trail to map points and passes ride queries and offline work to a RideDetailsRepository.
 * Starting a ride and saving its name and description each queue a request in the repository and
 * then start or resume its offline sync.
 */
package uk.co.galdedex.mytriumph.app.ui.ride;

import android.app.Application;
import android.location.Location;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.telemetry.RideStatsCalculator;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.rideplanner.RideDetailsRepository;

public class RideTrackingViewModel extends AndroidViewModel {

	/**
	 * Holds the LiveData from the latest loadRide call; replaced on each call.
	 */
	private LiveData<RideDetailsEntity> rideLiveData = null;
	private RideDetailsRepository sessionRepository = null;
	/**
	 * Profile read in the constructor; setRideId and isRideRunning reread it, but isNavigating
	 * does not.
	 */
	private UserSession navSession = null;

	public RideTrackingViewModel(Application app) {
		super(app);
		new MutableLiveData<>();
		sessionRepository = new RideDetailsRepository(app);
		navSession = SecurePrefs.getInstance().getUserProfile();
	}

	/**
	 * Current time in UTC with a literal Z suffix; both format calls use the same instant.
	 */
	private String getCurrentTimestamp() {
		Calendar cal = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Logger.logInfo("Date:", "********" + sdf.format(cal.getTime()));
		return sdf.format(cal.getTime());
	}

	/**
	 * Rereads the profile so that only the ride id changes on the stored copy; with no stored
	 * profile, nothing is written.
	 */
	public void setRideId(int rideId) {
		navSession = SecurePrefs.getInstance().getUserProfile();
		if (navSession != null) {
			navSession.setRideId(rideId);
			SecurePrefs.getInstance().saveUserProfile(navSession);
		}
	}

	/**
	 * Converts the trail to LatLng points in recorded order; returns an empty list when no route
	 * was recorded.
	 */
	public List<LatLng> getLocationTrail() {
		List<LatLng> latLngList = new ArrayList<>();
		List<Location> sessionTrail = RideStatsCalculator.getInstance().getRoute();
		if (sessionTrail != null && sessionTrail.size() > 0) {

			for (Location l : sessionTrail) {
				LatLng latLng = new LatLng(l.getLatitude(), l.getLongitude());
				latLngList.add(latLng);
			}

		}
		return latLngList;

	}

	/**
	 * Each call fetches a new LiveData from the repository and keeps it in rideLiveData.
	 */
	public LiveData<RideDetailsEntity> loadRide() {
		rideLiveData = sessionRepository.observeCurrentRide();
		return rideLiveData;
	}

	public String getRideData() {
		return sessionRepository.getCurrentRideTitle();
	}

	public boolean hasRide() {
		return sessionRepository.getCurrentRideDetails() != null;
	}

	/**
	 * Rereads the profile if none was loaded; if it is still null this reports false, like
	 * isNavigating.
	 */
	public boolean isRideRunning() {
		if (navSession != null) {
			return navSession.isRideRunning();
		} else {
			navSession = SecurePrefs.getInstance().getUserProfile();
			return navSession != null && navSession.isRideRunning();
		}
	}

	/**
	 * Does not reread the profile; returns false when none was loaded.
	 */
	public boolean isNavigating() {
		if (navSession != null) {
			return navSession.isNavigating();
		}
		return false;
	}

	public void startOfflineSync() {
		sessionRepository.startOfflineSync();
	}

	/**
	 * Queues the ride creation with the given name and description, then starts offline sync.
	 */
	public void updateRide(String name, String description) {
		sessionRepository.queueRideCreation(name, description);
		sessionRepository.startOfflineSync();
	}

	/**
	 * startedAt is the current UTC time, queued together with the caller's timestamp; sync is
	 * resumed here rather than started.
	 */
	public void beginRide(long timeStamp) {

		String startedAt = getCurrentTimestamp();
		sessionRepository.queueRideRequest(timeStamp, startedAt);
		sessionRepository.resumeOfflineSync();
	}

}
