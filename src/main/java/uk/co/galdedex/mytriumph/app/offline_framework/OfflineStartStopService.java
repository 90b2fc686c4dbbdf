/*
 * Runs a job that starts a RequestQueueHandler thread, passing it a RideApiClient and this
 * service. The job stays open until finishJob reports completion with the saved params.
 */
package uk.co.galdedex.mytriumph.app.offline_framework;

import android.app.job.JobParameters;
import android.app.job.JobService;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.api.request.RideApiClient;

public class OfflineStartStopService extends JobService {
    JobParameters jobParams;

    @Override
    public boolean onStartJob(JobParameters params) {
        new RequestQueueHandler(getApplicationContext(), new RideApiClient(), 123242, this).start();
        Logger.logInfo("OfflineStartStopService", "onStartJob");
        jobParams = params;
        // true keeps the job running after this returns, until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // true asks the system to reschedule the job when it is stopped early.
        return true;
    }

    public void finishJob(boolean finish){
        jobFinished(jobParams, finish);
    }
}
