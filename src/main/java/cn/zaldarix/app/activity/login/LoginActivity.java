package cn.zaldarix.app.activity.login;

import android.view.View;

import cn.zaldarix.app.manager.BaseActivity;

/**
 * 登录: a screen that this part of the app only opens; its content is not part of this source.
 */
public class LoginActivity extends BaseActivity {
    @Override
    public void widgetClick(View v) {
    }
}
