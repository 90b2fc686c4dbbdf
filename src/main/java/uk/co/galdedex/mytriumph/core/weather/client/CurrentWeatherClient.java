/*
 * Fetches the current weather for a latitude and longitude. It builds a metric-unit query, runs it
 * asynchronously on a shared OkHttp client, and parses the body with Gson into OpenWeatherORM. The
 * result is posted to the main looper so the listener can update views. Failed requests,
 * non-success answers and bodies that do not parse are only logged. The listener is read when the
 * response arrives, so one set after the request started still gets the result.
 */
package uk.co.galdedex.mytriumph.core.weather.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.weather_provider.openweather.model.OpenWeatherORM;
import uk.co.galdedex.mytriumph.weather.WeatherListener;

/**
 * Fetches the current weather at a position from OpenWeather, in metric units, and hands it to the
 * listener on the main thread. A failed request is logged and not reported.
 */
public class CurrentWeatherClient {

    static final String CURRENT_WEATHER_URL = "https://api.openweathermap.org/data/2.5/weather";
    private static final String API_KEY = "YOUR_OPENWEATHER_API_KEY";

    private static final OkHttpClient httpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeatherListener listener;

    public void setWeatherListener(WeatherListener listener) {
        this.listener = listener;
    }

    public void fetchWeather(double latitude, double longitude) {
        // Locale.US keeps a dot as the decimal separator, and %f gives six decimals, so a latitude
        // of 51.5 is sent as 51.500000.
        String url = String.format(Locale.US, "%s?lat=%f&lon=%f&units=metric&appid=%s",
                CURRENT_WEATHER_URL, latitude, longitude, API_KEY);
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logInfo("CurrentWeatherClient", "weather request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked, so it is consumed on the error
                // path as well.
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    Logger.logInfo("CurrentWeatherClient", "weather request answered " + response.code());
                    return;
                }
                final OpenWeatherORM weather = parse(body);
                // Copied to a local so the posted task calls the listener seen here, even if
                // setWeatherListener changes it before the task runs.
                final WeatherListener current = listener;
                if (current != null && weather != null) {
                    mainHandler.post(() -> current.onWeatherReceived(weather));
                }
            }
        });
    }

    /**
     * The OpenWeather current-weather JSON as the model; null for a body that is not JSON.
     */
    static OpenWeatherORM parse(String json) {
        try {
            // Malformed JSON raises Gson's JsonSyntaxException, a RuntimeException, which the
            // catch below turns into null.
            return new Gson().fromJson(json, OpenWeatherORM.class);
        } catch (RuntimeException e) {
            Logger.logInfo("CurrentWeatherClient", "unreadable weather: " + e.getMessage());
            return null;
        }
    }
}
