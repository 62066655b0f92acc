package cn.zaldarix.app.activity;

import android.view.View;

import cn.zaldarix.app.manager.BaseActivity;

/**
 * 首页: a screen that this part of the app only opens; its content is not part of this source.
 */
public class HomeActivity extends BaseActivity {
    @Override
    public void widgetClick(View v) {
    }
}
