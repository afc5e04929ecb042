package app.format;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateFormatter {

    /**
     * Format Date object
     * @param pattern Pattern used by SimpleDateFormat
     * @param date Input date object
     * @return Formatted date string
     */
    public static String formatDate(String pattern, Date date) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
