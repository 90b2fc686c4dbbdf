package uk.co.galdedex.mytriumph.app.offline_framework;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao2;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.RideDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;
import uk.co.galdedex.mytriumph.app.utils.FileLogger2;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

/**
 * Uploads navengine_ log files to Firebase Storage one at a time for the ride named in the job's
 * extras. onStartJob looks up the ride and the biker in the Room database. When the ride belongs
 * to a biker it sets a first storage reference, then runs UploadRetryTask. That task lists the log
 * directory and, after a delay, hands the first file to uploadLogFile. On success the file is
 * deleted and the task runs again, so the chain continues until the directory holds no more such
 * files. The listeners and the task share logFiles, storageRef, uploadTask and the upload flags.
 */
public class UploadLogFileService extends JobService {


    /**
     * Read once, when the instance is created. Upload session URIs from failures and progress are
     * stored here.
     */
    UserSession userSession = SecurePrefs.getInstance().getUserSession();
    StorageReference storageRef;
    UploadTask uploadTask = null;
    /**
     * Set by the failure and success listeners. Only logged, never used to branch.
     */
    boolean uploadFailed = false;
    /**
     * Guards the progress listener so the session URI is passed to userSession just once per
     * service instance.
     */
    private boolean downloadUriSet = false;
    private long rideId;
    private long bikerId;
    private Uri downloadUri;
    private ArrayList<File> logFiles;
    private  JobParameters jobParams;
    private  String logTag =   UploadLogFileService.class.getSimpleName();
    private FirebaseStorage storage;

    @Override
    public boolean onStartJob(JobParameters jobParams) {
        this.jobParams = jobParams;
        // A missing extra reads as 0, which then goes to the ride lookup.
        rideId = jobParams.getExtras().getLong("ride_id");
        RideDetailsEntity rideEntity = getRideDao().getRide(rideId);
        BikerEntity biker = getBikerDao().getBiker();
        if(biker!=null){
            bikerId = biker.getId();

            storage = FirebaseStorage.getInstance();
            // storageRef is set only here, or in uploadLogFile when it is already non-null.
            // Without a ride whose biker id is not -1, uploadLogFile creates no upload task.
            if(rideEntity != null && rideEntity.getBiker_id() != -1)
            {
                // With bikerId 7 and rideId 42, logPath gives
                // "/<year>/PRODUCTION/7/42-<timestamp>/P-7-42-<timestamp>-NE.log". The two
                // timestamps come from separate calls, so they can differ if a second passes
                // between them.
                File file = new File(logPath());
                Logger.logDebug(logTag, file.getPath());
                // uploadLogFile swaps this for a freshly timed path before uploading, so here its
                // non-null value is what allows uploads to start.
                storageRef = storage.getReferenceFromUrl("gs://log-uploads.example").child(file.getPath());
                FileLogger2.appendToLogFile(logTag+ "isFileUploadFail="+uploadFailed);

            }
            UploadRetryTask uploadRetryTask = new UploadRetryTask();
            // run() is called directly, so the Handler it builds binds to the looper of the thread
            // running onStartJob. The delayed upload runs on that same thread.
            uploadRetryTask.run();
            // Logged before the delayed upload has started, so it shows the flag as it stood
            // before this job's upload.
            FileLogger2.appendToLogFile(logTag+ "isFileUploadFail="+uploadFailed);
        }

        // true keeps the job alive past this call. The success listener calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParams) {
        FileLogger2.appendToLogFile(logTag+ "onStopJob"+ "isFileUploadFail="+uploadFailed);


        // false tells the system not to reschedule a job stopped before it finished.
        return false;
    }


    private ArrayList<File> findNavengineLogs(){
        ArrayList<File> fArr = new ArrayList<File>();
        try {
            File dir = new File(BikeConstants.selectedBrand);
            // listFiles gives null when the path is not a readable directory. The loop then
            // throws, the catch absorbs it, and an empty list comes back.
            File[] files = dir.listFiles();
            for (File file : files)
                if (file.getName().startsWith("navengine_")) {
                    fArr.add(file);
                }
        }catch (Exception e){
            e.printStackTrace();
        }

        return fArr;
    }

    private RideDetailsDao getRideDao() {
        return MeldaNiaRoomDataBase.getInstance(this).getRideDetailsDao();
    }

    /*
    * @Return: current system time in timestamp format
    * */
    private String getTimestamp() {
        String format = "yyyyMMddHHmmss";
        // 14 digits, year down to second, in the device's default time zone.
        return new SimpleDateFormat(format).format(new Date());
    }

    private String logPath() {
        return "/" + getYear() + "/PRODUCTION/" + bikerId + "/" + rideId + "-" + getTimestamp() + "/P-" + bikerId + "-" + rideId + "-" + getTimestamp() + "-" + "NE.log";
    }

    /*
    * @Return: current system time in year format
    * */
    private String getYear() {
        String format = "yyyy";
        return new SimpleDateFormat(format).format(new Date());
    }

    private BikerDao2 getBikerDao() {
        return MeldaNiaRoomDataBase.getInstance(this).getBikerDao2();
    }

    /**
     * true asks the system to reschedule the job, false ends it; jobParams must already be set by
     * onStartJob.
     */
    public void finishJob(boolean finish){
        jobFinished(jobParams,finish);
    }

    /**
     * Each run rebuilds logFiles from the directory and uploads only its first entry. Deleting
     * that file on success is what moves the next run on to another file.
     */
    public class UploadRetryTask implements Runnable{
        @Override
        public void run() {
            logFiles = findNavengineLogs();
            final Handler handler = new Handler();
            // Milliseconds, so each upload starts about one second after the directory is listed.
            final int delay = 1000;
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // An empty list ends the chain; nothing more is scheduled.
                        if(logFiles.size() != 0){
                            uploadLogFile(rideId, logFiles.get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, delay);
        }
    }

    public void uploadLogFile(long rideID, final File navengineLog){
        String filePath = "/navengine_" + rideID + ".log";
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(navengineLog);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(storageRef != null) {
            // Each file gets the path of its own upload time, so a later upload does not replace
            // an earlier one.
            storageRef = storage.getReferenceFromUrl("gs://log-uploads.example").child(logPath());
            uploadTask = storageRef.putStream(stream);
        }
        if(userSession!= null){
            userSession.prepareUpload();
            if (downloadUri != null) {
                Logger.logDebug(logTag, "uploadTask"+navengineLog.getName());
            }
            if (uploadTask != null) {
                uploadTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Logger.logDebug(logTag, "FileFile NOT on FCM");
                        // The failure is read as a StorageException to get its error code.
                        int errorCode = ((StorageException) exception).getErrorCode();
                        String errorMessage = exception.getMessage();
                        Logger.logDebug(logTag, "uploadTask Fails"+errorCode+":"+errorMessage);
                        FileLogger2.appendToLogFile(logTag + "uploadTask Fails"+errorCode+":"+errorMessage);

                        // The session URI of the failed upload is kept in userSession.
                        Uri sessionUri = uploadTask.getSnapshot().getUploadSessionUri();
                        userSession.setUploadSessionUri(sessionUri);
                        uploadFailed = true;
                    }
                });

                uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        Logger.logDebug(logTag, "File uploaded on FCM");
                        FileLogger2.appendToLogFile(logTag + "File uploaded on FCM");
                        uploadFailed = false;
                        // Ends the job without rescheduling, while the calls below still start the
                        // upload of any further file.
                        jobFinished(jobParams,false);
                        // Rebuilt from the directory and the first list entry, which is the file
                        // just uploaded. If the delete fails, the next listing finds the same file
                        // and uploads it again.
                        File nvlog = new File(BikeConstants.selectedBrand+"/"+logFiles.get(0).getName());
                        nvlog.delete();
                        logFiles.clear();
                        // Relists the directory, so the just-deleted file is not found and the
                        // next navengine_ file, if any, is uploaded.
                        UploadRetryTask uploadRetryTask = new UploadRetryTask();
                        uploadRetryTask.run();
                    }
                });
                uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot progress) {
                        // For example, 512 of 2048 bytes transferred gives 25.0.
                        double currentProgress = (100.0 * progress.getBytesTransferred()) / progress.getTotalByteCount();
                        Logger.logDebug(logTag, "FileUpload is " + currentProgress + "% done");
                        downloadUri = progress.getUploadSessionUri();
                        if (downloadUri != null && !downloadUriSet) {
                            downloadUriSet = true;
                            userSession.setUploadSessionUri(downloadUri);

                        }
                    }
                });
                uploadTask.addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {

                    }
                });
            }
        }
    }

}
