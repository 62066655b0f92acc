package cn.zaldarix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.zaldarix.app.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app twice against the stand-in service and prints each screen that opens
 * with its visible texts. Not part of the test run; README names its command. -Dactivity=CLASS
 * starts that activity instead of the launcher.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // Gives the splash screen the server time and the empty version reply it asks for.
        server.raw(ApiUrls.SERVER_TIME, "2026-12-12 08:00:00").reply(ApiUrls.CHECK_VERSION, "{}");
        String name = System.getProperty("activity", SplashActivity.class.getName());
        // The second run sees what the first one saved, as a later start of the app would.
        for (int run = 1; run <= 2; run++) {
            System.out.println("== start " + run + " ==");
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name);
            // Each screen gets three seconds (60 naps of 50 ms) to open the next one.
            for (int naps = 0; intent != null || naps < 60; naps++) {
                if (intent != null) {
                    // A new screen restarts its three-second allowance.
                    naps = 0;
                    Activity activity = launch(intent);
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println("-- " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
                    System.out.print(texts(activity.getWindow().getDecorView()));
                    // Only the most recent dialog is printed, and only while it is still showing.
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        System.out.print("[dialog]\n" + texts(dialog.getWindow().getDecorView()));
                    }
                }
                Thread.sleep(50);
                // Idles again after the nap so work posted meanwhile runs before the started
                // intent is read.
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }
}
