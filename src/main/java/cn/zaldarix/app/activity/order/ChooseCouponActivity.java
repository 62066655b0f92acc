/*
 * Builds a list whose first row is the no-coupon choice. It then adds rows from the ORDER_COUPONS
 * request for the order in the "orderId" extra. couponIds and the adapter grow in step, so a row's
 * position picks its coupon id. Tapping a row sets the caller's result and closes the screen. Rows
 * can be tapped before the request answers; at that point only row 0 exists.
 */
package cn.zaldarix.app.activity.order;

import lib.base.util.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.http.ApiCallback;
import cn.zaldarix.app.http.HttpRequest;
import cn.zaldarix.app.manager.BaseActivity;
import cn.zaldarix.rango.R;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择优惠券: the order's usable coupons after a first row 不使用优惠券. ORDER_COUPONS answers
 * [{"couponId":..,"couponName":..,"faceAmount":..}] (the path and field names are our own choice).
 * A coupon goes back as the pay page's couponUsedResultCode, no coupon as its couponUnusedResultCode
 * with an empty couponId.
 */
public class ChooseCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Coupon ids indexed by list row. Index 0 holds an empty id for the no-coupon row, matching
     * the first entry of names.
     */
    private final List<String> couponIds = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_coupon;
    }

    @Override
    protected void initData() {
        couponIds.add("");
        List<String> names = new ArrayList<>();
        names.add("不使用优惠券");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, names);
        ListView lvCoupons = (ListView) findView(R.id.lv_coupons);
        lvCoupons.setAdapter(adapter);
        lvCoupons.setOnItemClickListener(this);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        HttpRequest.request(this, ApiUrls.ORDER_COUPONS, params, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject coupon = array.getJSONObject(i);
                        couponIds.add(coupon.optString("couponId"));
                        // Id and row are appended in the same step, so they stay aligned. For
                        // example, the second coupon in the reply lands at row 2 and at couponIds
                        // index 2. ArrayAdapter.add also notifies the list, so no separate refresh
                        // is needed.
                        adapter.add(coupon.optString("couponName") + "  ¥" + coupon.optString("faceAmount"));
                    }
                } catch (JSONException e) {
                    // Coupons read before the bad element stay in the list; the toast shows the
                    // JSON parser's message.
                    ToastUtils.show(getApplicationContext(), e.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.show(getApplicationContext(), msg);
            }

            @Override
            public void onNetworkError(VolleyError error) {
                ToastUtils.show(getApplicationContext(), "网络连接不可用，请稍后重试！");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 returns couponUnusedResultCode with the empty couponId, and any other row returns
        // couponUsedResultCode with that row's id. The caller can tell the two cases apart by the
        // result code alone.
        setResult(position == 0 ? OrderDetailPayAfterActivity.couponUnusedResultCode
                : OrderDetailPayAfterActivity.couponUsedResultCode, new Intent().putExtra("couponId", couponIds.get(position)));
        finish();
    }

    @Override
    public void widgetClick(View v) {
    }
}
