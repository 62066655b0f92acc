/*
 * Shows a blocking update prompt in a full-screen window with no title, offering to download a new
 * APK. initData reads the app name from the intent extras and builds the install link from the aId
 * resource and the API key. The first listener passed to setContent only closes the prompt and the
 * activity; the second starts the download with that link and then closes both. Back presses are
 * ignored, so the dialog's buttons are the only way out.
 */
package cn.zaldarix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.manager.BaseActivity;
import cn.zaldarix.app.tools.ConfirmDialog;
import cn.zaldarix.app.tools.download.ApkDownloader;
import cn.zaldarix.rango.R;

public class UpdateActivity extends BaseActivity {
    private ConfirmDialog updateDialog;
    private String appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which is called right after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
    }

    @Override
    public void initData() {
        final String aId = getResources().getString(R.string.aId);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Left null when no extras are present, and passed as is to the downloader.
                appName = bundle.getString("appName");
            }
        }
        final String installUrl = "https://www.pgyer.com/apiv1/app/install?aId=" + aId + "&_api_key=" + ApiUrls.PGYER_API_KEY;
        updateDialog = new ConfirmDialog(this, false);
        updateDialog.setContent("版本有更新", "检测到新版本，是否更新？", "下次再说", "马上更新",
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        updateDialog.dismiss();
                        finish();
                    }
                }, new ConfirmDialog.CancelClickListener() {
                    @Override
                    public void onClick() {
                        ApkDownloader.getInstance().download(installUrl, "下载", appName);
                        updateDialog.dismiss();
                        finish();
                    }
                });
        updateDialog.show();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，只能通过对话框按钮关闭
    }
}
