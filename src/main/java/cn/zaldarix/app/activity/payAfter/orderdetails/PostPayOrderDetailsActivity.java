/*
 * Shows one order's details by hosting a PostPayOrderDetailsFragment built from the order id and
 * an isClear flag taken from the launching intent. A presenter is then created around the activity
 * and that fragment. On back, the activity either opens the order list or finishes, depending on
 * the flag.
 */
package cn.zaldarix.app.activity.payAfter.orderdetails;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.zaldarix.app.activity.order.OrdersManageActivity;
import cn.zaldarix.app.bean.FromOrderDetailsEvent;
import cn.zaldarix.app.manager.mvpbase.MvpBaseActivity;
import cn.zaldarix.app.manager.mvpbase.MvpBaseFragment;
import cn.zaldarix.rango.R;

import de.greenrobot.event.EventBus;

/**
 * 订单详情
 */
public class PostPayOrderDetailsActivity extends MvpBaseActivity {
    private String orderId;
    private Boolean isClear = false;
    private PostPayOrderDetailsFragment fragment;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_pay_order_details;
    }

    @Override
    public void initView() {

    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.orderDetails_fragment;
    }

    @Override
    protected MvpBaseFragment createFragment() {
        // The extras must be read before newInstance, or orderId stays null and isClear stays
        // false.
        readIntentExtras();
        fragment = PostPayOrderDetailsFragment.newInstance(orderId, isClear);
        return fragment;
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void initPresenter() {
        // This passes the fragment field, so it is null unless createFragment has already run.
        new PostPayOrderDetailsPresenter(this, fragment);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            // getBoolean returns false when the key is absent.
            isClear = bundle.getBoolean("isClear");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posted on every key press, before the key code is checked.
        EventBus.getDefault().post(new FromOrderDetailsEvent());
        // Only the back press is consumed here, and it returns true so the default back handling
        // never runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When isClear is set, back opens the order list and passes the flag on instead of
            // finishing.
            if (isClear) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isClear", true);
                openActivity(OrdersManageActivity.class, bundle);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
