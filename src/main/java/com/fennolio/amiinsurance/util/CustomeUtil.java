/*
 * Static helpers for the app: opening the phone dialer, capitalizing a word, URL-decoding text
 * from the server, a shared key-value map, and formatting or parsing amounts. Every formatter
 * builds a new DecimalFormat for Locale.US on each call, so output always uses "," for grouping
 * and "." for decimals, whatever the device locale.
 */
package com.fennolio.amiinsurance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fennolio.amiinsurance.live.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class CustomeUtil {

    /**
     * "." excludes line terminators, so a string counts only when it has eight characters that are
     * not line breaks.
     */
    public static final Pattern eightOrMoreChars = Pattern.compile(".{8,}");
    public static final String pattern = "##,###,###";
    public static final String pattern1 = "#####.00";
    public static final String pattern2 = "##,###.00";
    public static final String pattern3 = "##,###";
    public static final String patternZero = "0.00";
    /**
     * Created on the first getMap call and shared across the process for as long as the class is
     * loaded.
     */
    public static Map<String, Object> map;

    /**
     * Opens the dialer with the number filled in after "tel:" but does not place the call, then
     * applies the slide animations to the switch.
     */
    public static void callPhone(String phone, Context context) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phone));
        // The dialer needs no permission. context must be an Activity, or the cast throws
        // ClassCastException.
        context.startActivity(callIntent);
        ((Activity)context).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Upper-cases the first character and lower-cases the rest: "hELLO" becomes "Hello". An empty
     * string throws StringIndexOutOfBoundsException and null throws NullPointerException.
     */
    public static String formatString(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();

    }

    /**
     * The Myanmar title and body of a renewal notice come URL-encoded from the server and are stored so;
     * a "%" that starts no escape stays as it is.
     */
    public static String decodeUrl(String text) {
        try {
            // Escaping a stray "%" as "%25" keeps URLDecoder from throwing: "50%" becomes "50%25"
            // and decodes back to "50%". A "+" still decodes to a space.
            return URLDecoder.decode(text.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }

    public static Map<String, Object> getMap() {
        if (map == null)
            map = new HashMap<>();
        return map;
    }

    /**
     * Groups by threes with no decimals, rounding half-even: 1234567.5 becomes "1,234,568".
     */
    public static String getPattern(double s) {
        DecimalFormat DF = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        DF.applyPattern(pattern);
        return DF.format(s);
    }

    /**
     * No grouping, always two decimals, and no forced integer digit: 1234.5 becomes "1234.50" and
     * 0.5 becomes ".50".
     */
    public static String getPattern1(double s) {
        DecimalFormat DF = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        DF.applyPattern(pattern1);
        return DF.format(s);
    }

    /**
     * Positive values get grouping and two decimals (1234.5 gives "1,234.50"); zero and negatives
     * use "0.00", so 0 gives "0.00" and -1234.5 gives "-1234.50" without grouping.
     */
    public static String getPattern2(double s) {
        DecimalFormat DF = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        DF.applyPattern(s>0 ? pattern2 : patternZero);
        return DF.format(s);
    }

    /**
     * Like getPattern but with a shorter pattern; the grouping size is still three, so 1234567.4
     * becomes "1,234,567".
     */
    public static String getPattern3(double s) {
        DecimalFormat DF = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        DF.applyPattern(pattern3);
        return DF.format(s);
    }

    /**
     * Removes grouping commas before parsing: "1,234.50" becomes 1234.5. Null throws
     * NullPointerException and non-numeric text throws NumberFormatException.
     */
    public static Double removeCommaString(String amount) {
        amount = amount.replaceAll(",", "");
        return Double.parseDouble(amount);
    }
}
