// Stand-in for Firebase Storage's UploadTask (Firebase needs Google Play services and Google's servers).
// Reads the stream on a worker thread in chunks, telling the progress listeners (on the main thread) after each,
// then stores the bytes in the in-memory storage; a stream that is missing or fails ends the task with a
// StorageException.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    private static final int CHUNK = 256 * 1024;
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();
    private final Uri sessionUri;
    private volatile TaskSnapshot snapshot;

    UploadTask(FirebaseStorage storage, String path, InputStream stream) {
        // This URI only looks like a resumable upload session: nothing can resume from it here,
        // unlike Firebase.
        sessionUri = Uri.parse(path + "?uploadType=resumable&upload_id=" + Long.toHexString(System.nanoTime()));
        snapshot = new TaskSnapshot(0, -1);
        new Thread(() -> upload(storage, path, stream), "UploadTask").start();
    }

    private void upload(FirebaseStorage storage, String path, InputStream stream) {
        try {
            if (stream == null) throw new IOException("no stream to upload");
            long total = -1;
            try { total = stream.available(); } catch (IOException ignored) {}
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                TaskSnapshot progress = snapshot = new TaskSnapshot(out.size(), Math.max(total, out.size()));
                for (OnProgressListener<? super TaskSnapshot> l : progressListeners) new Handler(Looper.getMainLooper()).post(() -> l.onProgress(progress));
            }
            stream.close();
            storage.objects.put(path, out.toByteArray());
            snapshot = new TaskSnapshot(out.size(), out.size());
            finish(snapshot, null);
        } catch (IOException e) {
            finish(null, new StorageException(StorageException.ERROR_UNKNOWN, "upload of " + path + " failed: " + e.getMessage(), e));
        }
    }

    public TaskSnapshot getSnapshot() { return snapshot; }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** An upload here is never paused, so paused listeners are kept but not called. */
    public UploadTask addOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) { return this; }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() { return bytesTransferred; }
        public long getTotalByteCount() { return totalByteCount; }
        public Uri getUploadSessionUri() { return sessionUri; }
    }
}
