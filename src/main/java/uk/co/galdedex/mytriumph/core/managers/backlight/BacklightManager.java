/*
 * Chooses a backlight mode from the device's local clock, sends it to the SinkManager, and arms an
 * exact wake-up alarm so that TimechangeAlarmReceiver is broadcast at the next window boundary.
 * applyCurrentMode is the entry point: it computes the mode from today's time windows, sends it,
 * and then calls scheduleAlarm. scheduleAlarm cancels any matching pending alarm before it sets
 * the new one. All alarms share request code 1000 and differ only by the MODE extra.
 */
package uk.co.galdedex.mytriumph.core.managers.backlight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import uk.co.galdedex.mytriumph.app.receiver.TimechangeAlarmReceiver;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.sink.manager.SinkManager;

// Backlight modes: 0 day, 1 twilight morning, 2 night, 3 twilight evening
public class BacklightManager {
    Context context = null;
    SinkManager controller = null;

    public BacklightManager(Context ctx, SinkManager sinkManager) {
        context = ctx;
        controller = sinkManager;
    }

    private long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    private int computeBacklightMode()
    {
        int mode = 0;

        // The windows are built on today's date, and any time outside the morning, day and evening
        // windows, including after midnight and before 05:30, falls to night. For example, at
        // 18:00 the evening window matches and the mode is 3, while at 02:00 nothing matches and
        // the mode is 2.
        long twilightMorningStart = timeAt(5,30, 0,0);
        long twilightMorningEnd = timeAt(7,29, 59,0);
        long dayStart = timeAt(7,30, 0,0);
        long dayEnd = timeAt(17,29, 59,0);
        long twilightEveningStart = timeAt(17,30, 0,0);
        long twilightEveningEnd = timeAt(19,29, 59,0);
        long nightStart = timeAt(19,30, 0,0);
        long nightEnd = timeAt(5,29, 59,1);

        long now = currentTimeMillis();

        if(now >= twilightMorningStart && now <= twilightMorningEnd){
            mode = 1;
            FileLogger2.logInfo("BacklightManager","MODE_TWILIGHT_MORNING");
        }else if(now >= dayStart && now <= dayEnd){
            mode = 0;
            FileLogger2.logInfo("BacklightManager","MODE_DAY");
        }else if(now >= twilightEveningStart && now <= twilightEveningEnd){
            mode = 3;
            FileLogger2.logInfo("BacklightManager","MODE_TWILIGHT_EVENING");
        }else{
            mode = 2;
            FileLogger2.logInfo("BacklightManager","MODE_NIGHT");
        }

        return  mode;
    }


    /**
     * Sends mode 0 through sendBlControlMode, which is a different SinkManager call from the
     * time-based sendBlMode.
     */
    public void applyDefaultBacklight() {
        //使用默认背光模式
        controller.sendBlControlMode(0);
    }


    public void applyCurrentMode()
    {
        int backlightmode = computeBacklightMode();
        FileLogger2.logInfo("Deeps setBacklightMode", "" + backlightmode);
        // Both twilight modes send display value 1, so the display only sees day 0, twilight 1 and
        // night 2. The full mode 3 is still used to pick the alarm time.
        switch (backlightmode)
        {
            case 0:
                controller.sendBlMode(0);
                break;
            case 1:
                controller.sendBlMode(1);
                break;
            case 2:
                controller.sendBlMode(2);
                break;
            case 3:
                controller.sendBlMode(1);
                break;
        }

        //重新设置闹钟
        scheduleAlarm(backlightmode);
    }

    private long timeAt(int hour, int minute, int second, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.add(Calendar.DATE, dayOffset);

        return c.getTimeInMillis();
    }


    private boolean isAlarmSet(int mode) {
        boolean flag = false;

        Intent intent = new Intent(context.getApplicationContext(), TimechangeAlarmReceiver.class);
        intent.putExtra("MODE", mode);

        // With FLAG_NO_CREATE, getBroadcast returns null instead of making a PendingIntent when
        // none matches. Matching ignores extras, so an alarm armed for any mode under request code
        // 1000 counts as set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_NO_CREATE);

        if (pendingIntent != null)
            flag = true;

        FileLogger2.logInfo("BacklightManager", "isAlarmSet mode is " + (flag ? "" : "not") + " working...");

        return flag;
    }

    private long nextAlarmTime(int mode)
    {
        long time = 0;
        FileLogger2.logDebug("BacklightManager", "getNextAlarmTimeFromMode " + mode);
        switch (mode)
        {
            // Each mode's alarm falls at the start of the window that follows it: day ends at
            // 17:30, morning twilight at 07:30 and evening twilight at 19:30.
            case 0:
                time = timeAt(17,30, 0,0);
                break;
            case 1:
                time = timeAt(7,30, 0,0);
                break;
            case 2:
                // Night spans midnight, so the next morning is today's 05:30 if it is still
                // ahead, otherwise tomorrow's.
                time = timeAt(5,30, 0,0);
                if (time <= currentTimeMillis())
                    time = timeAt(5,30, 0,1);
                break;
            case 3:
                time = timeAt(19,30, 0,0);
                break;
        }
        return time;
    }

    public void scheduleAlarm(int mode)
    {
        // Any existing alarm is cancelled before the new one is armed, so only one pending alarm
        // remains under request code 1000.
        long time = nextAlarmTime(mode);

        FileLogger2.logInfo("scheduleAlarm", "backlightmode=" + mode + ", time=" + time);

        //stop alarm
        if( isAlarmSet(mode) )
            stopAlarm(mode);

        //set alarm
        setAlarm(mode, time);
    }


    private void setAlarm(int mode, long time) {

        Intent intent = new Intent(context, TimechangeAlarmReceiver.class);
        intent.putExtra("MODE", mode);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time even while the device sleeps.
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its MODE extra with
        // this one.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd hh:mm:ss aaa yyyy");

        Calendar calendar = Calendar.getInstance();
        FileLogger2.logDebug("BacklightManager", "11setAlarm " + sdf.format(calendar.getTime()) + ", current time=" + System.currentTimeMillis());

        calendar.setTimeInMillis(time);
        FileLogger2.logDebug("BacklightManager", "22setAlarm " + sdf.format(calendar.getTime()) + ", current time=" + System.currentTimeMillis() + ", time=" + time);
    }


    private void stopAlarm(int mode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context.getApplicationContext(), TimechangeAlarmReceiver.class);
        intent.putExtra("MODE", mode);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Cancelling the PendingIntent as well as the alarm removes it entirely, so a later
        // FLAG_NO_CREATE lookup in isAlarmSet finds nothing.
        alarmManager.cancel(pendingIntent);

        pendingIntent.cancel();

        FileLogger2.logInfo("BacklightManager", "stopAlarm - " + mode);
    }

}
