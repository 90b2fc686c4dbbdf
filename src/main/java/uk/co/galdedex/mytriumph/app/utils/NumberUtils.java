/*
 * Parses numeric strings and rounds or truncates them to fixed decimal places, using DecimalFormat
 * and Math.floor.
 */
package uk.co.galdedex.mytriumph.app.utils;

import java.text.DecimalFormat;

public class NumberUtils {

	public static String truncateToOneDecimal(String number) {
		// Truncates toward negative infinity, so "12.37" gives "12.3" and "-1.25" gives "-1.3".
		return Double.toString(NumberUtils.truncateDecimals(Double.parseDouble(number), 1));
	}

	public static double parseTwoDigitDouble(String number) {

		double numericNumber;
		try {
			// The "##" pattern keeps no fraction digits and rounds half-even, so "7.6" becomes
			// "08" and then 8.0; bad input gives 0.
			DecimalFormat df = new DecimalFormat("##");
			df.setMinimumIntegerDigits(2);
			numericNumber = Double.parseDouble(df.format(Double.parseDouble(number)));
		} catch (Exception e) {
			numericNumber = 00;
		}
		return numericNumber;
	}

	public static String formatTwoDecimals(String number) {

		String result = "";
		try {
			// "5.678" gives "05.68"; a parse failure leaves "".
			DecimalFormat df = new DecimalFormat("##.##");
			df.setMinimumIntegerDigits(2);
			result = df.format(Float.parseFloat(number));
		} catch (Exception e) {
		}
		return result;
	}

	public static double truncateDecimals(double number, int places) {
		double multiplyBy = (float) Math.pow(10, places);
		double tmp = Math.floor(number * multiplyBy);
		System.out.println("~~~~~~tmp~~~~~" + tmp);
		return tmp / multiplyBy;
	}
}
