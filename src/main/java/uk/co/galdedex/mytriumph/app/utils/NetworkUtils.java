package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static NetworkUtils instance = new NetworkUtils();

    private static Context appContext;

    private boolean connected = false;
    private ConnectivityManager connectivityManager;

    public static NetworkUtils getInstance(Context context) {
        appContext = context.getApplicationContext();
        return instance;
    }

    public boolean isNetworkAvailable() {
        try{
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        }
        catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Logger.logWarning("connectivity", e.toString());
        }
        return connected;
    }

}
