/*
 * Keeps at most one weekly repeating AlarmManager alarm per reminder kind, OTP or emergency
 * contact. The broadcast PendingIntent itself serves as the record of whether that alarm exists.
 * The schedule methods return without change when their precondition fails or isAlarmSet finds an
 * alarm, so a second call keeps the first alarm's time. setAlarm, cancelAlarm and isAlarmSet each
 * rebuild an identical intent, so lookup, registration and cancellation all match one
 * PendingIntent.
 */
package uk.co.galdedex.mytriumph.app.local_notificatons;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.GregorianCalendar;

import uk.co.galdedex.mytriumph.app.utils.AppPreferences;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

/**
 * Schedules and cancels weekly reminder alarms. Each alarm is identified by its action string and
 * its receiver, since the category and request code 100 are the same for all of them.
 */
public class ReminderScheduler {
    /**
     * Supplies the alarm service and the PendingIntents; every method reads it, so a null context
     * fails on first use.
     */
    Context context = null;
    public ReminderScheduler(Context context) {
        this.context = context;
    }

    /**
     * Returns the current time unless a re-check shows it already behind the clock. In that case
     * the fields are moved to Sunday 10:00:00 of the calendar's current week, with milliseconds
     * left as they were. Which Sunday that is depends on the locale's first day of week: on a
     * Wednesday, weeks starting Sunday put it three days back, and weeks starting Monday put it
     * four days ahead.
     */
    private Calendar defaultAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        if (calendar.getTimeInMillis() < System.currentTimeMillis() || calendar.before(new GregorianCalendar())) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
        return calendar;
    }

    public void scheduleEmergencyAtDefault() {
        scheduleEmergency(defaultAlarmTime());
    }

    public void scheduleOtp(Calendar calendar) {
        UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
        // A null profile or an already verified OTP needs no reminder, and an existing OTP alarm
        // keeps its original time.
        if (userProfile == null || userProfile.isOtpVerified() || isAlarmSet("OTP_NOTIFICATION")) {
            return;
        }
        setAlarm("OTP_NOTIFICATION", calendar);
    }

    public void rescheduleOtpAtDefault() {
        // Cancelling first clears the PendingIntent, so the isAlarmSet check in scheduleOtp passes
        // and the default time takes effect.
        cancelOtpAlarm();
        scheduleOtp(defaultAlarmTime());
    }

    public void cancelEmergencyAlarm() {
        if (isAlarmSet("EMERGENCY_CONTACT_NOTIFICATION")) {
            cancelAlarm("EMERGENCY_CONTACT_NOTIFICATION");
        }
    }

    public void cancelOtpAlarm() {
        if (isAlarmSet("OTP_NOTIFICATION")) {
            cancelAlarm("OTP_NOTIFICATION");
        }
    }

    public void scheduleEmergency(Calendar calendar) {
        if (new AppPreferences(context).isFlagSet() || isAlarmSet("EMERGENCY_CONTACT_NOTIFICATION")) {
            return;
        }
        setAlarm("EMERGENCY_CONTACT_NOTIFICATION", calendar);
    }

    /**
     * Unlike rescheduleOtpAtDefault, this does not cancel first. An existing emergency alarm keeps
     * its time, and the call then behaves exactly like scheduleEmergencyAtDefault.
     */
    public void rescheduleEmergencyAtDefault() {
        scheduleEmergency(defaultAlarmTime());
    }

    private void setAlarm(String alarmType, Calendar calendar) {
        Logger.logInfo("Reminder", "setAlarm - " + alarmType);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context.getApplicationContext(), receiverFor(alarmType));
        intent.setAction(alarmType);
        intent.addCategory("android.intent.category.DEFAULT");
        // 604800000 ms is 7 × 24 × 3600 × 1000, one week. A trigger time in
        // the past fires as soon as the alarm is set.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 604800000L,
                PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Logger.logInfo("Reminder", "setAlarm - " + calendar.getTime());
    }

    private void cancelAlarm(String alarmType) {
        Logger.logInfo("Reminder", "stopAlarm - " + alarmType);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context.getApplicationContext(), receiverFor(alarmType));
        intent.setAction(alarmType);
        intent.addCategory("android.intent.category.DEFAULT");
        // The same intent and request code as in setAlarm let AlarmManager.cancel match the
        // registered alarm. Cancelling the PendingIntent as well makes a later FLAG_NO_CREATE
        // lookup in isAlarmSet return null.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);
        broadcast.cancel();
    }

    /** The OTP alarm goes to the OTP prompt, every other one to the emergency-contact prompt. */
    private Class<?> receiverFor(String alarmType) {
        return alarmType.equals("OTP_NOTIFICATION") ? OtpReminderReceiver.class : EmergencyReminderReceiver.class;
    }

    private boolean isAlarmSet(String alarmType) {
        Logger.logInfo("Reminder", "alarmType - " + alarmType);
        Intent intent = new Intent(context.getApplicationContext(), receiverFor(alarmType));
        intent.setAction(alarmType);
        intent.addCategory("android.intent.category.DEFAULT");
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches.
        // Matching compares action, component, categories and request code, but not extras.
        boolean alarmSet = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_NO_CREATE) != null;
        Logger.logInfo("MaximusReminder", "alarm [alarmType] is " + (alarmSet ? "" : "not") + " working...");
        return alarmSet;
    }
}
