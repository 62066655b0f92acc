/*
 * Keeps the application context in a static field that onCreate sets, so static helpers such as
 * ApiUrls.getEnvSetData can reach it without being passed a Context; getAppContext returns null
 * until onCreate has run.
 */
package cn.zaldarix.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class MyApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Puts a dot after the region part of a plate: "京A12345" becomes "京A·12345".
     */
    public static String formatLicense(String license) {
        // A null plate, or one of two characters or fewer, is returned unchanged because there is
        // no part after the region to separate.
        if (license == null || license.length() <= 2) {
            return license;
        }
        return license.substring(0, 2) + "·" + license.substring(2);
    }
}
