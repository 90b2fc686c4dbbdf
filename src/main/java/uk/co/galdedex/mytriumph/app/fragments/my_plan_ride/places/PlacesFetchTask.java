package uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.ui.listeners.TextCallback;

/**
 * Downloads the body of one URL (a place search) in the background. The body is the task's result
 * and is also handed to the callback; a failed download gives an empty body.
 */
public class PlacesFetchTask extends AsyncTask<URL, Void, String> {

    private final TextCallback callback;

    public PlacesFetchTask(TextCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(URL... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first URL is fetched; any further URLs passed to execute are ignored.
            connection = (HttpURLConnection) urls[0].openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            // Any exception, including an HTTP error status that makes getInputStream throw, ends
            // up here and yields "", so the callback still fires.
            Logger.logInfo("PlacesFetchTask", "place search failed: " + e.getMessage());
            return "";
        } finally {
            // Runs on success and on failure, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread. An empty string means the search failed and must be treated as
        // no result.
        callback.onMessage(result);
    }
}
