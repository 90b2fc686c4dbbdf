/*
 * Runs as a scheduled job that uploads the local app log to cloud storage at the path
 * StorageRefHolder saved. The job ends at once when there is no path or no file. Otherwise it
 * starts the upload and stays open until a listener calls jobFinished(), asking for a retry only
 * on failure.
 */
package uk.co.galdedex.mytriumph.app.AppLogSync;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Environment;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * Job that uploads the app log (Maximus/meldania_logs.log, written by FileLogger2) to the cloud
 * storage path StorageRefHolder remembered for the ride. A failed upload is retried by the job
 * scheduler.
 */
public class BetaLogSync extends JobService {

    private static final String BUCKET = "gs://log-uploads.example";

    @Override
    public boolean onStartJob(final JobParameters params) {
        String remotePath = StorageRefHolder.getRemotePath(this);
        File log = new File(new File(Environment.getExternalStorageDirectory(), "Maximus"), "meldania_logs.log");
        // Returning false tells the scheduler the work is done and nothing is rescheduled.
        if (remotePath == null || !log.exists()) {
            Logger.logInfo("BetaLogSync", "nothing to upload");
            return false;
        }
        UploadTask upload;
        try {
            upload = FirebaseStorage.getInstance().getReferenceFromUrl(BUCKET).child(remotePath)
                    .putStream(new FileInputStream(log));
        } catch (FileNotFoundException e) {
            // The file can vanish between the exists() check and opening it; the job then ends
            // without a retry.
            return false;
        }
        upload.addOnSuccessListener(snapshot -> {
            Logger.logInfo("BetaLogSync", "app log uploaded to " + remotePath);
            jobFinished(params, false);
        });
        upload.addOnFailureListener(e -> {
            Logger.logInfo("BetaLogSync", "app log upload failed: " + e.getMessage());
            // Passing true asks the scheduler to run the job again later.
            jobFinished(params, true);
        });
        // True keeps the job alive while the upload runs asynchronously.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // If the system stops the job early, true asks for it to be rescheduled.
        return true;
    }
}
