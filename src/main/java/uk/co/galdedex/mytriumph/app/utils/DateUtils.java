/*
 * Converts and checks date strings using SimpleDateFormat patterns, either supplied by the caller
 * or fixed in the method. Each call builds its own formatter, so nothing is shared between calls,
 * and parse failures either propagate as ParseException or become false.
 */
package uk.co.galdedex.mytriumph.app.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Reads month and day names in English and writes them in US English, so "01 Dec 2018" with
	 * "dd MMM yyyy" to "yyyy-MM-dd" gives "2018-12-01". The parsed date and the result are also
	 * printed to standard output.
	 */
	public static String reformatDate(String date, String srcDateFormat, String destDateFormat) throws ParseException {
		SimpleDateFormat origDateFormat = new SimpleDateFormat(srcDateFormat, Locale.ENGLISH);
		Date srcDate = origDateFormat.parse(date);
		System.out.println(srcDate);

		SimpleDateFormat destDateFormatFormat = new SimpleDateFormat(destDateFormat, Locale.US);
		System.out.println(destDateFormatFormat.format(srcDate));
		return destDateFormatFormat.format(srcDate);
	}

	public static boolean isValidDate(String date, String format) {
		try {
			DateFormat df = new SimpleDateFormat(format);
			// Non-lenient parsing rejects out-of-range fields, such as "30/02/2019" for
			// "dd/MM/yyyy", instead of rolling them into March.
			df.setLenient(false);
			df.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public static String formatNow(String format) {
		return new SimpleDateFormat(format).format(new Date().getTime());
	}

	public static boolean isDateBeforeNow(String date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Date userdate = sdf.parse(date);
			// Now is formatted and reparsed in the same pattern, so the comparison works at that
			// pattern's precision: with "yyyy-MM-dd", today's date is not before now.
			Date now = sdf.parse(formatNow(format));
			if (userdate.before(now)) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static String convertDateStyle(String inputDate, int type) throws ParseException {

		String mStrResult;
		SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat DD_MM_YYYY = new SimpleDateFormat("dd/MM/yyyy");
		Date mDate;
		//Forward convert
		if (type == 1) {
			mDate = YYYY_MM_DD.parse(inputDate);
			mStrResult = DD_MM_YYYY.format(mDate);
		} else {
			mDate = DD_MM_YYYY.parse(inputDate);
			mStrResult = YYYY_MM_DD.format(mDate);
		}
		return mStrResult;

	}

}
