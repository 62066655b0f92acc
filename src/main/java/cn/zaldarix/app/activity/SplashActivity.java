/*
 * Runs the splash screen. On first launch it records a reference date; on each resume it either
 * schedules a jump to the next screen or asks the user to turn on networking. initData stores the
 * local time and, on the very first launch, asks the server for its time and saves dates derived
 * from whichever time it ends up with. When the device is online, onResume reports the version,
 * starts a two-second timer that opens the guide or home screen, and runs StartupHelper; onPause
 * cancels that timer.
 */
package cn.zaldarix.app.activity;

import lib.base.net.NetUtils;
import lib.base.util.DateUtils;
import lib.base.util.SPUtils;
import lib.base.util.StringUtils;
import lib.base.util.TimeFormatUtils;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.MyApplication;
import cn.zaldarix.app.activity.helper.StartupHelper;
import cn.zaldarix.app.http.ApiCallback;
import cn.zaldarix.app.http.ApiJsonCallback;
import cn.zaldarix.app.http.HttpRequest;
import cn.zaldarix.app.http.PgyerUpdater;
import cn.zaldarix.app.manager.BaseActivity;
import cn.zaldarix.app.tools.ConfirmDialog;
import cn.zaldarix.rango.R;

import com.android.volley.VolleyError;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
    private ConfirmDialog networkDialog = null;
    private String todayDate;
    /**
     * Holds the pending two-second jump so that onPause can cancel it.
     */
    private Subscription nextPageTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        // When the activity was only brought to the front of an existing task, the splash closes
        // at once instead of running its startup again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 记录今天的时间
        todayDate = DateUtils.format(new Date(), DateUtils.FULL_PATTERN);
        // 判断是否第一次启动
        if (SPUtils.getBoolean(this, "user_first_date_boolean", true)) {
            // 如果第一次启动，请求服务器时间
            SPUtils.putBoolean(this, "user_first_date_boolean", false);
            fetchServerTime();
        }
    }


    private void fetchServerTime() {
        HttpRequest.request(this, ApiUrls.SERVER_TIME, null, new ApiJsonCallback() {
            @Override
            public void onSuccess(String result) {
                // Every outcome ends in saveServerTime. The server's string replaces the local
                // time only when it is non-empty, and errors keep the local time.
                if (!StringUtils.isEmpty(result)) {
                    todayDate = result;
                    saveServerTime(todayDate);
                } else {
                    saveServerTime(todayDate);
                }

            }

            @Override
            public void onError(String message) {
                saveServerTime(todayDate);
            }

            @Override
            public void onNetworkError(VolleyError error) {
                saveServerTime(todayDate);
            }
        });
    }

    private void saveServerTime(String currentTime) {
        // Stores the given time moved two days forward, and also the same time reformatted to
        // year-month-day.
        SPUtils.putString(this, "user_first_date_after_three", DateUtils.addDays(currentTime, 2));
        SPUtils.putString(this, "system_time_now", TimeFormatUtils.convert(currentTime, DateUtils.FULL_PATTERN, "yyyy-MM-dd"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetUtils.isNetworkConnected(this)) {
            reportVersion();
            // 延迟2秒后跳转下一页面
            nextPageTimer = Observable.timer(2L, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    goNextPage();
                    // The update check runs only on Wi-Fi, after the jump has been requested.
                    if (NetUtils.isWifi(getApplicationContext())) {
                        PgyerUpdater.getInstance().checkUpdate(getApplicationContext(), "http://www.pgyer.com/apiv1/app/viewGroup", getResources().getString(R.string.aId), ApiUrls.PGYER_API_KEY);
                    }
                }
            });
            StartupHelper.getInstance(this).run();
        } else {
            // Without a connection no timer starts. Returning from the settings screen resumes the
            // activity, so onResume checks the network again.
            showNetworkDialog();
        }
    }

    @Override
    protected void onPause() {
        // onResume starts the delay again.
        if (nextPageTimer != null) {
            nextPageTimer.unsubscribe();
        }
        super.onPause();
    }

    private void reportVersion() {
        Map<String, String> version_body = new HashMap<>();
        int versionCode = ((MyApplication) getApplication()).getVersionCode();
        version_body.put("systemType", "1");
        version_body.put("currentVersion", "" + versionCode);
        HttpRequest.request(this, ApiUrls.CHECK_VERSION, version_body, new ApiCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetworkError(VolleyError error) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    private void showNetworkDialog() {
        networkDialog = new ConfirmDialog(this, false, new ConfirmDialog.DialogActionListener() {
            @Override
            public void onLeftClick() {
                // Cancel continues to the next screen even without a connection.
                goNextPage();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
        networkDialog.setIconContent("系统提示", R.drawable.tip_red, "未连接网络，请检查WIFI或数据是否开启", "取消", "设置");
        networkDialog.showDialog();
    }


    public void goNextPage() {
        // 是否第一次启动应用程序
        String isFirstOpenApp = SPUtils.getString(SplashActivity.this, "show_guide_page", "0");
        // The guide screen opens only while the stored flag is still the default "0". The flag is
        // set to "1" first, so later launches go to the home screen.
        if (isFirstOpenApp.equals("0")) {
            SPUtils.putString(SplashActivity.this, "show_guide_page", "1");
            openActivity(GuideActivity.class);
        } else {
            openActivity(HomeActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
