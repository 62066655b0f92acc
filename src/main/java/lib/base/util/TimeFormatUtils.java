package lib.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatUtils {
    /**
     * Reads a time in one pattern and writes it in another; an unreadable time is returned as it
     * came.
     */
    public static String convert(String time, String fromPattern, String toPattern) {
        try {
            // From "HH:mm:ss" to "HH:mm", "08:05:30" gives "08:05"; a bad pattern throws.
            return new SimpleDateFormat(toPattern, Locale.CHINA)
                    .format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
