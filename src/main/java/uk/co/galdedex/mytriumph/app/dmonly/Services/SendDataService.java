/*
 * Job that uploads pending packets through PacketSender.start on a worker thread and ends the job
 * when the upload returns. Each run also schedules the next send job through ServiceScheduler, so
 * every run queues its successor.
 */
package uk.co.galdedex.mytriumph.app.dmonly.Services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.telemetry.PacketSender;
import uk.co.galdedex.mytriumph.core.telemetry.ServiceScheduler;

public class SendDataService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new PacketSender(getApplicationContext()).start();
                jobFinished(jobParameters, false);
            }
        }).start();
        Logger.logInfo("SendDataService", "service called");
        // The next job is scheduled right away, without waiting for the upload thread and
        // regardless of how the upload turns out.
        ServiceScheduler.scheduleSendJob(getApplicationContext());
        // The job is reported as still running; jobFinished() is called from the upload thread.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
