/*
 * Sends a multipart POST synchronously with the current OAuth bearer token and returns the
 * response body as text. Because execute blocks, callers must run off the Android main thread, and
 * network IOExceptions are passed up.
 */
package uk.co.galdedex.mytriumph.ride;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import uk.co.galdedex.mytriumph.cloud.api.OAuthClient;

public class RideRequests {

    public static String postMultipart(OkHttpClient postClient, String url, RequestBody postmultiBodyBody) throws IOException {
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer "+ OAuthClient.getInstance(null).getAccessToken())
                .addHeader("Content-Type","multipart/form-data")
                .post(postmultiBodyBody)
                .build();
        return postClient.newCall(request).execute().body().string();
    }
}
