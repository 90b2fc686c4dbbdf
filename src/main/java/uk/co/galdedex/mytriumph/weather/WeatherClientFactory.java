package uk.co.galdedex.mytriumph.weather;

import uk.co.galdedex.mytriumph.core.weather.client.CurrentWeatherClient;

/**
 * Builds the weather client of a provider.
 */
public class WeatherClientFactory {

    /** Current weather from OpenWeather. */
    public static final int PROVIDER_OPEN_WEATHER = 1;

    /**
     * Null for a provider it does not know.
     */
    public CurrentWeatherClient createClient(int provider) {
        // Only PROVIDER_OPEN_WEATHER builds a client, so callers must handle null for any other
        // value.
        if (provider == PROVIDER_OPEN_WEATHER) {
            return new CurrentWeatherClient();
        }
        return null;
    }
}
