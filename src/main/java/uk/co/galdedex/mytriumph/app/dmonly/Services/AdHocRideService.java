/*
 * Runs a bound foreground service that turns location updates into telemetry packets and ride
 * statistics while a ride is being tracked. onCreate puts the service in the foreground. A client
 * binds, gets the instance through LocalBinder and calls startRideTracking, which creates a
 * LocationTracker that reports back through onLocationChanged. Each update is handled on its own
 * new thread: a packet is sent only when the user profile has tracking enabled, and the shared
 * RideStatsCalculator singleton is updated either way. Unbinding or destroying the service calls
 * stopRideTracking, which resets the stats and drops the tracker.
 */
package uk.co.galdedex.mytriumph.app.dmonly.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusMainActivity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.NonEmptyLogger;
import uk.co.galdedex.mytriumph.core.telemetry.RideStatsCalculator;
import uk.co.galdedex.mytriumph.core.telemetry.PacketSender;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.tracking.ContentDataSource;
import uk.co.galdedex.mytriumph.tracking.ContextAdapter;
import uk.co.galdedex.mytriumph.tracking.LocationTracker;

public class AdHocRideService extends Service implements LocationTracker.LocationTrackerListener {
    /**
     * Null until startRideTracking creates a tracker and set back to null by stopRideTracking, so
     * whether it is null tells whether tracking is running.
     */
    private LocationTracker rideTracker;
    private final IBinder binder = new LocalBinder();

    /**
     * Handed out by onBind; getService returns the enclosing service so that a client in the same
     * process calls its public methods directly.
     */
    public class LocalBinder extends Binder {
        public AdHocRideService getService() {
            // Return this instance so clients can call public methods
            return AdHocRideService.this;
        }
    }

    /**
     * Promotes the service to foreground under notification id 2000. It reuses an already posted
     * notification with that id, or else builds a new one showing message. When notifications are
     * disabled for the app, the whole body is skipped and startForeground is not called.
     */
    private void showForegroundNotification(String message) {
        boolean isGranted = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isGranted) {
            Intent intent1 = new Intent(getApplicationContext(), MaximusMainActivity.class);
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Tapping the notification opens MaximusMainActivity as a launcher entry in a new
            // task; FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent
            // instead of creating another.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = null;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O on. Registering the same channel id
            // again updates the existing channel rather than adding a second one, so this can run
            // on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("com.quaterio.meldania", "Channel One", importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);

                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);

                mNotificationManager.createNotificationChannel(mChannel);
            }

            // Scans the posted notifications for id 2000 so that an existing foreground
            // notification is reused instead of rebuilt; getActiveNotifications is fetched again
            // on every pass.
            if (mNotificationManager != null)
                for (int i = 0; i < mNotificationManager.getActiveNotifications().length; i++) {
                    if (2000 == mNotificationManager.getActiveNotifications()[i].getId()) {
                        notification = mNotificationManager.getActiveNotifications()[i].getNotification();
                        break;
                    }
                }

            if (null == notification) {
                // Uses the same channel id as the channel created above, so on Android O and later
                // the notification lands in that channel.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "com.quaterio.meldania");
                builder.setContentTitle(getString(R.string.str_app_name_caps)).setContentText(message).setSmallIcon(R.drawable.ic_launcher)
                        .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_DEFAULT);
                notification = builder.build();
            }

            Logger.logInfo("AdHocRideService", NotificationManagerCompat.from(this).areNotificationsEnabled() + "");
            // Uses the same id 2000 that the scan above looks for.
            startForeground(2000, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        NonEmptyLogger.logIfNotEmpty("AdHocRideService", "AdHocRideService onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent intent = new Intent("BROADCAST_ACTION");
        NonEmptyLogger.logIfNotEmpty("AdHocRideService", "AdHocRideService onCreate");
        // Foreground state is requested as soon as the service is created, before any tracking has
        // been started.
        showForegroundNotification("Ride is in Progress");
    }

    @Override
    public void onDestroy() {
        NonEmptyLogger.logIfNotEmpty("AdHocRideService", "AdHocRideService onDestroy");
        // Stops tracking and resets the stats before the framework tears the service down.
        stopRideTracking();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Each update gets its own thread, so several updates can run at the same time against the
        // shared calculator singleton.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Packets are sent only for users with tracking enabled; the ride stats below are
                // updated regardless.
                if (SecurePrefs.getInstance().getUserProfile().isTrackingEnabled()) {
                    PacketSender sender = new PacketSender(getApplicationContext());
                    sender.onLocation(location);
                }
                RideStatsCalculator calculator = RideStatsCalculator.getInstance();
                // The application context is set on the singleton each time, before updateStats
                // runs.
                calculator.setContext(getApplicationContext());
                calculator.updateStats(location);
            }
        }).start();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        NonEmptyLogger.logIfNotEmpty("AdHocRideService", "AdHocRideService onUnbind");
        // Unbinding ends tracking, so tracking lasts only while a client stays bound.
        stopRideTracking();

        return super.onUnbind(intent);
    }

    @Override
    public void onRideTrackingStopped() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it; the
        // start intent and its extras are not read.
        return START_NOT_STICKY;
    }

    /**
     * When isDemo is true, nothing happens. Otherwise a tracker is created and started only if
     * none exists, so repeated calls do not start a second tracker.
     */
    public void startRideTracking(boolean isDemo) {
        if (isDemo) {

        } else {
            if (null == rideTracker) {
                ContentDataSource dataSource = new ContentDataSource(getContentResolver());
                ContextAdapter contextAdapter = new ContextAdapter(getApplicationContext(), 5000);
                rideTracker = new LocationTracker(dataSource, contextAdapter, this);
                if (null != rideTracker) {
                    rideTracker.startTracking();
                }
            }
        }
    }

    public void stopRideTracking() {
        // Stats are reset even when no tracker exists. rideTracker is cleared afterwards, so a
        // later startRideTracking() creates and starts a new tracker.
        RideStatsCalculator.getInstance().reset();
        if (null != rideTracker) {
            rideTracker.stopTracking();
            rideTracker = null;
        }
    }
}
