package cn.zaldarix.app.activity.person.helpCenter;

import android.view.View;

import cn.zaldarix.app.manager.BaseActivity;

/**
 * 帮助中心: a screen that this part of the app only opens; its content is not part of this source.
 */
public class HelpCenterActivity extends BaseActivity {
    @Override
    public void widgetClick(View v) {
    }
}
