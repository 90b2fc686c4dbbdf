// Replacement for com.quaterio.vinvalidation.Vin (not served; the real one wraps the native "vinvalidation"
// library). Checks a VIN's format (ISO 3779: 17 characters, no I, O or Q) and its check digit (position 9,
// weighted transliteration sum mod 11) and answers JSON: the decoded parts, or "error_code" and "error".
package com.quaterio.vinvalidation;

import org.json.JSONException;
import org.json.JSONObject;

public class Vin {
    static final int ERROR_FORMAT = 1;
    static final int ERROR_CHECK_DIGIT = 2;
    private static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";

    public static Vin create() { return new Vin(); }

    public String getvindetails(String vin) {
        try {
            JSONObject reply = new JSONObject();
            int error = validate(vin);
            if (error == ERROR_FORMAT) {
                return reply.put("error_code", ERROR_FORMAT).put("error", "VIN must be 17 characters of 0-9 and A-Z without I, O or Q").toString();
            }
            if (error == ERROR_CHECK_DIGIT) {
                return reply.put("error_code", ERROR_CHECK_DIGIT).put("error", "check digit does not match").toString();
            }
            String v = vin.toUpperCase();
            return reply.put("vin", v).put("wmi", v.substring(0, 3)).put("vds", v.substring(3, 8))
                    .put("manufacturer", manufacturer(v)).put("model_year", modelYear(v)).put("plant", v.substring(10, 11))
                    .put("serial", v.substring(11)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 0 when the VIN is well formed and its check digit matches. */
    static int validate(String vin) {
        if (vin == null || !vin.toUpperCase().matches("[A-HJ-NPR-Z0-9]{17}")) return ERROR_FORMAT;
        String v = vin.toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += value(v.charAt(i)) * WEIGHTS[i];
        int check = sum % 11;
        return v.charAt(8) == (check == 10 ? 'X' : (char) ('0' + check)) ? 0 : ERROR_CHECK_DIGIT;
    }

    private static int value(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c <= 'H') return c - 'A' + 1;
        if (c <= 'R') return c == 'P' ? 7 : c == 'R' ? 9 : c - 'J' + 1;
        return c - 'S' + 2;
    }

    /** World manufacturer identifiers of motorcycle makers; other makers are named by their identifier. */
    static String manufacturer(String vin) {
        switch (vin.substring(0, 3)) {
            case "SMT": return "Triumph";
            default: return vin.substring(0, 3);
        }
    }

    /** Position 10 names the model year in a 30-year cycle; the latest year not after next year is taken. */
    static String modelYear(String vin) {
        int code = YEAR_CODES.indexOf(vin.charAt(9));
        if (code < 0) return "";
        int latest = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        int year = 1980 + code;
        while (year + 30 <= latest) year += 30;
        return String.valueOf(year);
    }
}
