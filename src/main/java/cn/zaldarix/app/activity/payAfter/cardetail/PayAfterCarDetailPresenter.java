/*
 * Each public method sends one request through the private request helper. The helper shows a
 * loading message, then posts through HttpRequest with the host activity. Answers arrive at a
 * ViewCallback subclass whose defaults hide loading and show a toast on failure, on an unreadable
 * reply or on a lost network; each method overrides only what differs. A car detail picks one
 * price display, stations go to the view unparsed, and a submitted order opens
 * PostPayOrderDetailsActivity with its new orderId.
 */
package cn.zaldarix.app.activity.payAfter.cardetail;

import common.lib.util.StringUtil;
import lib.base.util.JsonUtils;

import android.os.Bundle;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.activity.payAfter.orderdetails.PostPayOrderDetailsActivity;
import cn.zaldarix.app.bean.DividCarDetailBean2;
import cn.zaldarix.app.http.ApiCallback;
import cn.zaldarix.app.http.HttpRequest;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the car's detail and return stations, and submits the order, for PayAfterCarDetailFragment.
 */
public class PayAfterCarDetailPresenter implements PayAfterCarDetailContract.Presenter {
    /** The service's code for a request without a logged-in user. */
    public static final String CODE_NOT_LOGIN = "ec00001";
    private final PayAfterCarDetailContract.PayAfterCarDetailView view;

    public PayAfterCarDetailPresenter(PayAfterCarDetailContract.PayAfterCarDetailView view) {
        this.view = view;
        // Registers with the view during construction, so the view can call back without the host
        // keeping a reference to the presenter.
        view.setPresenter(this);
    }

    @Override
    public void loadCarDetail(String carId, final String comboId, String businessType) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("comboId", comboId);
        params.put("businessType", businessType);
        request(ApiUrls.CAR_DETAIL, params, new ViewCallback() {
            @Override
            public void onSuccess(String data) {
                view.hideLoading();
                // Clears any no-network state left by an earlier failed load.
                view.setNoNetState(false);
                DividCarDetailBean2 carDetail = JsonUtils.fromJson(data, DividCarDetailBean2.class);
                view.showCarDetail(carDetail);
                // Exactly one price display is chosen, in this order: a regional id on the view,
                // then a non-empty comboId, then normal prices. For example, comboId "" with no
                // regional id falls through to showNormalPrice.
                if (view.hasRegionalId()) {
                    view.showRegionalPrice(carDetail);
                } else if (!StringUtil.isEmpty(comboId)) {
                    view.showComboPrice(carDetail.comboInfo);
                } else {
                    view.showNormalPrice(carDetail);
                }
            }

            @Override
            public void onNetworkError(VolleyError error) {
                view.hideLoading();
                // Unlike the default, a lost network here switches the page to its no-network
                // state and shows no toast.
                view.setNoNetState(true);
            }
        });
    }

    @Override
    public void loadStations(String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        request(ApiUrls.RETURN_STATIONS, params, new ViewCallback() {
            @Override
            public void onSuccess(String data) {
                view.hideLoading();
                // The reply's data text is handed to the view as-is, without parsing.
                view.openStationMap(data);
            }
        });
    }

    @Override
    public void submitOrder() {
        request(ApiUrls.SUBMIT_ORDER, view.getOrderParams(), new ViewCallback() {
            @Override
            public void onSuccess(String data) {
                view.hideLoading();
                Bundle bundle = new Bundle();
                try {
                    // optString returns "" when the key is missing, so a reply without orderId
                    // still navigates, with an empty id.
                    bundle.putString("orderId", new JSONObject(data).optString("orderId"));
                } catch (JSONException e) {
                    // An unreadable reply goes through onError, which hides loading and shows a
                    // toast; the return then stops navigation.
                    onError(e.getMessage());
                    return;
                }
                bundle.putBoolean("isClear", true);
                view.navigateTo(1, PostPayOrderDetailsActivity.class, bundle);
            }

            @Override
            public void onFailure(String code, String msg) {
                // A not-logged-in code sends the user to login and shows no toast; every other
                // code takes the default handling.
                if (CODE_NOT_LOGIN.equals(code)) {
                    view.hideLoading();
                    view.gotoLogin();
                } else {
                    super.onFailure(code, msg);
                }
            }
        });
    }

    private void request(String url, Map<String, String> params, ViewCallback callback) {
        // Loading is shown before every request, and each of the four callback paths in this
        // presenter hides it again.
        view.showLoading("加载中...");
        HttpRequest.request(view.getHostActivity(), url, params, callback);
    }

    /**
     * Closes the loading dialog and tells the user what went wrong.
     */
    private class ViewCallback extends ApiCallback {
        /**
         * Failures are routed through onError, so they share one way of hiding loading and showing
         * the message; the code itself is not used.
         */
        @Override
        public void onFailure(String code, String msg) {
            onError(msg);
        }

        @Override
        public void onError(String msg) {
            view.hideLoading();
            view.showToast(msg);
        }

        @Override
        public void onNetworkError(VolleyError error) {
            view.hideLoading();
            view.showToast("网络连接不可用，请稍后重试！");
        }
    }
}
