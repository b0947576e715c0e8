package net.telrario.barcode.utils;

import java.text.DateFormat;
import java.util.Date;

public class DateFormatUtil {

    /**
     * The date and time of a timestamp in the default locale, e.g. "Dec 18, 2026, 11:40 AM".
     */
    public static String getModifiedDate(long timestamp) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(timestamp));
    }
}
