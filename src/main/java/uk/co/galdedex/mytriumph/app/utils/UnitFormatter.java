/*
 * Static conversions between metric and imperial distance and fuel-consumption units, plus text
 * formatting through the default locale's NumberFormat. The conversions return zero for a zero
 * input instead of dividing by it. The formatters round to at most the given number of decimals
 * and use no digit grouping.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class UnitFormatter {


    public static double toMpgUk(double litresPer100km) {
        double mpg;
        if (litresPer100km == 0) {
            mpg = 0f;
        } else {
            // Uses UK gallon litres times 100 km, divided by 1.609344 km per mile. For example, 5
            // L/100km gives 454.609/8.04672, about 56.5 mpg.
            mpg = 454.60900000000004 / (litresPer100km * 1.609344);
        }
        return mpg;
    }

    public static double toMpgUs(double litresPer100km) {
        double mpg;
        if (litresPer100km == 0) {
            mpg = 0f;
        } else {
            // Same formula with the 3.785411784 L US gallon, so 5 L/100km gives about 47.0 mpg.
            mpg = 378.5411784 / (litresPer100km * 1.609344);
        }
        return mpg;
    }


    /**
     * Repeats the toMpgUk arithmetic, then formats the result.
     */
    public static String formatMpgUk(double litresPer100km, int precision) {
        double mpg;
        if (litresPer100km == 0)
            mpg = 0;
        else
            mpg = 454.60900000000004 / (litresPer100km * 1.609344);

        return formatNumber(mpg, precision);
    }
    public static String formatMpgUs(double litresPer100km, int precision) {
        double mpg;
        if (litresPer100km == 0)
            mpg = 0;
        else
            mpg = 378.5411784 / (litresPer100km * 1.609344);

        return formatNumber(mpg, precision);
    }

    public static String formatMiles(double km, int precision) {
        // Uses 0.621371 miles per km, so 10 km becomes 6.21371, shown as "6.2" at precision 1.
        double miles = 0.621371 * km;
        return formatNumber(miles, precision);
    }

    public static double milesToKm(double miles) {
        return miles * 1.609344;
    }

    public static double invertConsumption(double consumption) {
        double _consumption = 0d;
        if (consumption != 0d) {
            // Dividing 100 by the value converts both ways between km per litre and litres per 100
            // km: 20 gives 5, and 5 gives 20. Zero stays 0.
            _consumption = 100d / consumption;
        }
        return _consumption;
    }

    public static double toLitresPer100km(double kmPerLitre) {
        return invertConsumption(kmPerLitre);
    }

    public static String formatKilometers(double meters, int precision) {
        // Delegates to formatKilometres, the same conversion under another spelling.
        return formatKilometres(meters, precision);
    }

    public static String formatKilometres(double meters, int precision) {
        // The input is metres, so 2500 m formats as "2.5" at precision 1.
        double kilometres = meters / 1000;
        return formatNumber(kilometres, precision);
    }

    public static String formatMetresAsMiles(double metres, int precision) {

        // Converts metres to miles, so 1609 m gives about 1.0.
        double miles = 0.00062137 * metres;
        return formatNumber(miles, precision);
    }


    public static String formatNumber(double number, int maxFractionDigits) {
        // Uses the default locale, so the decimal separator may be a comma. Rounding is HALF_EVEN
        // and trailing zeros are dropped: 2.125 at 2 digits gives "2.12", and 6.0 gives "6".
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(maxFractionDigits);
        return formatter.format(number);
    }

    public static String formatConsumption(double consumption, int maxFractionDigits) {
        double _consumption = 0d;
        if (consumption != 0d) {
            // Same inversion as invertConsumption before formatting.
            _consumption = 100d / consumption;
        }
        return formatNumber(_consumption, maxFractionDigits);
    }
    public static String formatNumberRounded(double number, int maxFractionDigits, RoundingMode roundingMode) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(maxFractionDigits);
        // The caller chooses the rounding. For example, 2.19 with 1 digit and DOWN gives "2.1".
        formatter.setRoundingMode(roundingMode);
        return formatter.format(number);
    }

        public static String formatMilesRounded(double km, int precision, RoundingMode roundingMode)
        {
            // Converts km to miles, then rounds with the given mode.
            final double mi = 0.621371 * km;
            return formatNumberRounded(mi,precision,roundingMode);
        }

    public static String getLocalDatePattern(Context context) {
        if (context != null) {
            // Casts the result to SimpleDateFormat to read its localized pattern. A null context
            // returns null.
            return ((SimpleDateFormat) DateFormat.getDateFormat(context)).toLocalizedPattern();
        }
        return null;
    }

}
