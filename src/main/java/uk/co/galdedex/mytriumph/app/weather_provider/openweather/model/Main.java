package uk.co.galdedex.mytriumph.app.weather_provider.openweather.model;

/**
 * The reply's "main" block; of it the app reads the temperature, in the units asked for.
 */
public class Main
{
    private String temp;

    public String getTemp ()
    {
        return temp;
    }
}
