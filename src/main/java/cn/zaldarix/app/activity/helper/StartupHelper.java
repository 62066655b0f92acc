/*
 * Fetches the service's time through HttpRequest. When a non-empty value comes back, it converts
 * the value from DateUtils.FULL_PATTERN to a yyyy-MM-dd date and stores it in shared preferences
 * under "system_time_now".
 */
package cn.zaldarix.app.activity.helper;

import lib.base.util.DateUtils;
import lib.base.util.SPUtils;
import lib.base.util.StringUtils;
import lib.base.util.TimeFormatUtils;

import android.content.Context;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.http.ApiJsonCallback;
import cn.zaldarix.app.http.HttpRequest;

/**
 * Work done on every start: refreshes "system_time_now" with the service's date.
 */
public class StartupHelper {
    private final Context context;

    private StartupHelper(Context context) {
        // Keeps the application context and not the caller's, so a pending request does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new helper on each call; instances share nothing.
     */
    public static StartupHelper getInstance(Context context) {
        return new StartupHelper(context);
    }

    public void run() {
        HttpRequest.request(context, ApiUrls.SERVER_TIME, null, new ApiJsonCallback() {
            @Override
            public void onSuccess(String time) {
                if (!StringUtils.isEmpty(time)) {
                    SPUtils.putString(context, "system_time_now",
                            TimeFormatUtils.convert(time, DateUtils.FULL_PATTERN, "yyyy-MM-dd"));
                }
            }
        });
    }
}
