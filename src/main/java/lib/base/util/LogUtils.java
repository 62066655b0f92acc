/*
 * Logs at debug level; a null message is written as the text "null".
 */
package lib.base.util;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
