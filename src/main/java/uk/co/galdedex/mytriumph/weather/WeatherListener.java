package uk.co.galdedex.mytriumph.weather;

import uk.co.galdedex.mytriumph.app.weather_provider.openweather.model.OpenWeatherORM;

/**
 * Receives, on the main thread, the current weather a weather client fetched.
 */
public interface WeatherListener {
    /**
     * Runs on the main thread, so it may update views directly.
     */
    void onWeatherReceived(OpenWeatherORM weather);
}
