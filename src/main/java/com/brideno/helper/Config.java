package com.brideno.helper;

import com.brideno.core.LVATabUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions and the terms link.
 */
public class Config {

    /**
     * The format dates are shown in, e.g. "Mar 5, 2021".
     */
    private static final String DISPLAY_DATE_FORMAT = "MMM d, yyyy";

    /**
     * The web page of the app's terms, from the "ShowTermsLink" app property.
     */
    public static String getShowTermsLink() {
        return LVATabUtilities.getAppProperty("ShowTermsLink");
    }

    public static Date parseToDate(String date, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.US).parse(date);
    }

    public static String parseToString(Date date) {
        return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(date);
    }
}
