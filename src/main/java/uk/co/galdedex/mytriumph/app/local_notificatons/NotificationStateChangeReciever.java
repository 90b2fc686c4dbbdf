/*
 * Logs the action of each broadcast it receives under its own tag and takes no other step.
 */
package uk.co.galdedex.mytriumph.app.local_notificatons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.galdedex.mytriumph.app.utils.Logger;

public class NotificationStateChangeReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("NotificationStateChangeReciever", intent.getAction());
    }
}
