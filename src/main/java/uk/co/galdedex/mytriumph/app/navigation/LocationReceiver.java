/*
 * Receiver that writes a log entry for every broadcast it gets and then compares the action with
 * "BROADCAST_ACTION"; no further work follows either way.
 */
package uk.co.galdedex.mytriumph.app.navigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.galdedex.mytriumph.app.utils.FileLogger2;

public class LocationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger2.logError("LocationBroadcastReceiver", "onReceive - LocationBroadcastReceiver");
        if (intent.getAction().equals("BROADCAST_ACTION"))
        {

        }
    }
}
