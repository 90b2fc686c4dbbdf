// Stand-in for the Places SDK (needs Google Play services; the served 6.x has another API): fetches a place from the Place Details web
// API (https://maps.googleapis.com/maps/api/place/details/json) on a worker thread.
package com.google.android.libraries.places.api.net;

import android.net.Uri;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.Place;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructed here with an API key, whereas the SDK's PlacesClient is an interface obtained from
 * Places.createClient.
 */
public final class PlacesClient {
    private static final int NETWORK_ERROR = 7, NOT_FOUND = 9013, INVALID_REQUEST = 9012, ERROR = 13;
    private final String apiKey;

    public PlacesClient(String apiKey) { this.apiKey = apiKey; }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
        StringBuilder fields = new StringBuilder();
        for (Place.Field f : request.fields) fields.append(fields.length() > 0 ? "," : "").append(f.apiName);
        Uri.Builder url = Uri.parse("https://maps.googleapis.com/maps/api/place/details/json").buildUpon()
                .appendQueryParameter("place_id", request.placeId)
                .appendQueryParameter("fields", fields.toString())
                .appendQueryParameter("key", apiKey);
        if (request.sessionToken != null) url.appendQueryParameter("sessiontoken", request.sessionToken.toString());
        String address = url.build().toString();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                int code = connection.getResponseCode();
                if (code >= 400) throw new IOException("HTTP " + code);
                JSONObject reply = new JSONObject(read(connection.getInputStream()));
                connection.disconnect();
                String status = reply.optString("status");
                if ("OK".equals(status)) {
                    source.setResult(new FetchPlaceResponse(new Place(reply.getJSONObject("result"))));
                } else {
                    // Statuses other than NOT_FOUND and INVALID_REQUEST, such as OVER_QUERY_LIMIT
                    // or REQUEST_DENIED, all become one general code here, where the SDK's status
                    // codes tell them apart.
                    int statusCode = "NOT_FOUND".equals(status) ? NOT_FOUND : "INVALID_REQUEST".equals(status) ? INVALID_REQUEST : ERROR;
                    source.setException(new ApiException(new Status(statusCode, status + " " + reply.optString("error_message"), null)));
                }
            } catch (IOException | JSONException e) {
                source.setException(new ApiException(new Status(NETWORK_ERROR, e.toString(), null)));
            }
        }, "PlacesClient").start();
        return source.getTask();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
