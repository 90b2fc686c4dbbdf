package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;

import uk.co.galdedex.mytriumph.app.local_notificatons.ReminderScheduler;

/**
 * Setup that runs once the rider is signed in, before the next screen opens: the weekly reminder
 * to verify the phone number is scheduled (ReminderScheduler skips it once the number is
 * verified).
 */
public class PostLoginSetup {
    private final Context context;

    public PostLoginSetup(Context context) {
        this.context = context;
    }

    /**
     * Each call reschedules the reminder. ReminderScheduler decides whether a verified number
     * skips it.
     */
    public void run() {
        new ReminderScheduler(context).rescheduleOtpAtDefault();
    }
}
