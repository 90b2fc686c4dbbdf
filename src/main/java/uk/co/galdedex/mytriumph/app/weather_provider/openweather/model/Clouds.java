/*
 * Empty type with no fields; OpenWeatherORM holds one in clouds.
 */
package uk.co.galdedex.mytriumph.app.weather_provider.openweather.model;

public class Clouds
{
}
