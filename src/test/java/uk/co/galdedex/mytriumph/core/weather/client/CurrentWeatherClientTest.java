/*
 * Checks CurrentWeatherClient.parse on two kinds of answer body. A well-formed current-weather
 * JSON object comes back as an OpenWeatherORM whose name, dt, cod and weather array can be read. A
 * body that is not JSON makes parse return null rather than throw.
 */
package uk.co.galdedex.mytriumph.core.weather.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import uk.co.galdedex.mytriumph.app.weather_provider.openweather.model.OpenWeatherORM;

/** Weather beside the places of a ride: an OpenWeather answer read into the model. */
@RunWith(RobolectricTestRunner.class)
public class CurrentWeatherClientTest {

    @Test
    public void readsTheCurrentWeatherAnswer() {
        OpenWeatherORM weather = CurrentWeatherClient.parse("{\"coord\":{\"lon\":-0.13,\"lat\":51.51},"
                + "\"weather\":[{\"id\":500,\"main\":\"Rain\",\"description\":\"light rain\"}],\"base\":\"stations\","
                + "\"main\":{\"temp\":11.2,\"humidity\":81},\"wind\":{\"speed\":4.1},\"clouds\":{\"all\":75},"
                + "\"dt\":1700000000,\"sys\":{\"country\":\"GB\"},\"id\":2643743,\"name\":\"London\",\"cod\":200}");
        assertEquals("London", weather.getName());
        // Numeric JSON fields such as dt and cod are expected back as their decimal text, so the
        // model exposes them as strings.
        assertEquals("1700000000", weather.getDt());
        assertEquals("200", weather.getCod());
        // The input's weather array has one element, so exactly one entry must come back.
        assertEquals(1, weather.getWeather().length);
    }

    @Test
    public void anAnswerThatIsNotJsonGivesNothing() {
        assertNull(CurrentWeatherClient.parse("<html>Bad gateway</html>"));
    }
}
