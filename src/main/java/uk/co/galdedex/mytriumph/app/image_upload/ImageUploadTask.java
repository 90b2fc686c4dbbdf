/*
 * Builds a multipart POST from a file path and sends it asynchronously through a client that every
 * task shares. The caller sets a listener, then calls execute once per upload. Results arrive on
 * OkHttp's worker thread and are posted to the main thread before the listener sees them. Any HTTP
 * response, whatever its status code, is delivered as its raw body text.
 */
package uk.co.galdedex.mytriumph.app.image_upload;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.cloud.api.OAuthClient;

/**
 * Uploads one image file to the backend as the multipart part "file" of a POST, with the user's
 * bearer token. The listener hears on the main thread when it starts and gets the response body;
 * a failed request is reported as a body with an "error" text.
 */
public class ImageUploadTask {

    public interface UploadCallback {
        default void onStart() {
        }

        void onResult(String result);
    }

    /**
     * Static, so every upload reuses one client and its connection pool.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    private final String url;
    private final String filePath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read again when the result arrives, so a listener changed or cleared after execute decides
     * who gets it.
     */
    private UploadCallback listener;

    public ImageUploadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    public void execute() {
        if (listener != null) {
            // Runs directly on the thread that calls execute, before the request is built, so a
            // listener set afterwards never sees it.
            listener.onStart();
        }
        File image = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", image.getName(), RequestBody.create(MediaType.parse("image/jpeg"), image))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + OAuthClient.getInstance(null).getAccessToken())
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logInfo("ImageUploadTask", "upload failed: " + e.getMessage());
                deliver(errorBody(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response with no body is reported as an empty string.
                deliver(response.body() != null ? response.body().string() : "");
            }
        });
    }

    private void deliver(final String result) {
        // Copying the field keeps the posted lambda on the listener that was current when the
        // result arrived.
        final UploadCallback current = listener;
        if (current != null) {
            mainHandler.post(() -> current.onResult(result));
        }
    }

    /**
     * Wraps an exception message as JSON: "timeout" becomes {"error":"timeout"}, and a null
     * message becomes {"error":"null"}.
     */
    private static String errorBody(String message) {
        try {
            return new JSONObject().put("error", String.valueOf(message)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
