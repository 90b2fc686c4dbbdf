// Stand-in for Firebase Messaging's FirebaseMessagingService (Firebase needs Google Play services and Google's
// servers). A message arrives as an intent to the service, action MESSAGING_EVENT with the message in its
// extras, or NEW_TOKEN with the token in extra "token"; each is handled off the main thread, as Firebase does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        new Thread(() -> {
            if (ACTION_NEW_TOKEN.equals(action)) onNewToken(extras.getString("token"));
            else if (ACTION_MESSAGING_EVENT.equals(action)) onMessageReceived(new RemoteMessage(extras));
            stopSelfResult(startId);
        }, "FirebaseMessagingService").start();
        return START_NOT_STICKY;
    }
}
