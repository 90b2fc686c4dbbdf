/*
 * Scheduled job that reads the fused provider's last known location once per run, sends it as a
 * telemetry packet and feeds it into the shared RideStatsCalculator. onCreate prepares the
 * location client and the calculator. onStartJob stores the job parameters, starts the
 * asynchronous lookup and returns true so that the job stays open. Each path (a missing
 * permission, no location, or a finished send) ends with jobFinished(params, false), so the job is
 * not rescheduled as a retry.
 */
package uk.co.galdedex.mytriumph.app.dmonly.Services;

import android.Manifest;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.telemetry.PacketSender;
import uk.co.galdedex.mytriumph.core.telemetry.RideStatsCalculator;

public class PacketUpdateService extends JobService {
    private FusedLocationProviderClient locationClient;
    RideStatsCalculator repository;
    Location lastLocation;
    /**
     * Holds the parameters of the job in progress. They are copied into a local first, so the
     * callback finishes the job it was started for even if a later start overwrites this field.
     */
    private JobParameters currentParams;

    private void requestAndSendLocation() {
        final JobParameters params = currentParams;
        // Both fine and coarse location permission must be granted; otherwise the job ends at once
        // without sending anything.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    // The last known location may be missing even when the task completes
                    if (task.isSuccessful() && task.getResult() != null) {
                        lastLocation = task.getResult();
                        Logger.logInfo("PacketUpdateService", lastLocation.getLatitude() + "");
                        // Sending runs on a new thread, off the thread that delivers the task
                        // callback. The finally block ends the job even when sending or the stats
                        // update throws.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new PacketSender(getApplicationContext()).onLocation(lastLocation);
                                    repository.updateStats(lastLocation);
                                } finally {
                                    jobFinished(params, false);
                                }
                            }
                        }).start();
                    } else {
                        Logger.logInfo("PacketUpdateService", "No location");
                        jobFinished(params, false);
                    }
                }
            });
        } else {
            jobFinished(params, false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        repository = RideStatsCalculator.getInstance();
        repository.setContext(getApplicationContext());
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        currentParams = jobParameters;
        requestAndSendLocation();
        // Returning true keeps the job running until jobFinished() is called when the work ends.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false tells the scheduler not to reschedule a job that it stops early.
        return false;
    }
}
