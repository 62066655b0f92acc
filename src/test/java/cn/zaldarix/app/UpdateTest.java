/*
 * Tests the update check. PgyerUpdater posts to a check endpoint, and when the reported build is
 * newer the UpdateActivity is started to offer a download through DownloadManager. checkAgainst
 * serves a raw reply in the check service's own {code,data} shape and waits until the updater has
 * handled it. It then checks the aId and _api_key that were posted. Build "2" leads to a prompt
 * and a queued download, while build "1" starts nothing, and the prompt's left button closes it
 * without a download.
 */
package cn.zaldarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.WindowManager;

import cn.zaldarix.app.activity.UpdateActivity;
import cn.zaldarix.app.http.PgyerUpdater;
import cn.zaldarix.rango.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.concurrent.atomic.AtomicInteger;

public class UpdateTest extends AppTest {
    private static final String CHECK = "/apiv1/app/viewGroup";

    private void checkAgainst(String newestBuild) throws Exception {
        server.raw(CHECK, "{\"code\":0,\"data\":{\"appVersionNo\":\"" + newestBuild + "\",\"appName\":\"rango\"}}");
        // The updater gives no callback, so counting getApplicationContext calls on this wrapper
        // is the signal that the reply was handled.
        AtomicInteger appContextReads = new AtomicInteger();
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                appContextReads.incrementAndGet();
                return super.getApplicationContext();
            }
        };
        PgyerUpdater.getInstance().checkUpdate(context, server.url() + CHECK, "the-aid", "the-key");
        // Reads made while starting the check are the baseline, so only a later read ends the
        // wait.
        int beforeReply = appContextReads.get();
        // The delivered reply reads the app's build through the application context.
        waitFor(() -> appContextReads.get() > beforeReply);
        assertEquals("the-aid", server.requests(CHECK).get(0).get("aId"));
        assertEquals("the-key", server.requests(CHECK).get(0).get("_api_key"));
    }

    @Test
    public void newerBuildIsOfferedAndDownloadedOnRequest() throws Exception {
        checkAgainst("2");
        Intent intent = waitForStart();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rango", intent.getStringExtra("appName"));
        // The activity is started from a non-activity context, which Android requires
        // FLAG_ACTIVITY_NEW_TASK for.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UpdateActivity update = launch(intent);
        assertTrue((update.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("版本有更新\n检测到新版本，是否更新？\n下次再说\n马上更新\n",
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Back is ignored while the prompt is up, so one of its two buttons must be chosen.
        update.onBackPressed();
        assertFalse(update.isFinishing());
        // The right button starts the download, finishes the activity and dismisses its dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(update.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // One download is queued, and its URL uses the aId string resource and PGYER_API_KEY, not
        // the values passed to checkUpdate.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://www.pgyer.com/apiv1/app/install?aId=" + app.getString(R.string.aId)
                + "&_api_key=" + ApiUrls.PGYER_API_KEY, request.getUri().toString());
        assertEquals("下载", request.getTitle());
        // The file is saved as the reply's appName plus .apk in the Download folder.
        assertTrue(request.getDestination().getPath().endsWith("/Download/rango.apk"));
    }

    @Test
    public void sameBuildOpensNothingAndLaterLeavesThePrompt() throws Exception {
        checkAgainst("1");
        assertNull(shadowOf(app).getNextStartedActivity());

        // The prompt is launched by hand here only to check its left button.
        UpdateActivity update = launch(new Intent(app, UpdateActivity.class).putExtra("appName", "rango"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(update.isFinishing());
        // Leaving the update for later queues no download.
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
