/*
 * Plain bean for one weather reply, with a private field, getter and setter for each part of it
 * and no checks in any of them. The timestamp, reply code and id are kept as strings, not numbers.
 * Main carries the temperature as a string through getTemp, while Clouds, Coord, Sys, Weather and
 * Wind are declared here with no fields, so they carry no values. Setters store the given
 * references as they are, and every field stays null until it is set. toString joins all fields
 * into one line for logging.
 */
package uk.co.galdedex.mytriumph.app.weather_provider.openweather.model;

public class OpenWeatherORM
{
    private String base;

    private Clouds clouds;

    private String cod;

    private Coord coord;

    private String dt;

    private String id;

    private Main main;

    private String name;

    private Sys sys;

    /**
     * getWeather hands back this same array, so changes a caller makes to its elements show up
     * here.
     */
    private Weather[] weather;

    private Wind wind;

    public String getBase ()
    {
        return base;
    }

    public Clouds getClouds ()
    {
        return clouds;
    }

    public String getCod ()
    {
        return cod;
    }

    public Coord getCoord ()
    {
        return coord;
    }

    public String getDt ()
    {
        return dt;
    }

    public String getId ()
    {
        return id;
    }

    public Main getMain ()
    {
        return main;
    }

    public String getName ()
    {
        return name;
    }

    public Sys getSys ()
    {
        return sys;
    }

    public Weather[] getWeather ()
    {
        return weather;
    }

    public Wind getWind ()
    {
        return wind;
    }

    public void setBase (String base)
    {
        this.base = base;
    }

    public void setClouds (Clouds clouds)
    {
        this.clouds = clouds;
    }

    public void setCod (String cod)
    {
        this.cod = cod;
    }

    public void setCoord (Coord coord)
    {
        this.coord = coord;
    }

    public void setDt (String dt)
    {
        this.dt = dt;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public void setMain (Main main)
    {
        this.main = main;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public void setSys (Sys sys)
    {
        this.sys = sys;
    }

    public void setWeather (Weather[] weather)
    {
        this.weather = weather;
    }

    public void setWind (Wind wind)
    {
        this.wind = wind;
    }

    @Override
    public String toString()
    {
        // Null fields print as "null"; the nested objects and the weather array print through
        // their own toString, which for the field-less types and the array is Java's default of
        // type name and hash code.
        return "ClassPojo [id = "+this.id+", dt = "+this.dt+", clouds = "+this.clouds+", coord = "+this.coord+", wind = "+this.wind+", cod = "+this.cod+", sys = "+this.sys+", name = "+this.name+", base = "+this.base+", weather = "+this.weather+", main = "+this.main+"]";
    }
}
