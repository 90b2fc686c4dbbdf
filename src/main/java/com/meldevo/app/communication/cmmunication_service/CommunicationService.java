/*
 * Bound Android service that owns the serial link object and a worker thread, and keeps a
 * foreground notification. onCreate fetches the settings repository, and onBind goes foreground
 * and marks the service bound. The binding client then calls initServiceThread and setHandler,
 * after which sendMessage posts commands to the worker thread's handler with the client's handler
 * attached for replies. Unbinding or destroying the service stops the link and threads. Every
 * notification uses one channel id and one notification id, so updateNotification replaces the
 * foreground notification's text.
 */
package com.meldevo.app.communication.cmmunication_service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cluster.link.ClusterLink;
import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class CommunicationService extends Service {

    private final String logTag = CommunicationService.class.getSimpleName();

    private final IBinder binder = new LocalBinder();
    private SppCommThread workerThread = null;
    private Handler handler = null;
    /**
     * True from onBind until onUnbind or onDestroy; the manager checks it before starting the
     * worker thread.
     */
    private boolean bound = false;
    private ClusterLink sppConnection = null;
    private SinkManager repository = null;
    private MyTriumphApp app = null;
    /**
     * Not changed in this class; it gates both showing and updating the notification.
     */
    private boolean notificationsEnabled = true;
    /**
     * Last non-empty text shown; reused when updateNotification receives an empty string.
     */
    private String notificationText = "";

    /**
     * Dropped without error if the worker thread has not been started.
     */
    public void sendBluetoothDevice(BluetoothDevice device){
        // 1: connect to the given Bluetooth device
        sendMessage(1, device);
    }

    /**
     * Relies on repository from onCreate; the link is registered before the worker thread starts.
     */
    public void initServiceThread(){
        Logger.logVerbose(logTag, "initServiceThread " + Thread.currentThread().getId());

        sppConnection = new ClusterLink(this, repository);
        sppConnection.addDevice();

        workerThread = new SppCommThread(app);
        workerThread.start();
    }

    public boolean isBound() {
        return bound;
    }

    /**
     * Clearing workerThread and handler turns later sendMessage calls into no-ops until
     * initServiceThread runs again; sppConnection itself is kept.
     */
    public void stopThreads() {

        if (sppConnection != null) {
            sppConnection.removeDevice();
        }

        if (workerThread != null) {
            workerThread.unregisterListener();
            workerThread.stopConnectionThread();
            workerThread.interrupt();
        }
        workerThread = null;
        handler = null;
    }

    @Override
    public IBinder onBind(Intent intent) {

        Logger.logVerbose(logTag, "onBind");
        showForegroundNotification(getString(R.string.str_foreground_notification_connect_msg));
        bound = true;
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logVerbose(logTag, "onCreate");

        // The cast assumes the manifest's application class; the repository is the journey
        // manager's settings.
        app = (MyTriumphApp) getApplicationContext();
        JourneyManager journeyManager = JourneyManager.getInstance(app);
        repository = journeyManager.getSettings();

    }

    @Override
    public void onDestroy() {
        Logger.logVerbose(logTag, "onDestroy");
        bound = false;
        stopThreads();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);
        Logger.logVerbose(logTag, "onStartCommand " + Thread.currentThread().getId());
        // START_STICKY only matters if the service was also started; a service that is only bound
        // is unaffected.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // stopForeground(false) leaves the notification visible after the service leaves the
        // foreground; the default onUnbind result does not request onRebind.
        if(notificationsEnabled)
            stopForeground(false);
        bound = false;
        stopThreads();
        return super.onUnbind(intent);
    }

    private void showForegroundNotification(String message){

        // If notifications are disabled nothing happens, and the service is then not foreground.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            if(notificationsEnabled) {
                notificationText = message;
                // Needs a current activity: tapping the notification reopens that activity's
                // class.
                Activity activity = MyTriumphApp.getInstance().getCurrentActivity();
                Logger.logInfo(logTag, "showForegroundNotification " + activity.getClass().getName());
                Intent notificationIntent = new Intent(getApplicationContext(), activity.getClass());
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels are required from Android O and are created before the builder refers
                // to the id; importance is constructed as DEFAULT and then set to LOW.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    String NOTIFICATION_CHANNEL_ID = "com.quaterio.meldania";

                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        "Channel One", NotificationManager.IMPORTANCE_DEFAULT);

                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "com.quaterio.meldania");
                builder.setContentTitle(getString(R.string.str_app_name_caps));
                builder.setContentText(message);
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setWhen(System.currentTimeMillis());
                builder.setContentIntent(pendingIntent);
                builder.setPriority(Notification.PRIORITY_DEFAULT);

                Notification notification = builder.build();

                // Uses the same id as the notify call in updateNotification, so later updates
                // replace this notification.
                startForeground(2000, notification);
            }
        }
    }

    /**
     * Unlike stopThreads, this keeps the thread reference and the link, and only tells the
     * connection thread to stop.
     */
    public void stopWorker()
    {
        if(workerThread!=null)
            workerThread.stopConnectionThread();
    }

    /**
     * Refreshes the worker's reply handler before each send, then posts what=message, obj=value.
     * Nothing is sent, and no error is raised, while workerThread or its handler is null.
     */
    public void sendMessage(int message, Object value){
        if(workerThread!=null) {
            workerThread.setReplyHandler(handler);
        }
        // This local shadows the field: from here on, handler is the worker's inbound handler, not
        // the reply handler.
        Handler handler = workerThread != null ? workerThread.getEventHandler() : null;
        if(handler!=null) {
            Message btMessage = handler.obtainMessage();
            btMessage.what = message;
            btMessage.obj = value;
            handler.sendMessage(btMessage);
        }
    }

    /**
     * Local binder
     */
    public class LocalBinder extends Binder {
        public CommunicationService getService() {
            return CommunicationService.this;
        }
    }

    /**
     * Same content as showForegroundNotification but does not create the channel, so the caller
     * creates it first.
     */
    private Notification buildNotification(String text) {
        Activity activity = MyTriumphApp.getInstance().getCurrentActivity();
        Logger.logInfo(logTag, "getMyActivityNotification - " + activity.getClass().getName());

        Intent notificationIntent = new Intent(getApplicationContext(), activity.getClass());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "com.quaterio.meldania");
        builder.setContentTitle(getString(R.string.str_app_name_caps));
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setPriority(Notification.PRIORITY_DEFAULT);

        return builder.build();
    }

    /**
     * Passes the handler on at once if the worker exists; otherwise sendMessage passes it once a
     * worker is running.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        if(workerThread!=null)
            workerThread.setReplyHandler(handler);
    }

    /**
     * message must be non-null, and an empty one re-posts the previous text. notify does not make
     * the service foreground.
     */
    public void updateNotification(String message){
        if(notificationsEnabled) {
            if (!message.isEmpty()) {
                notificationText = message;
            }
            NotificationManager notificationManger = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String NOTIFICATION_CHANNEL_ID = "com.quaterio.meldania";

                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "Channel One", NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                notificationManger.createNotificationChannel(notificationChannel);
            }
            notificationManger.notify(2000, buildNotification(notificationText));
        }

    }

}
