/*
 * Turns a distance in meters into a string with a short or long unit.
 */
package app.navigation.format;

public class DistanceFormatter {

    public static String format(double distance, boolean isLongString) {
        System.out.println("DistanceFormatterUtils meters:" + distance);

        // Exactly 1000 prints as 1.0 km through double division. Larger values round to one
        // decimal, so 1534 gives 1.5 km.
        if (distance == 1000) {
            return (distance / 1000) + (!isLongString ? " km" : " kilometer");
        }
        else if (distance > 1000) {
            double distanceInKilometers = distance / 1000;
            return String.format("%.1f", distanceInKilometers) + (!isLongString ? " km" : " kilometer");
        }
        else if (distance >= 0 && distance <= 1000) {
            return distance + (!isLongString ? " m" : " meter");
        }

        // Negative and NaN distances fall through to an empty string.
        return "";
    }
}
