package cn.zaldarix.app.activity.divid;

import android.view.View;

import cn.zaldarix.app.manager.BaseActivity;

/**
 * 支付订单: a screen that this part of the app only opens; its content is not part of this source.
 */
public class DividTimePayActivity extends BaseActivity {
    @Override
    public void widgetClick(View v) {
    }
}
