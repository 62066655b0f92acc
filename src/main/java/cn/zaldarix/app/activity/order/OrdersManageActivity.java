package cn.zaldarix.app.activity.order;

import android.view.View;

import cn.zaldarix.app.manager.BaseActivity;

/**
 * 我的订单: a screen that this part of the app only opens; its content is not part of this source.
 */
public class OrdersManageActivity extends BaseActivity {
    @Override
    public void widgetClick(View v) {
    }
}
