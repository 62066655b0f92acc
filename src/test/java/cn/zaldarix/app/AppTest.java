package cn.zaldarix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldarix.stub.RentalServer;
import common.lib.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the stand-in rental service, saved as the environment
 * the way EnvSetActivity saves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected RentalServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh application for every test, so preferences and files start empty.
        app = RuntimeEnvironment.getApplication();
        server = new RentalServer();
        // Every test begins with this environment saved; a test that clears preferences has to
        // call saveEnv again.
        saveEnv(server.url(), "YWX00001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void saveEnv(String service, String comCode) {
        // The JSON is built by hand, so service and comCode must hold no quote or backslash.
        new SpUtil(app).putString(ApiUrls.ENV_KEY, "{\"service\":\"" + service + "\",\"comCode\":\"" + comCode + "\"}");
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms. The condition is checked right after each idle, so waitFor(() ->
        // true) just runs the looper once.
        for (int naps = 0; naps < 500; naps++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Waits for the app to start an activity, and returns its intent. */
    protected Intent waitForStart() throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so it is kept here to
        // be returned.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Builds and shows the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name a component; for an implicit intent getComponent returns null.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The visible texts under a view, one a line. */
    public static String texts(View view) {
        // isShown also requires every ancestor to be visible, so hidden subtrees add nothing.
        if (!view.isShown()) {
            return "";
        }
        // Buttons and EditTexts are TextViews too, so their text counts and is treated as a leaf.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
