/*
 * Persists ride lifecycle changes to the local Room database while offline, keeping three stores
 * in step: the request queue, ride details and ride stats. dispatchRequest works on a new thread.
 * For a create request (type 0) it writes a new ride, turns the same request into a start request
 * (type 1) and records the started ride. For type 2 it builds an encoded route from the live track
 * held by RideStatsCalculator and closes the ride. handleRequest applies start and stop requests
 * on the caller's thread, and the tracked ride id is mirrored into the user session in
 * SecurePrefs.
 */
package uk.co.galdedex.mytriumph.app.offline_framework;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideStatsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RequestQueueDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RequestQueueEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideStatsEntity;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.core.telemetry.RideStatsCalculator;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class OfflineRideStore {

    /**
     * Only used to reach the Room database singleton; each DAO getter looks the instance up again
     * rather than caching a DAO.
     */
    Context context;

    public OfflineRideStore(Context context) {
        this.context = context;
    }

    private RequestQueueDao getRequestQueueDao() {
        return MeldaNiaRoomDataBase.getInstance(context).getRequestQueueDao();
    }


    private RideDetailsDao getRideDetailsDao() {
        return MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();
    }

    private RideStatsDao getRideStatsDao() {
        return MeldaNiaRoomDataBase.getInstance(context).getRideStatsDao();
    }

    /**
     * Returns the id of the entity that getLatest gives, or 0 when it gives null, so the first
     * ride numbered by dispatchRequest gets id 1; getLatest is called twice, once for the check
     * and once for the id.
     */
    private long getCurrentRideId() {
        if (getRequestQueueDao().getLatest() == null) {
            return 0;
        }
        return getRequestQueueDao().getLatest().getId();
    }

    public void dispatchRequest(final RequestQueueEntity request) {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locks on the request object itself, so only dispatches that share this same
                    // instance run one after another; different request objects still run on
                    // parallel threads.
                    synchronized (request) {
                        if (request.getRequestType() == 0) {
                            // The local ride id is one above the latest queued id, e.g. latest id
                            // 7 gives ride 8; RequestQueueHandler later renumbers it to the id the
                            // server returns.
                            long rideId = getCurrentRideId() + 1;
                            request.setRideID(rideId);
                            saveNewRide(request);
                            getRequestQueueDao().save(request);
                            // The same object is saved first as a create request and then, after
                            // switching its type to 1, saved again as a start request, so the
                            // queue carries both steps of the ride in order.
                            request.setRequestType(1);
                            saveStartedRide(request);
                            getRequestQueueDao().save(request);
                            // The session's ride id now points at the new local ride.
                            setTrackedRideId(rideId);
                        } else if (request.getRequestType() == 2) {
                            // The route is taken from the in-memory track before stopRide runs, so
                            // the polyline holds the points recorded up to this moment.
                            String encodedRoute = app.navigation.polyline.PolylineEncoder.encode(getRoutePoints());
                            stopRide(request, encodedRoute);
                            // Every queued request of this ride is flagged as stopped and written
                            // back with insertAll, so start requests later sent to the cloud carry
                            // isRideStopped as true.
                            List<RequestQueueEntity> requests = getRequestQueueDao().getByRide(request.getRideID());
                            if (requests != null && requests.size() > 0) {
                                for (RequestQueueEntity requestQueueEntity : requests) {
                                    requestQueueEntity.setRideStopped(true);
                                }
                                getRequestQueueDao().insertAll(requests);
                            }
                            getRequestQueueDao().save(request);

                            // -1 marks that no ride is being tracked.
                            setTrackedRideId(-1);
                        }

                    }
                }
            });
            thread.start();
    }


    /**
     * Closes a ride: details get status 2 and VALUE_SEVEN with the request's stop time as both
     * finish dates; stats, when present, are marked not in progress and get the route plus start,
     * end and VIN, each taken from the request when set and otherwise from the stored details.
     */
    private void stopRide(RequestQueueEntity request, String encodedRoute) {

        RideDetailsEntity rideDetails = getRideDetailsDao().getByRideId(request.getRideID());

        rideDetails.setStatus(2);
        rideDetails.setBiker_status(BikeConstants.VALUE_SEVEN);

        rideDetails.setDate_finished(request.getStopped_time());
        rideDetails.setBiker_date_finished(request.getStopped_time());

        getRideDetailsDao().save(rideDetails);

        // Ride stats are keyed by an int, so the long ride id is narrowed here and in every stats
        // lookup.
        RideStatsEntity rideStats = getRideStatsDao().getByRideId((int) request.getRideID());

        if (rideStats != null) {
            rideStats.setRideInProgress(false);
            rideStats.setEncodedRoutePolyline(encodedRoute);
            if (request.getStartLocation() != null) {
                rideStats.setStartLocation(request.getStartLocation());
            } else {
                rideStats.setStartLocation(rideDetails.getStart_location());
            }
            if (request.getEndLocation() != null) {
                rideStats.setEndLoctaion(request.getEndLocation());
            } else {
                rideStats.setEndLoctaion(rideDetails.getEnd_location());
            }
            if (request.getBike_vin() != null) {
                rideStats.setBike_vin(request.getBike_vin());
            } else {
                rideStats.setBike_vin(rideDetails.getBike_vin());
            }

            // the generic placeholder image is replaced by the one stored with the ride
            if (request.getBike_model_img() == null || request.getBike_model_img().equalsIgnoreCase("generic.png")) {
                rideStats.setBike_image(rideDetails.getBike_model_image());
            } else {
                rideStats.setBike_image(request.getBike_model_img());
            }

            getRideStatsDao().save(rideStats);
        }
    }

    /**
     * Creates details and stats when absent and marks the ride started: stats are in progress from
     * the request's created time, while details get status 1, VALUE_SIX and planned set to true,
     * with the started time as both start dates.
     */
    private void startRide(RequestQueueEntity request, String encodedRoute) {

      RideStatsEntity rideStats = getRideStatsDao().getByRideId((int) request.getRideID());

        if (rideStats == null) {
            rideStats = new RideStatsEntity();
        }
        rideStats.setRideID((int)request.getRideID());
        rideStats.setRideInProgress(true);
        rideStats.setStartDate(request.getCreatedTime());
        rideStats.setTitle(request.getRide_title());
        rideStats.setRideInProgress(true);
        rideStats.setSeconds_since_epoch(request.getEpoch_time());

        rideStats.setBike_vin(request.getBike_vin());
        getRideStatsDao().save(rideStats);

        RideDetailsEntity rideDetails = getRideDetailsDao().getByRideId(request.getRideID());

        if (rideDetails == null) {
            rideDetails = new RideDetailsEntity();
        }

        rideDetails.setRide_id(request.getRideID());

        rideDetails.setBiker_status(BikeConstants.VALUE_SIX);
        rideDetails.setStatus(1);

        rideDetails.setPlanned(true);

        rideDetails.setDate_started(request.getStarted_time());
        rideDetails.setBiker_date_started(request.getStarted_time());

        getRideDetailsDao().save(rideDetails);

    }

    /**
     * Runs on the calling thread; type 1 starts and type 2 stops the ride, and the request is
     * saved afterwards for every type, including types neither branch handles.
     */
    public void handleRequest( RequestQueueEntity request,String encodedRoute) {

        if (request.getRequestType() == 1) {
            startRide(request, null);
        } else if (request.getRequestType() == 2) {
            stopRide(request, encodedRoute);
        }
        getRequestQueueDao().save(request);
    }

    /**
     * Narrows the id to int for the session; with no stored session nothing is written.
     */
    public void setTrackedRideId(long rideId) {
        UserSession userSession = SecurePrefs.getInstance().getUserSession();

        if (userSession != null) {
            userSession.setRideId((int) rideId);
            SecurePrefs.getInstance().saveUserProfile(userSession);
        }
    }

    public List<LatLng> getRoutePoints() {

        List<LatLng> routePoints = new ArrayList<>();

        // A null route from the calculator yields an empty list.
        List<Location> locations = RideStatsCalculator.getInstance().getRoute();

        int interval = 1;

        if (locations != null) {
            // long routes are thinned out to roughly 20 points
            if (locations.size() >= 20) {
                // Integer division: 45 locations give interval 2 and points at indices 0, 2, ...,
                // 44, 23 in all; 20 to 39 locations give interval 1 and keep every point.
                interval = locations.size() / 20;
            }

            if (locations != null && locations.size() > 0) {
                for (int i = 0; i < locations.size(); i += interval) {
                    routePoints.add(new LatLng(locations.get(i).getLatitude(), locations.get(i).getLongitude()));
                }
            }
        }
        return routePoints;
    }

    /**
     * Inserts a fresh details row with status 0, using the created time as the creation date and
     * both start dates; ride stats are not touched here.
     */
    private void saveNewRide(RequestQueueEntity request) {

        RideDetailsEntity rideDetails = new RideDetailsEntity();
        rideDetails.setTitle(request.getRide_title());


        rideDetails.setRide_id(request.getRideID());

        rideDetails.setDate_created(request.getCreatedTime());
        rideDetails.setDate_started(request.getCreatedTime());
        rideDetails.setBiker_date_started(request.getCreatedTime());


        rideDetails.setType(request.getRideType());

        rideDetails.setPlanned(request.isPlanned());

        rideDetails.setStatus(0);

        rideDetails.setSeconds_since_epoch(request.getEpoch_time());

        rideDetails.setBike_vin(request.getBike_vin());

        rideDetails.setBike_model_image(request.getBike_model_img());

        getRideDetailsDao().save(rideDetails);
    }

    /**
     * Updates the ride's details row, or builds one, to status 1 with VALUE_SIX and the started
     * time, and creates or updates the stats row as in progress; stats are saved before details.
     * Unlike startRide, planned comes from the request and the bike image is copied into both
     * rows.
     */
    private void saveStartedRide(RequestQueueEntity request) {

        RideDetailsEntity rideDetails = getRideDetailsDao().getByRideId(request.getRideID());

        if (rideDetails == null) {
            rideDetails = new RideDetailsEntity();
        }

        rideDetails.setRide_id(request.getRideID());

        rideDetails.setDate_created(request.getCreatedTime());

        rideDetails.setDate_started(request.getStarted_time());
        rideDetails.setBiker_date_started(request.getStarted_time());

        rideDetails.setType(request.getRideType());

        rideDetails.setStatus(1);

        rideDetails.setBiker_status(BikeConstants.VALUE_SIX);

        rideDetails.setPlanned(request.isPlanned());

        rideDetails.setBike_vin(request.getBike_vin());

        rideDetails.setBike_model_image(request.getBike_model_img());


        RideStatsEntity rideStats = getRideStatsDao().getByRideId((int) request.getRideID());

        if (rideStats == null) {
            rideStats = new RideStatsEntity();
        }

        rideStats.setRideID((int)request.getRideID());
        rideStats.setStartDate(request.getCreatedTime());
        rideStats.setTitle(request.getRide_title());

        rideStats.setRideInProgress(true);

        rideStats.setSeconds_since_epoch(request.getEpoch_time());

        rideStats.setBike_vin(request.getBike_vin());
        rideStats.setBike_image(request.getBike_model_img());

        getRideStatsDao().save(rideStats);

        getRideDetailsDao().save(rideDetails);
    }
}
