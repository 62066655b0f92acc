/*
 * Covers app start through the splash screen and the guide. It checks which screen comes next on
 * first and later starts, which server time and dates the splash stores, and the offline dialog.
 * It also checks the delay before moving on, and leaving the guide by dragging past its last page.
 * Most tests launch SplashActivity and read the next started intent through nextScreen. One test
 * swaps RxJava's computation scheduler for a TestScheduler to move the splash delay by hand, and
 * one installs a shadow so EdgeEffect reports the glow behavior.
 */
package cn.zaldarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EdgeEffect;
import android.widget.ImageView;

import cn.zaldarix.app.activity.GuideActivity;
import cn.zaldarix.app.activity.HomeActivity;
import cn.zaldarix.app.activity.SplashActivity;
import cn.zaldarix.app.tools.ConfirmDialog;
import cn.zaldarix.rango.R;
import lib.base.util.DateUtils;
import lib.base.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class LaunchTest extends AppTest {

    /**
     * Consumes the next started intent and returns only its class name.
     */
    private String nextScreen() throws Exception {
        return waitForStart().getComponent().getClassName();
    }

    @Test
    public void firstStartOpensGuideThenLaterStartsOpenHome() throws Exception {
        server.raw(ApiUrls.SERVER_TIME, "2026-01-30 10:00:00").reply(ApiUrls.CHECK_VERSION, "{}");
        launch(new Intent(app, SplashActivity.class));
        assertEquals(GuideActivity.class.getName(), nextScreen());
        // On a first start, the splash stores a time two days after the server time, stores the
        // server date, and marks the guide as shown.
        assertEquals("2026-02-01 10:00:00", SPUtils.getString(app, "user_first_date_after_three", null));
        assertEquals("2026-01-30", SPUtils.getString(app, "system_time_now", null));
        assertEquals("1", SPUtils.getString(app, "show_guide_page", null));
        Map<String, String> version = server.requests(ApiUrls.CHECK_VERSION).get(0);
        assertEquals("1", version.get("systemType"));
        assertEquals("1", version.get("currentVersion"));

        // On a later start, the splash opens home and updates the stored date, while the
        // first-start value keeps what it was given first.
        server.raw(ApiUrls.SERVER_TIME, "2026-02-03 09:00:00");
        launch(new Intent(app, SplashActivity.class));
        assertEquals(HomeActivity.class.getName(), nextScreen());
        assertEquals("2026-02-03", SPUtils.getString(app, "system_time_now", null));
        assertEquals("2026-02-01 10:00:00", SPUtils.getString(app, "user_first_date_after_three", null));
    }

    @Test
    public void emptyReplyOrNoReplyStoresLocalTime() throws Exception {
        // Local date, in the same yyyy-MM-dd form the splash stores.
        String today = DateUtils.format(new Date(), "yyyy-MM-dd");
        // An empty server-time body makes the splash store the local date.
        server.raw(ApiUrls.SERVER_TIME, "");
        launch(new Intent(app, SplashActivity.class));
        waitFor(() -> today.equals(SPUtils.getString(app, "system_time_now", null)));

        // Marking the first start done and clearing the date lets the second launch store it
        // again; with the server stopped the request fails, so the local date is used.
        SPUtils.putBoolean(app, "user_first_date_boolean", true);
        SPUtils.putString(app, "system_time_now", null);
        server.stop();
        launch(new Intent(app, SplashActivity.class));
        waitFor(() -> today.equals(SPUtils.getString(app, "system_time_now", null)));
    }

    @Test
    public void offlineDialogSkipsAheadOrOpensWifiSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(new Intent(app, SplashActivity.class));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("系统提示\n未连接网络，请检查WIFI或数据是否开启\n取消\n设置\n", texts(dialog.getWindow().getDecorView()));
        // Cancel skips ahead; since no guide has been shown yet, the next screen is the guide.
        dialog.findViewById(R.id.btn_left).performClick();
        assertEquals(GuideActivity.class.getName(), nextScreen());

        launch(new Intent(app, SplashActivity.class));
        // The right button starts the system Wi-Fi settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", waitForStart().getAction());
    }

    @Test
    public void splashOpensTheNextScreenOnceAndNoneAfterItIsLeft() throws Exception {
        // The splash delay runs on the computation scheduler; a TestScheduler lets advanceTimeBy
        // fire it without real waiting.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            SPUtils.putString(app, "show_guide_page", "1");
            // Pause then resume must not schedule a second move, so after two seconds exactly one
            // home start appears.
            Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(app).getNextStartedActivity());
            // A splash destroyed before its delay elapses must start nothing.
            Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void startBroughtToFrontCloses() throws Exception {
        // A start carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once and does not set
        // user_first_date_boolean to false.
        Intent intent = new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(launch(intent).isFinishing());
        assertTrue(SPUtils.getBoolean(app, "user_first_date_boolean", true));
    }

    /** The glow at a list's end, as a device with animations on shows it (Robolectric's has none). */
    @Implements(EdgeEffect.class)
    public static class GlowingEdgeEffect {
        /**
         * Answers EdgeEffect's behavior query with 0 in place of Robolectric's default, so the
         * pager handles the drag below as it would on such a device.
         */
        @Implementation
        protected int getCurrentEdgeEffectBehavior() {
            return 0; // TYPE_GLOW
        }
    }

    @Test
    @Config(shadows = GlowingEdgeEffect.class)
    public void guideDotsFollowPagesAndDragPastLastOpensHome() throws Exception {
        GuideActivity guide = launch(new Intent(app, GuideActivity.class));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Three pages, one dot each; only the current page's dot uses dots_selected.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        int[] dots = {R.id.iv_1, R.id.iv_2, R.id.iv_3};
        for (int i = 0; i < 3; i++) {
            ImageView dot = (ImageView) guide.findViewById(dots[i]);
            assertEquals(i == 1 ? R.drawable.dots_selected : R.drawable.dots_unselected,
                    shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
        // Jumps to the last page without animation, so the drag starts there at once.
        pager.setCurrentItem(2, false);
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // A leftward drag from x 300 to 0 in 100-pixel steps at mid height, which pulls past the
        // last page.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            // Arguments evaluate left to right, so each event's down time is the previous event
            // time and its event time is 10 ms later.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, step[0], step[1], y, 0));
        }
        assertEquals(HomeActivity.class.getName(), nextScreen());
        // Exactly one home start, and the guide finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}
