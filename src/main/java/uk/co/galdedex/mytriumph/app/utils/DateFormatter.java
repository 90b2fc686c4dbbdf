/*
 * Static helpers that turn date strings and epoch milliseconds into display text. parseIsoDate and
 * formatDate read UTC timestamps with three millisecond digits and a literal Z. formatDate then
 * reprints the instant in the device's time zone using a pattern supplied by the caller.
 * formatDayMonth only splits a dash-separated string. Each call creates its own formatters.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    public static String parseIsoDate(String dtStart) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Parsing in GMT makes the literal Z mean UTC rather than the device zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = format.parse(dtStart);
        // Date.toString prints in the device's default zone using its fixed English layout, not in
        // ISO form.
        return date.toString();
    }

    public static String formatDayMonth(String dateString){
        // Expects at least three dash-separated parts with the month number second. Fewer parts
        // cause ArrayIndexOutOfBoundsException, and a non-numeric month causes
        // NumberFormatException.
        String [] date = dateString.split("-");
        String [] months = {"Jan","Feb","March","April","May","June","July","Aug","Sep","Oct","Nov","Dec"};
        String formatedDate ="";

        // A month n in 1..12 picks months[n-1]; any other number leaves the result empty. The
        // third part is copied as it is, keeping leading zeros and any text after the day.
        switch (Integer.parseInt(date[1])){
            case 1:
                formatedDate = date[2]+" "+months[0];
                break;
            case 2:
                formatedDate = date[2]+" "+months[1];
                break;
            case 3:
                formatedDate = date[2]+" "+months[2];
                break;
            case 4:
                formatedDate = date[2]+" "+months[3];
                break;
            case 5:
                formatedDate = date[2]+" "+months[4];
                break;
            case 6:
                formatedDate = date[2]+" "+months[5];
                break;
            case 7:
                formatedDate = date[2]+" "+months[6];
                break;
            case 8:
                formatedDate = date[2]+" "+months[7];
                break;
            case 9:
                formatedDate = date[2]+" "+months[8];
                break;
            case 10:
                formatedDate = date[2]+" "+months[9];
                break;
            case 11:
                formatedDate = date[2]+" "+months[10];
                break;
            case 12:
                formatedDate = date[2]+" "+months[11];
                break;

        }

        System.out.println(formatedDate);

        return formatedDate;

    }

    public static String formatDate(String dtStart, Context context, String outPutFormat) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = format.parse(dtStart);
        // Fallback text, used if reformatting below fails.
        String returnVal = date.toString();

        //For Converting date into Own format
        SimpleDateFormat toSdf = new SimpleDateFormat(outPutFormat);
        // Output uses the device zone, so the same UTC input can print a different hour or day on
        // different devices.
        toSdf.setTimeZone(TimeZone.getDefault());
        try {
            returnVal = toSdf.format(
                    format.parse(dtStart));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Upper-cased in the default locale, so month names and am/pm markers come back in
        // capitals.
        return returnVal.toUpperCase(Locale.getDefault());
    }


    public static String formatTimestamp(long timeStamp) {
        String returnVal = "";
        try {

            Date date = new Date(timeStamp);

            // Locale.US keeps the digits and layout fixed. No zone is set, so the time is shown in
            // the device's default zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US);

            returnVal = simpleDateFormat.format(date);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return returnVal;
    }
}
