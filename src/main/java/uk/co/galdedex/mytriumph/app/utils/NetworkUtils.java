/*
 * Reports whether the device has a usable network connection and relays connectivity broadcasts to
 * a listener. isNetworkAvailable asks ConnectivityManager for the active network and caches the
 * answer in a static field. onReceive re-runs that check on each broadcast and passes the result
 * to featureGateListener. All state is static and shared by every caller. The context comes from
 * getInstance, from or onReceive, or falls back to MyTriumphApp.getInstance() when none has been
 * stored yet.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import uk.co.galdedex.mytriumph.MyTriumphApp;

/**
 * Connectivity checks, and the connectivity receiver MyTriumphApp registers: each change is
 * handed to the one FeatureGateListener.
 */
public class NetworkUtils extends BroadcastReceiver {

    public interface FeatureGateListener {
        void onConnectionChanged(boolean connected);
    }

    /**
     * While this is null, onReceive still runs the check but tells no one.
     */
    public static FeatureGateListener featureGateListener;

    private static NetworkUtils instance = new NetworkUtils();

    private static Context appContext;

    /**
     * Holds the last successful result, and is returned when a check throws, so a failing check
     * reports the previous state (false before any success).
     */
    private static boolean connected = false;
    private static ConnectivityManager connectivityManager;

    public static NetworkUtils getInstance(Context context) {
        // Only the application context is kept in the static field, never the passed context
        // itself.
        appContext = context.getApplicationContext();
        return instance;
    }

    public static NetworkUtils from(Context context) {
        return getInstance(context);
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast refreshes the stored context before the check uses it.
        appContext = context.getApplicationContext();
        boolean online = isNetworkAvailable();
        if (featureGateListener != null) {
            featureGateListener.onConnectionChanged(online);
        }
    }

    public static boolean isNetworkAvailable() {
        try{
            if (appContext == null) {
                appContext = MyTriumphApp.getInstance();
            }
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // All three must hold; a null active network counts as offline.
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        }
        catch (Exception e) {
            // Any exception is logged, and the method falls through to return the cached value.
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Logger.logWarning("connectivity", e.toString());
        }
        return connected;
    }

}
