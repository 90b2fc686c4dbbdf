package uk.co.galdedex.mytriumph.app.OfflineServices;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.app.offline_framework.OfflineStartStopService;

/**
 * Starts the upload of the offline request queue (OfflineStartStopService) as a job that runs once
 * a network is available.
 */
public class OfflineSync {

    static final int JOB_ID = 2020;

    /** Whether the sync job is scheduled or running. */
    public static boolean isRunning(MyTriumphApp app) {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler != null && scheduler.getPendingJob(JOB_ID) != null;
    }

    public static void start(MyTriumphApp app) {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(app, OfflineStartStopService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build());
        }
    }
}
