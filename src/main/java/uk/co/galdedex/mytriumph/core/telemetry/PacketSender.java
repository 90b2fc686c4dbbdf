/*
 * Queues location fixes as encoded packets in the Room database and uploads them one at a time
 * over a ConnectionHandler, waiting for the server's reply before moving on. start opens the
 * connection, loads every stored packet and sends the first. The socket listener then deletes each
 * acknowledged packet and sends the next, or resends the same one when the reply is invalid. When
 * the queue empties, the connection is closed. The ride id of the last packet sent is tracked, so
 * a change of ride or the end of the queue triggers recalculateStats for the finished ride.
 */
package uk.co.galdedex.mytriumph.core.telemetry;

import android.content.Context;
import android.location.Location;
import android.os.PersistableBundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.PacketDataDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.PacketDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NonEmptyLogger;
import uk.co.galdedex.mytriumph.settings.BikeConstants;
import uk.co.galdedex.mytriumph.core.managers.ride.RideRequestManager;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.network2.ConnectionHandler;
import uk.co.galdedex.mytriumph.network2.PacketListener;

public class PacketSender implements LifecycleOwner, RideRequestManager.RideArrayCallback
{


    /**
     * Loaded by start and shrunk by the listener as replies arrive; null until start runs.
     */
    private List<PacketDataEntity> pendingPackets;
    private ConnectionHandler connectionHandler;
    /**
     * Set by sendNextPacket from the head of pendingPackets and resent unchanged on an invalid
     * reply.
     */
    private PacketDataEntity currentPacket;
    private Context context;
    UserSession session;
    private LifecycleRegistry lifecycleRegistry;

    PacketListener socketListener = new PacketListener() {

        @Override
        public void onPacketReceived(byte[] bytes) {

            PacketBuilder packetBuilder =  new PacketBuilder();

            // Replies without the packet header, or arriving with nothing queued, are only logged,
            // so the current packet is neither deleted nor resent.
            if (packetBuilder.hasPacketHeader(bytes) && pendingPackets.size() > 0)
            {
                if (packetBuilder.isValidResponse(bytes)) {
                    // The packet is removed from both the database and the in-memory queue before
                    // the next one is sent, so sendNextPacket finds the following entry at index
                    // 0.
                    deletePacket(currentPacket);
                    pendingPackets.remove(currentPacket);
                    NonEmptyLogger.logIfNotEmpty("MockCMManager", "sent success");
                    sendNextPacket();
                }
                else{
                    NonEmptyLogger.logIfNotEmpty("MockCMManager", "sent failed");
                    // An invalid reply resends the same packet, and the queue does not advance
                    // until a valid reply arrives.
                    sendCurrentPacket();
                }
            }
            else {

                NonEmptyLogger.logIfNotEmpty("MockCMManager", "sent failed - head validation error " + ( pendingPackets != null ? pendingPackets.size() : "null"));

            }
        }

    };

    public PacketSender(Context context) {
        this.context = context;
        createSocket();
        session = SecurePrefs.getInstance().getUserProfile();
    }

    private RideDetailsDao rideDetailsDao(){

        return MeldaNiaRoomDataBase.getInstance(context).getRideDetailsDao();

    }

    private PacketDataDao packetDao() {

        return MeldaNiaRoomDataBase.getInstance(context).getPacketDataDao();

    }


    private void createSocket() {

        connectionHandler = new ConnectionHandler("iot.gateway.example", 443, 5, 20, socketListener);
    }

    private void sendCurrentPacket() {

        connectionHandler.send(currentPacket);

    }

    private void sendNextPacket() {

        if (pendingPackets != null && pendingPackets.size() > 0){
            NonEmptyLogger.logIfNotEmpty("MockCMManager", "sendNextPacket "+pendingPackets.size());
            currentPacket = pendingPackets.get(0);

            // A change of ride id between consecutive packets means the previous ride's packets
            // have all been sent. A lastRideId of -1, meaning nothing has been sent yet, never
            // triggers this.
            if ( lastRideId > 0 && lastRideId != currentPacket.rideID)
            {

                Logger.logInfo("MockCMManager", "sendNextPacket - recalculateStatsTriggered " + lastRideId);

                recalculateStats(lastRideId);
            }


            Logger.logInfo("MockCMManager", "sendNextPacket ride ID: " + lastRideId + " " +  currentPacket.rideID);
            lastRideId = currentPacket.rideID;
            sendCurrentPacket();
        }
        else {

            // When the queue is empty, stats are recalculated for the last ride unless the ride
            // returned by getRideAt still has that id.
            RideDetailsEntity rideDetailsEntity = rideDetailsDao().getRideAt(BikeConstants.VALUE_SIX);


            if (rideDetailsEntity == null || rideDetailsEntity.getRide_id() != lastRideId)
            {
                recalculateStats(lastRideId);
            }

            stopSocket();
        }

    }

    private void startSocket() {

        connectionHandler.start();

    }

    private void stopSocket() {

        connectionHandler.disconnect();
    }

    public void start(){

        startSocket();
        pendingPackets = loadPendingPackets();
        sendNextPacket();
    }

    public void onLocation(Location loc){

        NonEmptyLogger.logIfNotEmpty("MockCMManager", "Lat[" + loc.getLatitude() + "] Lng[" + loc.getLongitude() + "] Accuracy[" + loc.getAccuracy() + "] Speed[" + loc.getSpeed() + "]");

        savePacket(buildPacket(loc));

    }

    private void savePacket(PacketDataEntity packetDataEntity){

        // Fixes taken while the session's ride id is -1 are dropped rather than queued.
        if (packetDataEntity.rideID != -1)
        {
            packetDao().insert(packetDataEntity);        }

    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * This field is static, so it is shared by every PacketSender and keeps its value across start
     * calls. A value of -1 means no packet has been sent.
     */
    private static int lastRideId = -1;

    private PacketDataEntity buildPacket(Location loc){

        PacketBuilder packetBuilder = new PacketBuilder();
        // Each packet carries the session's ride id at the moment of the fix, which sendNextPacket
        // later compares.
        return new PacketDataEntity(packetBuilder.encodePacket(loc), session.getRideId());

    }

    public List<PacketDataEntity> loadPendingPackets(){

        return packetDao().getAll();

    }

    private void deletePacket(PacketDataEntity entity){

        packetDao().delete(entity);

    }

    private void recalculateStats(int rideId)
    {

        NonEmptyLogger.logIfNotEmpty("MockCMManager", "recalculateStatsTriggered " + rideId);

        PersistableBundle params = new PersistableBundle();
        params.putInt("ride_id", rideId);

    }

    @Override
    public void onError(String s) {
        NonEmptyLogger.logIfNotEmpty("MockCMManager", "Recalculate onError "+s.toString());

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        NonEmptyLogger.logIfNotEmpty("MockCMManager", "Recalculate onSuccess "+jsonObject.toString());

    }

    @Override
    public void onArraySuccess(JSONArray jsonArray) {

    }

}
