/*
 * Static helpers that control the background send job and the ad-hoc ride tracking service. The
 * send job is always addressed by job id 1, so scheduling, cancelling and the pending check all
 * refer to one job, and scheduling again replaces it. Binding and unbinding share the single
 * static adHocConnection, and each is guarded by a check of running service class names.
 */
package uk.co.galdedex.mytriumph.core.telemetry;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.List;

import uk.co.galdedex.mytriumph.app.dmonly.Services.AdHocRideService;
import uk.co.galdedex.mytriumph.app.dmonly.Services.SendDataService;
import uk.co.galdedex.mytriumph.app.utils.Logger;

public class ServiceScheduler {

    /**
     * Compares fully qualified class names exactly and logs every name it sees along the way.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            Logger.logInfo("Running Services", service.service.getClassName());
            if (service.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static void scheduleSendJob(Context context)
    {

        ComponentName serviceComponent = new ComponentName(context, SendDataService.class);
        JobInfo.Builder builder = new JobInfo.Builder(1, serviceComponent);
        // The job runs once, after at least this delay, and only while some network is connected.
        builder.setMinimumLatency(600000); // 10 minutes
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    /**
     * One connection object is shared by every call, and unbindService must receive this same
     * instance. The service field is set only on connection, and tracking starts with false as
     * soon as the bind completes.
     */
    static ServiceConnection adHocConnection = new ServiceConnection() {
        AdHocRideService service;
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            service = ((AdHocRideService.LocalBinder) binder).getService();
            service.startRideTracking(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Relies on the service captured in onServiceConnected. Android calls this when the
            // bound service's process is lost, not on a normal unbind.
            service.stopRideTracking();
        }
    };

    public static void bindAdHocService(Context context)
    {

        // BIND_AUTO_CREATE creates the service if needed. The running check skips binding when the
        // service is already up.
        if (!isServiceRunning(context, "uk.co.galdedex.mytriumph.app.dmonly.Services.AdHocRideService"))
            context.bindService(new Intent(context, AdHocRideService.class), adHocConnection, Context.BIND_AUTO_CREATE);

    }

    public static void unbindAdHocService(Context context)
    {

        if (isServiceRunning(context, "uk.co.galdedex.mytriumph.app.dmonly.Services.AdHocRideService"))
            context.unbindService(adHocConnection);

    }

    public static void cancelSendJob(Context context)
    {

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(1);
    }

    public static boolean isSendJobPending(Context context)
    {

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        for (JobInfo job: pendingJobs) {
            if (job.getId()==1){
                return true;
            }
        }
        return false;
    }
}
