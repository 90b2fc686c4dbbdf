/*
 * Collects static helpers used across the app: unit and density conversions, duration and UTC
 * timestamp formatting, conversions between localized riding-experience labels and fixed codes,
 * reshaping of date strings, reading legal-document links from bundled JSON assets, drawing text
 * onto drawable icons, and resolving audio strings in a chosen locale. Most methods are stateless
 * and independent. Paired methods mirror each other: toRidingYearCode and toRidingYearLabel are
 * inverses, and currentUtcTimestamp writes the pattern that parseIsoToSeconds reads. The only
 * shared state is the legal dialog field, together with the app-wide BikeConstants flag that
 * showLegalWarning reads and sets.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galdedex.mytriumph.MyTriumphApp;
import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.settings.BikeConstants;

public class AppUtils {

	/**
	 * Holds the most recently shown legal warning so that its button listeners can dismiss it.
	 * Each call to showLegalWarning that passes the flag check replaces it.
	 */
	private static DialogHelper legalDialog;

	public static int dpToPx(Context context, int dp) {
		// The float from applyDimension is truncated: at a density of 2.0, 24 dp gives 48 px, and
		// at 1.5, 3 dp gives 4 because 4.5 is cut down.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static long minutesOfHour(long timer) {
		// Gives the minutes left over after whole hours in a count of seconds: 3725 % 3600 is 125,
		// and 125 / 60 is 2.
		return (timer % 3600) / 60;
	}

	/**
	 * Maps a label shown in the current app locale back to its fixed code by comparing it against
	 * each option string in turn. A null or unrecognized label gives "". The labels come from the
	 * application instance's resources, so a label in a language other than the one loaded there
	 * also gives "".
	 */
	public static String toRidingYearCode(String value) {
		if (value != null) {
			if (value.contentEquals(MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option1))) {
				return "LESS_THAN_ONE_YEAR";
			} else if (value.contentEquals(MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option2))) {
				return "ONE_TO_TWO";
			} else if (value.contentEquals(MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option3))) {
				return "THREEE_TO_FIVE";
			} else if (value.contentEquals(MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option4))) {
				return "SIX_TO_TEN";
			} else if (value.contentEquals(MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option5))) {
				return "ELEVEN_TO_TWENTY";
			} else if (value.contentEquals(MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option6))) {
				return "GREATER_THAN_TWENTY_YEAR";
			}
		}

		return "";
	}

	/**
	 * Given a string of space-separated words will return a string with each word capitalised
	 *
	 * @param string string to title case
	 * @return string containing input string in title case
	 */
	public static String capitalizeWords(String string) {
		// Splitting on single spaces yields empty words for repeated spaces, which are kept as
		// spacing; an empty input leaves words[0] empty and returns "".
		String[] words = string.split(" ");
		StringBuilder sb = new StringBuilder();
		// The first character of each word is uppercased and the rest lowercased, so "hELLO wORLD"
		// becomes "Hello World". A leading space makes words[0] empty, so the whole result is ""
		// as well.
		if (words[0].length() > 0) {
			sb.append(Character.toUpperCase(words[0].charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase());
			for (int i = 1; i < words.length; i++) {
				sb.append(" ");
				if (words[i].length() > 0) {
					sb.append(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
				}
			}
		}
		return sb.toString();
	}

	public static long parseIsoToSeconds(String timeStamp) {
		// The stamp is read in UTC, matching the literal 'Z'. An unparseable stamp leaves 0 and
		// returns 0 seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		long timeMilliseconds = 0;
		try {
			Date time = dateFormat.parse(timeStamp);
			timeMilliseconds = time.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns whole seconds since the epoch. The milliseconds are dropped, so ".999" does not
		// round up.
		return TimeUnit.MILLISECONDS.toSeconds(timeMilliseconds);
	}

	public static void openNavigationStore(Context context) {
		// Opens a fixed store web page through whichever app handles ACTION_VIEW for that URL. If
		// no app can handle it, startActivity throws ActivityNotFoundException.
		Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.in/MeldaNia-Navigation-Direction-Waterproof-Davidson/dp/B079NXS93Y/ref=sr_1_2?ie=UTF8&qid=1537337895&sr=8-2&keywords=navigation+system+for+bikes"));
		context.startActivity(storeIntent);
	}

	/**
	 * Reads the whole bundled terms asset as UTF-8 text, sizing the buffer from available() and
	 * filling it with a single read. Any IOException is printed and yields null, which
	 * getTermsLink passes straight to the JSONObject constructor.
	 */
	public static String readTermsJson(Activity context) {
		String json;
		try {
			InputStream is = context.getAssets().open("tnc_json.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Splits a count of seconds into hours, minutes and seconds, each zero-padded to two digits.
	 * For 3725, mins is 62 and hours is 1, then seconds becomes 5 and mins 2, giving "01:02:05".
	 * Hours are not capped, so 360000 gives "100:00:00".
	 */
	public static String formatDuration(long seconds) {
		String DELIMETER = ":";
		long mins = seconds / 60;              // Gets the minutes in the total seconds
		long hours = mins / 60;                  // Gets the hours in the total seconds
		seconds = seconds - (mins * 60);     // Drop the seconds counted in the minutes
		mins = mins - (hours * 60);          // Drop the minutes counted in the hours

		return String.format("%02d" + DELIMETER + "%02d" + DELIMETER + "%02d", hours, mins, seconds);
	}

	/**
	 * The ride statistics keep durations as doubles; the fraction of a second is dropped.
	 */
	public static String formatDuration(double seconds) {
		return formatDuration((long) seconds);
	}

	public static long toHours(long timer) {
		// Gives whole hours in a count of seconds, rounded down, so 7199 gives 1.
		return timer / 3600;
	}

	// The names below are the ones the plan-ride screen calls for the helpers of this class.
	public static long getHours(long timer) {
		return toHours(timer);
	}

	public static long getMinutes(long timer) {
		return minutesOfHour(timer);
	}

	public static String getCurrentDateTime() {
		return currentUtcTimestamp();
	}

	public static long toEpochSeconds(String timeStamp) {
		return parseIsoToSeconds(timeStamp);
	}

	public static int convertDpToPixel(int dp, Context context) {
		return dpToPx(context, dp);
	}

	/**
	 * Formats the current instant in UTC with the same pattern that parseIsoToSeconds reads, so
	 * the output round-trips through that method at whole-second precision. A new formatter is
	 * built on each call.
	 */
	public static String currentUtcTimestamp() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(cal.getTime());
	}

	public static String formatKmh(double speed) {
		// Scales the speed by 0.036 and shows one decimal, so 1000 becomes "36.0". DecimalFormat
		// rounds half-even and uses the default locale's decimal separator.
		double kmHr = 0.036 * speed;
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(kmHr);
	}

	public static float scaleByDensity(float size, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		// Scales by densityDpi over the 160 dpi baseline: at 480 dpi the factor is 3.0, so 10
		// becomes 30. Float division keeps fractional factors, such as 1.5 at 240 dpi.
		return size * (density / 160.0f);
	}

	/**
	 * Uses the same reading steps as readTermsJson, applied to the privacy asset, and returns null
	 * on IOException.
	 */
	public static String readPrivacyJson(Activity context) {
		String json;
		try {
			InputStream is = context.getAssets().open("privacy_json.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Reverses toRidingYearCode, turning a stored code into its label in the app instance's
	 * current locale. Codes must match exactly, including their spelling; anything else gives "".
	 */
	public static String toRidingYearLabel(String value) {
		if (value != null) {
			if (value.contentEquals("LESS_THAN_ONE_YEAR")) {
				return MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option1);
			} else if (value.contentEquals("ONE_TO_TWO")) {
				return MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option2);
			} else if (value.contentEquals("THREEE_TO_FIVE")) {
				return MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option3);
			} else if (value.contentEquals("SIX_TO_TEN")) {
				return MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option4);
			} else if (value.contentEquals("ELEVEN_TO_TWENTY")) {
				return MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option5);
			} else if (value.contentEquals("GREATER_THAN_TWENTY_YEAR")) {
				return MyTriumphApp.getInstance().getResources().getString(R.string.str_riding_year_option6);
			}
		}

		return "";
	}

	/**
	 * Renders the drawable to a bitmap, then draws the text centred on it in black with a dark
	 * grey shadow. Any exception is swallowed and gives null, such as one from a null text or from
	 * a drawable with no intrinsic size.
	 */
	public static Bitmap drawTextOnIcon(Context context, int vectorDrawableId, String text) {
		Bitmap textOverlayBitmap = null;
		try {
			float scale = context.getResources().getDisplayMetrics().density;

			Bitmap bitmap = drawableToBitmap(context, vectorDrawableId);

			android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
			// set default bitmap config if none
			if (bitmapConfig == null) {
				bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
			}
			// resource bitmaps are immutable,
			// so we need to convert it to mutable one
			bitmap = bitmap.copy(bitmapConfig, true);

			Canvas canvas = new Canvas(bitmap);
			// new antialiased Paint
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			paint.setColor(Color.BLACK);
			// text size in pixels 12sps
			paint.setTextSize((int) (12 * scale));
			// text shadow
			paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

			// draw text to the Canvas center
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			// With centre alignment, x marks the middle of the text rather than its left edge.
			paint.setTextAlign(Align.CENTER);
			int x = (canvas.getWidth() / 2);
			// drawText takes a baseline, and ascent is negative, so subtracting the mean of
			// descent and ascent lowers the baseline until the glyphs sit centred. With ascent -20
			// and descent 5 on a 100 px canvas, y is 50 + 7.5, truncated to 57.
			int y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

			canvas.drawText(text, x, y, paint);

			textOverlayBitmap = bitmap;
		} catch (Exception e) {
			return null;
		}

		return textOverlayBitmap;
	}

	/**
	 * Returns the link of the first entry in the terms array whose languageCode equals the
	 * language, ignoring case, or whose countryCode is the literal text "null". Entry order
	 * therefore decides between a language match and that catch-all. With no match the result is a
	 * single space, and a missing key or array also gives " ". A failure to parse the asset is
	 * only printed.
	 */
	public static String getTermsLink(String language, Activity activity) {
		String link = " ";
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(readTermsJson(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = null;
		try {
			jsonArray = jsonObject.getJSONArray("terms_conditions");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject object = null;
				object = jsonArray.getJSONObject(i);
				String countryCode = object.getString("countryCode");
				String languageCode = object.getString("languageCode");
				String entryLink = object.getString("link");

				if (language.equalsIgnoreCase(languageCode) || countryCode.equalsIgnoreCase("null")) {
					link = entryLink;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return " ";
		}


		return link;
	}

	/**
	 * Draws the drawable into a new ARGB_8888 bitmap of its intrinsic size; createBitmap throws
	 * when that size is zero or negative. Wrapping and mutating gives a drawable whose state
	 * changes do not reach other users of the same resource.
	 */
	public static Bitmap drawableToBitmap(Context context, @DrawableRes int vectorDrawableId) {
		Drawable vec = ContextCompat.getDrawable(context, vectorDrawableId);

		vec = DrawableCompat.wrap(vec).mutate();

		Bitmap bitmap = Bitmap.createBitmap(vec.getIntrinsicWidth(), vec.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		vec.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		vec.draw(canvas);

		return bitmap;
	}

	/**
	 * Turns day/month/year text into year-month-day, so "25/06/2019" becomes "2019-06-25"; the
	 * year keeps whatever width it had. Text already containing "-" is returned as it is. Null, or
	 * any text containing "null", gives "". Text with fewer than three slash-separated parts
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String toIsoDate(String date) {
		if (date != null && !date.contains("null")) {
			String newDate = date;
			if (!newDate.contains("-")) {
				//01/12/18
				String[] dayMonthYear = date.split("/");
				newDate = dayMonthYear[2].trim() + "-" + dayMonthYear[1].trim() + "-" + dayMonthYear[0].trim();
			}
			return newDate;
		} else {
			return "";
		}
	}

	/**
	 * Shows the legal warning only while BikeConstants.isLoggedOut is false, and sets that flag to
	 * true first, so later calls show nothing until other code clears it. Both buttons just
	 * dismiss the dialog.
	 */
	public static void showLegalWarning(final Context context) {
		if (!BikeConstants.isLoggedOut) {
			BikeConstants.isLoggedOut = true;
			legalDialog = new DialogHelper();
			legalDialog.show(context,
				context.getString(R.string.str_legal_warning_header),
				context.getString(R.string.str_legal_warning_text),
				new DialogHelper.DialogClickListener() {

					@Override
					public void onPositive(DialogInterface dialog, int id) {
						legalDialog.dismiss();
					}

					@Override
					public void onNegative(DialogInterface dialog, int id) {
						legalDialog.dismiss();
					}
				}, true, context.getString(R.string.str_ok_caps), false, null);
		}
	}

	/**
	 * Hiding needs a window token from the focused view; with nothing focused, the keyboard is
	 * left as it is.
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Uses the same matching as getTermsLink over the "privacypolicy" array of the privacy asset.
	 * The first entry that matches the language, ignoring case, or has countryCode "null" wins;
	 * otherwise the result is " ".
	 */
	public static String getPrivacyLink(String language, Activity activity) {
		String link = " ";
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(readPrivacyJson(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = null;
		try {
			jsonArray = jsonObject.getJSONArray("privacypolicy");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject object = null;
				object = jsonArray.getJSONObject(i);
				String countryCode = object.getString("countryCode");
				String languageCode = object.getString("languageCode");
				String entryLink = object.getString("link");

				if (language.equalsIgnoreCase(languageCode) || countryCode.equalsIgnoreCase("null")) {
					link = entryLink;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return " ";
		}


		return link;
	}

	/**
	 * Resolves a string resource by its name at run time; getIdentifier returns 0 for an unknown
	 * name, which gives "". With a configuration, a context built from it reads the string in that
	 * locale without changing the caller's own resources.
	 */
	private static String getLocalizedString(String aResourceKey, Context context, Configuration config) {

		String mLocalizedString = "";
		String mPkgName = context.getPackageName();

		// Look up the string resource by its name
		int mStringRes = context.getResources().getIdentifier(aResourceKey, "string", mPkgName);
		if (mStringRes != 0) {
			if (config == null) {
				mLocalizedString = context.getString(mStringRes);
			} else {
				mLocalizedString = context.createConfigurationContext(config).getResources().getString(mStringRes);
			}
		}
		return mLocalizedString;
	}

	/**
	 * Collects every field of R.string whose name contains "str_audio_" into a JSON map of
	 * name to translation; "default" keeps the current locale.
	 */
	public static JSONObject getAudioStringsJson(Context activity, String language) {

		Field[] ids = uk.co.galdedex.mytriumph.R.string.class.getFields();
		String[] stringKeys = new String[ids.length];
		JSONObject translationRes = new JSONObject();

		Configuration config = null;
		// Any language other than "default", in any letter case, gets a configuration for that
		// locale; a null config makes getLocalizedString use the context's current locale.
		if (!language.equalsIgnoreCase("default")) {
			config = localeConfiguration(activity, language);

		}
		for (int i = 0; i < ids.length; i++) {
			stringKeys[i] = ids[i].getName();
			if (stringKeys[i].contains("str_audio_")) {
				String translation = AppUtils.getLocalizedString(stringKeys[i], activity, config);
				try {
					translationRes.put(stringKeys[i], translation);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return translationRes;
	}

	/**
	 * Copies the current configuration so that every other setting is kept and only the locale
	 * changes. For example, "fr" gives French resources with the same screen size and density.
	 */
	private static Configuration localeConfiguration(Context activity, String language) {
		Configuration config;
		config = new Configuration(activity.getResources().getConfiguration());
		config.setLocale(new Locale(language));
		return config;
	}

	/**
	 * Turns year-month-day into day / month / year with spaced slashes, so "2019-06-25" becomes
	 * "25 / 06 / 2019". Text already containing " / " is returned unchanged. Null, or text
	 * containing "null", gives "". Text with fewer than three dash-separated parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String toSlashDate(String date) {
		if (date != null && !date.contains("null")) {
			//2018-12-01
			String newDate = date;
			if (!newDate.contains(" / ")) {
				String[] dayMonthYear = date.split("-");
				newDate = dayMonthYear[2].trim() + " / " + dayMonthYear[1].trim() + " / " + dayMonthYear[0].trim();
			}
			return newDate;
		} else {
			return "";
		}
	}
}
