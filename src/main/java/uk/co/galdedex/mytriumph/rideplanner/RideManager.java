/*
 * Handles ride tasks around the local database and an offline request store. It reads ride rows,
 * queues start and update requests through OfflineRideStore.handleRequest, and starts background
 * threads that send packets or clear and fetch cached ride assets. Route points are sampled down
 * by encodePolyline before they are queued. Place lookups use the Places SDK, and fetchPlace
 * returns the same placeLiveData on every call.
 */
package uk.co.galdedex.mytriumph.rideplanner;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RequestQueueEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.maximus_database.service.POICachingService;
import uk.co.galdedex.mytriumph.app.maximus_database.service.RouteCachingService;
import uk.co.galdedex.mytriumph.app.offline_framework.OfflineRideStore;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.core.managers.notification.NotificationController;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.database.bike.MaximusDBHelper;
import uk.co.galdedex.mytriumph.ride.RideDatabaseHelper;
import uk.co.galdedex.mytriumph.ride.RideSnapshot;
import uk.co.galdedex.mytriumph.core.telemetry.PacketSender;
import uk.co.galdedex.mytriumph.core.telemetry.RideStatsCalculator;
import uk.co.galdedex.mytriumph.core.telemetry.ServiceScheduler;

public class RideManager {

    /**
     * Set by loadRide; stays -1 until then.
     */
    private long rideId = -1;
    private Context context;
    private RideDetailsDao rideDetailsDao;
    private OfflineRideStore offlineFrameworkManager;
    private MeldaNiaRoomDataBase database;
    private s<Place> placeLiveData;

    public RideManager(Context context) {
        this.context = context;
        database = MeldaNiaRoomDataBase.getInstance(context);
        rideDetailsDao = getRideDetailsDao();
        new s<>();
        placeLiveData = new s<>();
        offlineFrameworkManager = new OfflineRideStore(context);
    }

    private RideDetailsDao getRideDetailsDao() {
        return database.getRideDetailsDao();
    }


    /**
     * Starts a PacketSender on a new thread and returns at once.
     */
    public void cacheRideOffline() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PacketSender packetSender=new PacketSender(context);
                packetSender.start();
            }
        }).start();

    }

    /**
     * Resets the stats calculator and unbinds the ad hoc service on every call, but starts packet
     * sending only when the stored profile says a sync is needed.
     */
    public void syncPendingRides() {
        RideStatsCalculator.getInstance().reset();
        ServiceScheduler.unbindAdHocService(context);

        if (SecurePrefs.getInstance().getUserProfile().isSyncRequired()) {
            cacheRideOffline();
        }
    }

    public RideDetailsEntity getRideDetails(long rideId) {
        return rideDetailsDao.getRide(rideId);
    }

    /**
     * Queues request type 2. stopTime fills both the created and the stopped time, and the encoded
     * polyline is both set on the entity and passed to handleRequest.
     */
    public void queueRideUpdate(RideDetailsEntity rideDetails, String stopTime, List<LatLng> latlngList) {
        RequestQueueEntity requestQueueData = new RequestQueueEntity();
        //encode polyline from latlng list;
        String encodedData = encodePolyline(latlngList);
        requestQueueData.setRideID(rideDetails.getRide_id());
        requestQueueData.setBike_vin(rideDetails.getBike_vin());
        requestQueueData.setCreatedTime(stopTime);
        requestQueueData.setStopped_time(stopTime);
        requestQueueData.setRequestType(2);
        requestQueueData.setEncodedPolyLine(encodedData);
        requestQueueData.setStartLocation(rideDetails.getStart_location());
        requestQueueData.setEndLocation(rideDetails.getEnd_location());

        requestQueueData.setBike_model_img(rideDetails.getBike_model_image());
        offlineFrameworkManager.handleRequest(requestQueueData, encodedData);
    }

    /**
     * Stores rideId and returns the DAO's observed row for that id.
     */
    public LiveData<RideDetailsEntity> loadRide(long rideId, long startTime) {
        this.rideId = rideId;
        LiveData<RideDetailsEntity> rideDetailsEntityLiveData = rideDetailsDao.observeRideById(rideId);
        onRideProgress(rideId, startTime);
        return rideDetailsEntityLiveData;
    }

    public void onRideProgress(long rideId, long startTime) {
    }


    /**
     * The route from getTbt_route is saved through RideDatabaseHelper on a separate thread, so it
     * may be written after both queue calls have returned.
     */
    public void queueRideStart(RideDetailsEntity rideDetailsEntity, String startTime,
                               List<LatLng> latlngList) {
        RequestQueueEntity requestQueueData = new RequestQueueEntity();
        requestQueueData.setRideID(rideDetailsEntity.getRide_id());
        requestQueueData.setRide_title(rideDetailsEntity.getTitle());
        requestQueueData.setCreatedTime(rideDetailsEntity.getDate_created());
        requestQueueData.setStarted_time(rideDetailsEntity.getDate_started());
        requestQueueData.setEpoch_time(rideDetailsEntity.getSeconds_since_epoch());
        // The backend doesn't know the locally numbered ride: a create (type 0) goes first, and the
        // queue handler moves the start to the id the backend gives, as for a free ride.
        requestQueueData.setPlanned(true);
        requestQueueData.setRequestType(0);
        offlineFrameworkManager.handleRequest(requestQueueData, null);
        requestQueueData.setRequestType(1);
        requestQueueData.setBike_vin(rideDetailsEntity.getBike_vin());
        requestQueueData.setBike_model_img(rideDetailsEntity.getBike_model_image());
        offlineFrameworkManager.handleRequest(requestQueueData, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RideDatabaseHelper rideDatabaseHelper = new RideDatabaseHelper(context);
                RideSnapshot data = new RideSnapshot();
                data.setRideId(String.valueOf(rideDetailsEntity.getRide_id()));
                data.setTbtRoute(rideDetailsEntity.getTbt_route());
                rideDatabaseHelper.saveRideString(data);
            }
        }).start();

    }

    /**
     * Looks the ride up by the static BikeConstants.currentRideId, not by this object's rideId.
     */
    public RideDetailsEntity getCurrentRide() {
        return rideDetailsDao.getRideAt(BikeConstants.currentRideId);
    }

    /**
     * Removes rather than adds data, on a background thread: stored POIs are cleared only if any
     * exist, and the cached route is always cleared.
     */
    public void cacheRideAssets(final int rideId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (MaximusDBHelper.getInstance(context).hasPointsOfInterest(rideId)) {
                    POICachingService.clearRidePois(rideId, context);
                }
                RouteCachingService.clearRideRoute(context, rideId);
            }
        }).start();
    }

    /**
     * Keeps every sampleStep-th point, starting at index 0. Below 20 points the step is 1 and all
     * points are kept. With 45 points the step is 45/20 = 2 by integer division, so indices 0, 2,
     * …, 44 give 23 points. An empty list is encoded as an empty list.
     */
    public String encodePolyline(List<LatLng> latlngList) {
        int sampleStep = 1;
        int sampleSize = 20;


        if (latlngList.size() >= sampleSize) {
            sampleStep = latlngList.size() / sampleSize;
        }
        List<LatLng> sampledLatLngList = new ArrayList<>();
        for (int i = 0; i < latlngList.size(); i += sampleStep) {
            sampledLatLngList.add(latlngList.get(i));
        }
        return app.navigation.polyline.PolylineEncoder.encode(sampledLatLngList);
    }

    /**
     * A null or empty id returns the object without any request. Only ID and NAME are fetched, and
     * only the success listener delivers a Place, so a failed fetch leaves the last value
     * unchanged.
     */
    public LiveData<Place> fetchPlace(String placeId) {
        if (placeId != null && !placeId.isEmpty()) {
            PlacesClient placesClient = Places.createClient(context);
            Places.initialize(context, BikeConstants.secondaryApiKey);
            FetchPlaceRequest request =
                    FetchPlaceRequest.builder(placeId, Arrays.asList(Place.Field.ID, Place.Field.NAME))
                            .build();
            placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                @Override
                public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                    placeLiveData.a(fetchPlaceResponse.getPlace());
                }
            });
        }

        return placeLiveData;
    }

    /**
     * Checks on a background thread and asks NotificationController to cache assets only when no
     * POIs are stored for the ride.
     */
    public void downloadRideAssets(final int rideId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isPOIsAvailable = MaximusDBHelper.getInstance(context).hasPointsOfInterest(rideId);
                if (!isPOIsAvailable) {
                    NotificationController.getInstance(context).cacheAssets(rideId, true, false);
                }
            }
        }).start();
    }

    /**
     * Returns the id of the record from getBikerDao2().getBiker(), not the rideId field.
     */
    public long getCurrentRideId() {
        return database.getBikerDao2().getBiker().getId();
    }
}
