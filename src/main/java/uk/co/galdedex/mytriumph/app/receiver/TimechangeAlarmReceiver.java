/*
 * Reapplies the backlight whenever this broadcast arrives. It reads the int extra "MODE" (0 when
 * absent), takes the settings from the JourneyManager instance, and has a new BacklightManager
 * apply the default backlight and then the current mode. The mode is only logged.
 */
package uk.co.galdedex.mytriumph.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.core.managers.backlight.BacklightManager;
import uk.co.galdedex.mytriumph.navigation.events.JourneyManager;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

public class TimechangeAlarmReceiver extends BroadcastReceiver {
    private String tag = TimechangeAlarmReceiver.class.getSimpleName();
    private SinkManager settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger2.logInfo(tag, "onReceive - TimechangeAlarmReceiver");
        int mode = intent.getIntExtra("MODE", 0);
        // The settings are fetched again on each broadcast, so the field holds those of the latest
        // one.
        settings = JourneyManager.getInstance(context).getSettings();

        BacklightManager backlightManager = new BacklightManager(context, settings);
        backlightManager.applyDefaultBacklight();
        backlightManager.applyCurrentMode();

        FileLogger2.logInfo(tag, "mode=" + mode);
    }
}
