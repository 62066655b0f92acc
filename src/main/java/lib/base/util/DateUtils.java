package lib.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on the "yyyy-MM-dd HH:mm:ss" form that the service uses.
 */
public class DateUtils {
    public static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Adds days to a "yyyy-MM-dd HH:mm:ss" time; an unreadable time is returned as it came.
     */
    public static String addDays(String time, int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Lenient by default, so an out-of-range field like hour 25 rolls into the next day.
            calendar.setTime(new SimpleDateFormat(FULL_PATTERN, Locale.CHINA).parse(time));
            // Rolls over months and years; negative days go back.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format(calendar.getTime(), FULL_PATTERN);
        } catch (ParseException e) {
            return time;
        }
    }
}
