/*
 * Exercises the environment settings screen, where a service address and comCode are chosen and
 * saved as one JSON string under ApiUrls.ENV_KEY. The saved environment can also be cleared, or
 * cleared together with app data. open waits until the cache-size label is filled in, so the
 * background size read has finished. confirm taps a button, accepts the dialog it raises, and
 * waits until the screen finishes or the expected toast appears. One test checks that the splash
 * screen then uses a saved environment; the last checks that a size read finishing after the
 * screen is destroyed raises no error.
 */
package cn.zaldarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.zaldarix.app.activity.EnvSetActivity;
import cn.zaldarix.app.activity.SplashActivity;
import cn.zaldarix.app.tools.ComcodeUtil;
import cn.zaldarix.rango.R;
import common.lib.util.SpUtil;
import lib.base.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class EnvSetTest extends AppTest {

    private EnvSetActivity open() throws Exception {
        EnvSetActivity env = launch(new Intent(app, EnvSetActivity.class));
        // The label gets its size only after the background read returns; waiting on it keeps
        // later taps from racing that read.
        waitFor(() -> ((TextView) env.findViewById(R.id.tv_cache_size)).getText().toString().startsWith("app数据缓存 : "));
        return env;
    }

    /** Taps a button, then 确定 in the dialog it asks, and lets the work run. */
    private void confirm(EnvSetActivity env, int button, String toast) throws Exception {
        env.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // Success finishes the screen and failure leaves it open with a toast; callers pass an
        // empty toast text when they expect the screen to finish.
        waitFor(() -> env.isFinishing() || toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String savedEnv() {
        // Null when nothing is saved, as after a clear.
        return new SpUtil(app).getString(ApiUrls.ENV_KEY);
    }

    @Test
    public void savedServiceAndComcodeServeTheNextStart() throws Exception {
        // Clearing first leaves no saved environment, so the service field starts at
        // ApiUrls.DEFAULT_BASE_URL.
        new SpUtil(app).clear();
        EnvSetActivity env = open();
        EditText service = (EditText) env.findViewById(R.id.et_service);
        EditText comcode = (EditText) env.findViewById(R.id.et_comcode);
        assertEquals(ApiUrls.DEFAULT_BASE_URL, service.getText().toString());
        Spinner services = (Spinner) env.findViewById(R.id.spinner_service);
        // Eight service entries and five comCode entries; choosing an entry fills its text field.
        assertEquals(8, services.getCount());
        assertEquals("app临时域名", services.getItemAtPosition(0));
        services.setSelection(0);
        waitFor(() -> service.getText().toString().equals("https://appdemo.service.example"));
        Spinner comcodes = (Spinner) env.findViewById(R.id.spinner_comcode);
        assertEquals(5, comcodes.getCount());
        comcodes.setSelection(2);
        waitFor(() -> comcode.getText().toString().equals("DZ00001"));

        // The typed address replaces the spinner's choice, so the saved environment points at the
        // local server and the later splash start can be observed.
        service.setText(server.url());
        confirm(env, R.id.btn_clear_save_quit, "");
        assertTrue(env.isFinishing());
        assertEquals("{\"service\":\"" + server.url() + "\",\"comCode\":\"DZ00001\"}", savedEnv());
        // ComcodeUtil reads DZ00001 from the saved environment and reports it as commercial, not
        // fleet.
        assertTrue(ComcodeUtil.isCommercial(app));
        assertFalse(ComcodeUtil.isFleet(app));

        server.raw(ApiUrls.SERVER_TIME, "2026-01-30 10:00:00").reply(ApiUrls.CHECK_VERSION, "{}");
        launch(new Intent(app, SplashActivity.class));
        // Both the version check and the server-time request carry the saved comCode.
        waitFor(() -> server.requests(ApiUrls.CHECK_VERSION).size() == 1);
        assertEquals("DZ00001", server.requests(ApiUrls.CHECK_VERSION).get(0).get("comCode"));
        assertEquals("DZ00001", server.requests(ApiUrls.SERVER_TIME).get(0).get("comCode"));
    }

    @Test
    public void emptyServiceSavesAndCleansNothing() throws Exception {
        // An empty service must leave the saved environment and other preferences exactly as they
        // were.
        String before = savedEnv();
        SPUtils.putString(app, "show_guide_page", "1");
        EnvSetActivity env = open();
        ((EditText) env.findViewById(R.id.et_service)).setText("");
        confirm(env, R.id.btn_clear_save_quit, "配置错误或者保存数据失败");
        assertFalse(env.isFinishing());
        assertEquals(before, savedEnv());
        assertEquals("1", SPUtils.getString(app, "show_guide_page", "0"));
    }

    @Test
    public void clearConfigRemovesTheSavedEnvironmentOrSaysThereIsNone() throws Exception {
        EnvSetActivity env = open();
        // Clearing removes the saved environment, and the base URL falls back to the default.
        confirm(env, R.id.btn_clear_set_quit, "");
        assertTrue(env.isFinishing());
        assertNull(savedEnv());
        assertEquals(ApiUrls.DEFAULT_BASE_URL, ApiUrls.getBaseUrl());

        EnvSetActivity again = open();
        // A second clear finds nothing saved, so the screen stays open with a toast.
        confirm(again, R.id.btn_clear_set_quit, "没有配置文件,不需要处理");
        assertFalse(again.isFinishing());
    }

    @Test
    public void cleanQuitClearsDataAndTheSavedEnvironment() throws Exception {
        SPUtils.putString(app, "show_guide_page", "1");
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "a"))) {
            // 1536 bytes, which the screen shows as 1.50KB (1536 / 1024).
            out.write(new byte[1536]);
        }
        EnvSetActivity env = open();
        assertEquals("app数据缓存 : 1.50KB", ((TextView) env.findViewById(R.id.tv_cache_size)).getText().toString());
        confirm(env, R.id.btn_clean_quit, "");
        assertTrue(env.isFinishing());
        assertNull(savedEnv());
        assertEquals("", ComcodeUtil.getComcode(app));
        // Clean quit empties both the shared_prefs directory and the files directory.
        assertEquals(0, new File(app.getFilesDir().getParentFile(), "shared_prefs").list().length);
        assertEquals(0, app.getFilesDir().list().length);
    }

    @Test
    public void sizeReadAfterTheScreenIsGoneIsDropped() throws Exception {
        // Routing the io scheduler to a TestScheduler holds the size read until triggerActions,
        // after the activity is destroyed; RxJavaHooks errors are collected and must stay empty.
        TestScheduler io = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        RxJavaHooks.setOnError(errors::add);
        try {
            Robolectric.buildActivity(EnvSetActivity.class).setup().pause().stop().destroy();
            io.triggerActions();
            waitFor(() -> true);
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            // Restores the default hooks so later tests use the normal schedulers.
            RxJavaHooks.reset();
        }
    }
}
