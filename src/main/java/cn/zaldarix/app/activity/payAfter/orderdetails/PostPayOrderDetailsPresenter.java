/*
 * Requests PAY_DETAIL for one orderId through HttpRequest and hands the parsed PayDetailBean to
 * the fragment. A failure code, an unreadable reply or a lost network each ends in a toast on the
 * activity, and no loading state is shown.
 */
package cn.zaldarix.app.activity.payAfter.orderdetails;

import lib.base.util.JsonUtils;
import lib.base.util.ToastUtils;

import android.app.Activity;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.bean.PayDetailBean;
import cn.zaldarix.app.http.ApiCallback;
import cn.zaldarix.app.http.HttpRequest;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads an order's PAY_DETAIL for PostPayOrderDetailsFragment.
 */
public class PostPayOrderDetailsPresenter {
    private final Activity activity;
    private final PostPayOrderDetailsFragment fragment;

    public PostPayOrderDetailsPresenter(Activity activity, PostPayOrderDetailsFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // Registers itself on the fragment, whose initView then calls loadOrder.
        fragment.setPresenter(this);
    }

    public void loadOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpRequest.request(activity, ApiUrls.PAY_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // The reply can arrive after the fragment has been detached; the isAdded check
                // skips showOrder in that case.
                if (fragment.isAdded()) {
                    fragment.showOrder(JsonUtils.fromJson(data, PayDetailBean.class));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.show(activity, msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(activity, msg);
            }

            @Override
            public void onNetworkError(VolleyError error) {
                ToastUtils.show(activity, "网络连接不可用，请稍后重试！");
            }
        });
    }
}
