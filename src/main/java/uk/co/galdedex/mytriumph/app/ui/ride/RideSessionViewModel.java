/*
 * Drives an active ride session. setRide stores the ride and computes day and hour offsets from
 * now to its start and finish dates, startRide and startTbtNavigation hand the ride to the
 * JourneyManager singleton, and saveRide queues the finish time and recorded trail. endRide stops
 * the trip, renames the navigation log and schedules its upload, deletes the ride's local rows and
 * alerts, and asks the repository to sync pending rides. The ride field is shared state set by
 * setRide: saveRide and startTbtNavigation skip work when it is null, while endRide needs it set.
 * Stored profile reads and writes go through SecurePrefs.
 */
package uk.co.galdedex.mytriumph.app.ui.ride;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import uk.co.galdedex.mytriumph.app.AppLogSync.BetaLogSync;
import uk.co.galdedex.mytriumph.app.AppLogSync.StorageRefHolder;
import uk.co.galdedex.mytriumph.app.cloud_notification.storage.AlertDatabaseHelper;
import uk.co.galdedex.mytriumph.app.navigation.DMService;
import uk.co.galdedex.mytriumph.app.dto.ride.Destination;
import uk.co.galdedex.mytriumph.app.dto.ride.Source;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateHandler;
import uk.co.galdedex.mytriumph.app.manager.journey.ride_state_handler.RideStateUtil;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.offline_framework.UploadLogFileService;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.ride.RideDatabaseHelper;
import uk.co.galdedex.mytriumph.ride.RideSessionHolder;
import uk.co.galdedex.mytriumph.core.telemetry.RideStatsCalculator;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;
import uk.co.galdedex.mytriumph.rideplanner.RideManager;

public class RideSessionViewModel extends AndroidViewModel {

    private final String tag = RideSessionViewModel.class.getName();
    private Application application = null;
    private RideManager repository = null;
    /**
     * Ride set by setRide; read by saveRide, endRide and startTbtNavigation.
     */
    private RideDetailsEntity ride = null;
    /**
     * Profile read in the constructor and reread by setNavRideId; hasNavData uses whichever copy
     * was read last.
     */
    private UserSession navSession = null;
    /**
     * Parses the ride's start and finish date strings in setRide; the 'Z' in the pattern is
     * matched as a literal character, not as a zone offset.
     */
    private SimpleDateFormat isoDateFormat = null;
    private SinkManager locationStore = null;
    private JourneyManager tripManager = null;
    private RideStateHandler rideStateHandler = null;
    /**
     * Whole days and leftover hours, with hours from 0 to 23 in magnitude. The elapsed pair is
     * measured to the finish date and the duration pair to the start date, and both stay 0 until
     * setRide parses the dates.
     */
    private long elapsedDays;
    private long elapsedHours;
    private long durationDays;
    private long durationHours;

    public RideSessionViewModel(Application app) {
        super(app);
        this.application = app;
        repository = new RideManager(app);
        navSession = SecurePrefs.getInstance().getUserProfile();
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
        initTripManager(app);
    }

    /**
     * Takes the ride state handler and the settings store from the JourneyManager singleton;
     * startRide depends on both being set here.
     */
    private void initTripManager(Application app) {
        tripManager = JourneyManager.getInstance(app);
        rideStateHandler = tripManager.getRideStateHandler();
        locationStore = tripManager.getSettings();

    }

    /**
     * Schedules UploadLogFileService under job id 11 with the ride id under "ride_id", retried
     * with linear backoff from 60,000 ms, and run once any network is available. Scheduling id 11
     * again replaces a pending job with that id. A null scheduler skips the job silently, and
     * RESULT_FAILURE is only logged; the app log upload is scheduled afterwards in both cases.
     */
    private void scheduleFileUpload(long rideId) {

        ComponentName serviceComponent = new ComponentName(getApplication(), UploadLogFileService.class);
        PersistableBundle rideBundle = new PersistableBundle();
        rideBundle.putLong("ride_id", rideId);

        JobInfo.Builder builder = new JobInfo.Builder(11, serviceComponent);
        builder.setBackoffCriteria(60000, JobInfo.BACKOFF_POLICY_LINEAR);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setExtras(rideBundle);
        JobScheduler jobScheduler = (JobScheduler) getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            if (jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_FAILURE) {
                FileLogger2.appendToLogFile(tag + "scheduleFileUpload:Job scheduler failed");
            }
        }
        scheduleAppLogUpload(rideId);
    }

    /**
     * Year-month-day in the default time zone, used in the log storage path built in endRide.
     */
    private String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    /**
     * Four-digit year in the default time zone, used as the first folder of the log storage path.
     */
    private String getCurrentYear() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(d);
    }

    /**
     * Current time formatted in the IST zone with a literal Z suffix. Both format calls use the
     * same Calendar instant, so the logged text and the returned text match.
     */
    private String getCurrentTimestamp() {
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("IST"));
        Logger.logInfo("Date:", "********" + sdf.format(cal.getTime()));
        return sdf.format(cal.getTime());
    }

    /**
     * Must run before saveRide, endRide or startTbtNavigation. Duration is measured from now to
     * the start date and elapsed from now to the finish date. A ParseException on the start date
     * skips both computations and leaves the previous values in place.
     */
    public void setRide(RideDetailsEntity ride) {
        this.ride = ride;
        try {
            computeDuration(new Date(), isoDateFormat.parse(this.ride.getStart_date()));
            computeElapsed(new Date(), isoDateFormat.parse(this.ride.getFinish_date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the finish time as now and queues the update with the location trail collected so
     * far; with no ride set, nothing is queued.
     */
    public void saveRide() {
        String finishDate = getCurrentTimestamp();
        if (ride != null)
            repository.queueRideUpdate(ride, finishDate, getLocationTrail());
    }

    public long getDurationDays() {
        return durationDays;
    }

    public long getElapsedDays() {
        return elapsedDays;
    }

    public long getElapsedHours() {
        return elapsedHours;
    }

    public long getDurationHours() {
        return durationHours;
    }

    public RideDetailsEntity getCurrentRide() {
        return repository.getCurrentRide();
    }

    public boolean hasCurrentRide() {
        return repository.getCurrentRide() != null;
    }

    /**
     * True when the profile's ride-in-progress text is non-empty, checked on the profile copy last
     * read.
     */
    public boolean hasNavData() {

        return !navSession.getRideInProgressStatus().isEmpty();
    }

    /**
     * Asks the repository to push rides waiting to sync; endRide calls this last.
     */
    public void finishRide() {
        if (repository != null)
            repository.syncPendingRides();
    }

    /**
     * Schedules BetaLogSync under job id 2019 with the ride id. setMinimumLatency of 2 * 60 * 1000
     * = 120,000 ms keeps the job from running within two minutes of scheduling. Backoff and
     * network rules match scheduleFileUpload.
     */
    private void scheduleAppLogUpload(long rideId) {
        ComponentName serviceComponent = new ComponentName(getApplication(), BetaLogSync.class);
        PersistableBundle rideBundle = new PersistableBundle();
        rideBundle.putLong("ride_id", rideId);

        JobInfo.Builder builder = new JobInfo.Builder(2019, serviceComponent);
        builder.setBackoffCriteria(60000, JobInfo.BACKOFF_POLICY_LINEAR);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setMinimumLatency(2 * 60 * 1000);
        builder.setExtras(rideBundle);
        JobScheduler jobScheduler = (JobScheduler) getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            if (jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_FAILURE) {
                FileLogger2.appendToLogFile(tag + "scheduleAppLogUpload:Job scheduler failed");
            }
        }
    }

    public LiveData<RideDetailsEntity> getRidesBetween(long earliest, long latest) {
        return repository.loadRide(earliest, latest);
    }

    /**
     * Splits d2 minus d1 into whole days and the remaining hours; seconds and minutes are only
     * logged. Example: a difference of 90,000,000 ms gives 90,000,000 / 86,400,000 = 1 day, and
     * 90,000,000 / 3,600,000 = 25, so 25 % 24 = 1 hour. When d2 is earlier than d1 the results are
     * negative, because Java integer division truncates toward zero.
     */
    public void computeElapsed(Date d1, Date d2) {

        // in milliseconds
        long diff = d2.getTime() - d1.getTime();

        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        elapsedHours = diff / (60 * 60 * 1000) % 24;
        elapsedDays = diff / (24 * 60 * 60 * 1000);
        Logger.logInfo(tag, "days " + elapsedDays + " hours " + elapsedHours + " minutes " + diffMinutes
                + " seconds " + diffSeconds);

    }

    /**
     * Same split as computeElapsed, stored in the duration fields.
     */
    public void computeDuration(Date d1, Date d2) {

        // in milliseconds
        long diff = d2.getTime() - d1.getTime();

        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        durationHours = diff / (60 * 60 * 1000) % 24;
        durationDays = diff / (24 * 60 * 60 * 1000);
        Logger.logInfo(tag, "days" + durationDays + "hours" + durationHours + " miniutes" + diffMinutes +""+ diffSeconds);

    }

    public long getRideId() {
        return repository.getCurrentRideId();
    }

    /**
     * The in-memory session ride and the profile's ride id (set to -1) are cleared first; then a
     * planned ride's trip is stopped and removeRide is called for it. setRide must have been
     * called, since ride is read here without a null check.
     */
    public void endRide(Activity activity) {
        RideSessionHolder.clearCurrentRide();
        setNavRideId(-1);
        if (ride.isPlanned()) {
            tripManager.stopRide(activity);
            removeRide(ride.getRide_id());

        }

        // Log handling runs only when a biker row exists and the API level is 23 or higher;
        // otherwise the log file keeps its old name.
        BikerEntity bikerEntity = MeldaNiaRoomDataBase.getInstance(getApplication()).getBikerDao2().getBiker();
        if (bikerEntity != null) {
            long bikerId = bikerEntity.getId();
            if (Build.VERSION.SDK_INT >= 23) {
                // Registers the storage path /<year>/<bikerId>/<rideId>-NE-ANDROID-<date>.log with
                // StorageRefHolder before the upload jobs are scheduled.
                new StorageRefHolder("/" + getCurrentYear() + "/" + bikerId + "/" + ride.getRide_id() + "-NE-ANDROID-" + getCurrentDate() + ".log", application);

                String name = "/navengine_" + ride.getRide_id() + ".log";
                // Renames navengine.log to navengine_<rideId>.log in the
                // BikeConstants.selectedBrand folder; the upload jobs are scheduled whether or not
                // the rename succeeds.
                File old_log_file = new File(BikeConstants.selectedBrand + "/navengine.log");
                File new_log_file = new File(BikeConstants.selectedBrand + name);
                old_log_file.renameTo(new_log_file);
                Logger.logDebug("PAth", "PAth" + BikeConstants.selectedBrand);
                scheduleFileUpload(ride.getRide_id());


            }
        }

        // Local ride rows are keyed by the ride id as a string; received and stored alerts are
        // cleared afterwards.
        RideDatabaseHelper dbHelper = new RideDatabaseHelper(activity);
        dbHelper.deleteRide(String.valueOf(ride.getRide_id()));


        AlertDatabaseHelper alertDBHelper = new AlertDatabaseHelper(activity);
        alertDBHelper.clearReceivedAlerts();
        alertDBHelper.clearAlerts();
        finishRide();

    }

    /**
     * Starts turn-by-turn navigation only when the ride has stored route text. The ride id is cast
     * to int, and a missing route is only written to the file log.
     */
    public void startTbtNavigation(Activity activity) {
        if (ride != null) {

            if (ride.getTbt_route() != null)
                tripManager.startRide((int) ride.getRide_id(),
                        true, activity, JourneyManager.navigationEnabled, ride);
            else {

                FileLogger2.appendToLogFile("plannedTbtRoute is NULL");
            }
        }

    }

    /**
     * Converts the RideStatsCalculator session route into LatLng points in recorded order; returns
     * an empty list, never null, when no route was recorded.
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
     * Passes the ride id, cast to int, to the repository's cacheRideAssets.
     */
    private void removeRide(long rideId) {

        repository.cacheRideAssets((int) rideId);
    }

    /**
     * Rereads the profile before writing, so only the ride id changes on the stored copy. The long
     * is cast to int, so the -1 from endRide stays -1.
     */
    public void setNavRideId(long rideId) {
        navSession = SecurePrefs.getInstance().getUserProfile();
        navSession.setRideId((int) rideId);
        SecurePrefs.getInstance().saveUserProfile(navSession);
    }

    /**
     * Registers the ride with the trip manager, parses the start and end JSON to seed the ride
     * state handler, and sends the initial journey info through locationStore. A null ride does
     * nothing; bad location JSON throws from here, since nothing is caught.
     */
    public void startRide(RideDetailsEntity ride) {
        if (ride != null) {
            tripManager.updateRideInfo(application, ride, (int) ride.getRide_id());
            Gson gson = new Gson();
            Source source = gson.fromJson(ride.getStart_location(), Source.class);
            Destination destination = gson.fromJson(ride.getEnd_location(), Destination.class);
            rideStateHandler.onRouteMessage(source.getSourcePlace());
            rideStateHandler.onRouteSource(destination.getDestPlace());
            int legTime = (int) rideStateHandler.getLegTravelTime();
            int stepTime = (int) rideStateHandler.getStepTravelTime();
            long journeyTime = rideStateHandler.getJourneyTravelTime();

            // Falls back to the destination place when the handler has no next waypoint name.
            String nextPivotTitle = rideStateHandler.getNextWaypointName().isEmpty() ? destination.getDestPlace() : rideStateHandler.getNextWaypointName();

            // Takes its value from RideStateUtil.getRouteDistance for the ride, through
            // calculateRideTime.
            long rideTime = calculateRideTime((int) ride.getRide_id(), ride);
            RideStateHandler.sendJourneyInfo(locationStore, source.getSourcePlace(), destination.getDestPlace(),
                    legTime, stepTime, journeyTime, 1, 0, nextPivotTitle, 0, rideTime);
        }

    }

    private long calculateRideTime(int ride_id, RideDetailsEntity ride) {

        return RideStateUtil.getRouteDistance(ride);


    }

    /**
     * Asks the repository to download the ride's assets.
     */
    public void syncRide(int ride_id) {
        repository.downloadRideAssets(ride_id);
    }

    /**
     * Passes the listener on to the trip manager.
     */
    public void setDownloadListener(final DMService.AudioStateListener listener) {

        tripManager.setListener(listener);
    }
}
