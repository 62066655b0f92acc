package cn.zaldarix.app.tools;

import android.content.Context;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.bean.EnvSetData;
import cn.zaldarix.rango.R;

import java.util.Arrays;

/**
 * The company code (comcode) the app works for, from the saved environment.
 */
public class ComcodeUtil {

    /**
     * @return the saved comcode, or "" when none is saved
     */
    public static String getComcode(Context context) {
        EnvSetData env = ApiUrls.getEnvSetData();
        // Never null, so callers can compare or test isEmpty without a check.
        return env == null || env.getComCode() == null ? "" : env.getComCode();
    }

    public static boolean isCommercial(Context context) {
        return isListed(context, R.array.commercial_comcodes);
    }

    public static boolean isFleet(Context context) {
        return isListed(context, R.array.fleet_comcodes);
    }

    /**
     * Exact, case-sensitive match of the saved comcode against the resource array's entries.
     */
    private static boolean isListed(Context context, int arrayRes) {
        return Arrays.asList(context.getResources().getStringArray(arrayRes)).contains(getComcode(context));
    }
}
