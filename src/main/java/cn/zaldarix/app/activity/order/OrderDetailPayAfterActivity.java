/*
 * Shows the payment summary for one order and starts payment for it, optionally with a coupon.
 * Each onResume posts the order id and the current coupon id to the pay-detail endpoint, fills the
 * views from the result, and then fetches company info whose coupon switch decides whether the
 * coupon row is shown. Picking a coupon happens in ChooseCouponActivity. Its result sets couponId
 * and useCoupon in onActivityResult, which runs before the next onResume, so the following reload
 * prices the order with that coupon. Paying posts the same two ids and then either confirms a zero
 * payment or opens DividTimePayActivity, built from the last loaded payDetail.
 */
package cn.zaldarix.app.activity.order;

import lib.base.util.LoadingDialog;
import lib.base.util.StringUtils;
import lib.base.util.JsonUtils;
import lib.base.util.LogUtils;
import lib.base.util.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zaldarix.app.activity.divid.DividTimePayActivity;
import cn.zaldarix.app.adapter.OrderItemAdapter;
import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.bean.CompanyInfo;
import cn.zaldarix.app.bean.DividOrderBean;
import cn.zaldarix.app.bean.PayDetailBean;
import cn.zaldarix.app.http.ApiCallback;
import cn.zaldarix.app.http.HttpRequest;
import cn.zaldarix.app.manager.BaseActivity;
import cn.zaldarix.app.tools.ComcodeUtil;
import cn.zaldarix.app.tools.ConfirmDialog;
import cn.zaldarix.app.tools.FullyLinearLayoutManager;
import cn.zaldarix.app.tools.ToolbarHelper;
import cn.zaldarix.rango.R;

import com.android.volley.VolleyError;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *订单支付页页面
 */

public class OrderDetailPayAfterActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and set back to null by unbind in
     * onDestroy. Outside that span they are null.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.pll_should_pay)
    PercentLinearLayout pll_should_pay;
    @Bind(R.id.tv_money_amount)
    TextView tv_money_amount;
    @Bind(R.id.tv_money_total)
    TextView tv_money_total;
    @Bind(R.id.tv_count_money)
    TextView tv_count_money;
    @Bind(R.id.tv_money_should_pay)
    TextView tv_money_should_pay;
    @Bind(R.id.rv_detail)
    RecyclerView rv_detail;
    @Bind(R.id.prl_subsidiary)
    PercentRelativeLayout prl_subsidiary;
    @Bind(R.id.tv_subsidiary_count_money)
    TextView tv_subsidiary_count_money;
    @Bind(R.id.prl_gotonext)
    PercentRelativeLayout prl_gotonext;

    /**
     * Read once from the launching intent. If it is missing or empty, loadOrderDetail sends no
     * request, and tapping the coupon row shows a toast instead of opening the chooser.
     */
    private String orderId;
    /**
     * Null until the first successful pay-detail response, and replaced by each later one.
     * loadCompanyInfo is only started after it is set.
     */
    private PayDetailBean payDetail;
    private OrderItemAdapter orderItemAdapter;
    private boolean comboOrder =false;//是否为组合订单标识

    /**
     * The coupon chooser's result is matched on these codes. 120 means a coupon was chosen and 119
     * means none is used; any other result leaves the coupon state as it was.
     */
    private int couponRequestCode = 110;
    static final int couponUsedResultCode = 120;
    static final int couponUnusedResultCode = 119;
    /**
     * Sent with both the pay-detail and the pay-order requests. It changes only in
     * onActivityResult.
     */
    private String couponId = "";//代金券ID
    private boolean useCoupon= false;//是否使用代金券
    private LoadingDialog progressDialog;
    private ConfirmDialog confirmDialog;

    private ConfirmDialog payConfirmDialog =null;
    /**
     * Stays "1" unless company info returns a non-empty switch value. Only the value "0" is
     * tested, in loadCompanyInfo and widgetClick.
     */
    private String couponSwitch ="1";//代金券开关是否打开（1：开，0：关）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViews, which calls methods on the bound views.
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first display and again after returning from any other screen, including
        // the coupon chooser, so the fee summary is fetched again each time.
        loadOrderDetail();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderId = bundle.getString("orderId");
                // getBoolean yields false when the extra is absent, so the order is then treated
                // as not combined.
                comboOrder = bundle.getBoolean("isComboOrder");//是否为组合订单
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_pay_after;
    }

    private void initViews() {
        // The toolbar's back arrow goes through the same path as the system back key.
        ToolbarHelper.setup(this, toolbar, R.string.pay_order, new ToolbarHelper.ToolbarBackListener() {
            @Override
            public void onBack() {
                backToOrderDetail();
            }
        });
        // The activity itself is the click listener for both views, and widgetClick branches on
        // their ids.
        pll_should_pay.setOnClickListener(this);
        prl_gotonext.setOnClickListener(this);
        progressDialog =new LoadingDialog(this);
        confirmDialog = new ConfirmDialog(this, false);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        rv_detail.setLayoutManager(manager);
        orderItemAdapter = new OrderItemAdapter(this);
        rv_detail.setAdapter(orderItemAdapter);
    }

    //请求支付页面内容
    private void loadOrderDetail() {
        // The loading dialog is shown before the id check, which is why the early return also
        // hides it.
        progressDialog.showLoading();
        Map<String, String> params = new HashMap<>();
        // "".equals(null) is false rather than throwing, so this test order handles a null id
        // safely.
        if ("".equals(orderId) || orderId == null) {
            ToastUtils.show(getApplicationContext(), "订单id为null！");
            progressDialog.hideLoading();
            return;//没有orderId不会去请求网络
        }
        params.put("orderId", orderId);
        params.put("couponId", couponId);
        HttpRequest.request(this, ApiUrls.PAY_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                progressDialog.hideLoading();
                if (!StringUtils.isEmpty(response)) {
                    // Only after payDetail is parsed does the company-info request start, because
                    // its callback reads payDetail.regionalId.
                    payDetail = JsonUtils.fromJson(response, PayDetailBean.class);
                    LogUtils.log("我返回的内容", response);
                    showPayDetail();
                    loadCompanyInfo();
                } else {
                    ToastUtils.show(OrderDetailPayAfterActivity.this.getApplicationContext(), "费用细节：null");
                }

            }

            @Override
            public void onNetworkError(VolleyError error) {
                progressDialog.hideLoading();
                ToastUtils.show(getApplicationContext(), error.toString());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                progressDialog.hideLoading();
                // For this error code the user is sent to the order detail screen instead of only
                // seeing a message.
                if ("ec00105".equalsIgnoreCase(errorCode)) {
                    ToastUtils.show(getApplicationContext(), "订单尚未结算，跳转到订单详情");
                    backToOrderDetail();
                } else {
                    ToastUtils.show(getApplicationContext(), errorMsg);
                }
            }
        });
    }

    //展示支付页面内容
    private void showPayDetail() {
        tv_money_amount.setText("¥" + payDetail.orderAmount);
        tv_money_total.setText("¥" + payDetail.totalAmount);

        // With a coupon applied, this text shows the discount, and a null or "0" discount reads
        // "¥0". Without a coupon it shows the number of usable coupons, e.g. 3 gives "3张可用".
        if (useCoupon){
            if ("0".equals(payDetail.discountAmount)||payDetail.discountAmount==null){
                tv_count_money.setText("¥" + "0");
            } else {
                tv_count_money.setText("¥" + payDetail.discountAmount);
            }
        } else {
            tv_count_money.setText(payDetail.couponsNumber + "张可用");
        }
        tv_money_should_pay.setText("实付金额：¥"+payDetail.orderAmount);
        // The list is replaced only when the response has items; an empty list leaves the previous
        // items on screen.
        if (payDetail.itemInfo.size() != 0) {
            orderItemAdapter.getItems().clear();
            orderItemAdapter.getItems().addAll(payDetail.itemInfo);
            orderItemAdapter.refresh();
        }

        // compareTo ignores scale, so "0.00" counts as zero and hides the row, whereas
        // BigDecimal.equals would treat it as different from ZERO. A non-zero amount is displayed
        // only when regionalId is empty; otherwise the row's visibility is left unchanged.
        if (StringUtils.isEmpty(payDetail.redPacketAmonut) || (new BigDecimal(payDetail.redPacketAmonut).compareTo(BigDecimal.ZERO)==0)) {
            prl_subsidiary.setVisibility(View.GONE);
        } else {
            if(payDetail.regionalId==null || payDetail.regionalId.equals("")){//单一订单可以使用红包
                prl_subsidiary.setVisibility(View.VISIBLE);
                tv_subsidiary_count_money.setText("¥" + payDetail.redPacketAmonut);
            }
        }
        // The visibility chosen here can be overridden moments later by the company-info callback.
        if (payDetail.regionalId!=null && !payDetail.regionalId.equals("")){//组合订单不能使用代金券
            prl_gotonext.setVisibility(View.GONE);
        } else {
            prl_gotonext.setVisibility(View.VISIBLE);
        }
    }
    //获取车行开关信息，判断显示代金券
    private void loadCompanyInfo(){
        String companyCode = ComcodeUtil.getComcode(getApplicationContext());
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isEmpty(companyCode)){
            params.put("comCode","WZC00001");
        }
        HttpRequest.request(getApplicationContext(), ApiUrls.COMPANY_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                CompanyInfo companyInfo = JsonUtils.fromJson(res,CompanyInfo.class);
                if (null !=companyInfo){
                    if (!StringUtils.isEmpty(companyInfo.getCouponSwitch())){
                        // The final rule for the coupon row: a non-empty regionalId hides it;
                        // otherwise a combined order with the switch at "0" hides it; otherwise it
                        // is shown. An empty or missing switch value leaves the row as
                        // showPayDetail set it.
                        couponSwitch=companyInfo.getCouponSwitch();
                        if (payDetail.regionalId != null && !payDetail.regionalId.equals("")) {
                            prl_gotonext.setVisibility(View.GONE);
                        } else {
                            //若选择了组合订单，且代金券开关关闭，则不可使用优惠券按钮
                            if(comboOrder&&couponSwitch.equals("0")){
                                prl_gotonext.setVisibility(View.GONE);
                            } else {
                                prl_gotonext.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onNetworkError(VolleyError error) {
                super.onNetworkError(error);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void widgetClick(View v) {
        // When a branch here calls payOrder directly, the confirm dialog is skipped. The confirm
        // dialog appears only when neither regionalId nor the combined-order-with-switch-off case
        // applies.
        switch (v.getId()) {
            case R.id.prl_gotonext://点击跳转到选择优惠券界面
                if (!StringUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(OrderDetailPayAfterActivity.this, ChooseCouponActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    // The current coupon state is passed along so the chooser starts from what
                    // this screen last used.
                    bundle.putBoolean("useCouponOrNot", useCoupon);
                    bundle.putString("couponId", couponId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, couponRequestCode);
                } else {
                    ToastUtils.show(getApplicationContext(), "order id is null！");
                }
                break;
            case R.id.pll_should_pay://付款界面
                // Paying needs a loaded payDetail, since payOrder copies amounts and the order
                // number from it.
                if (payDetail == null) {
                    ToastUtils.show(getApplicationContext(), "支付失败！");
                    return;
                }
                //如果是组合订单不展示该弹框
                if (payDetail.regionalId!=null && !payDetail.regionalId.equals("")){
                    payOrder();
                    return;
                }
                //若选择了组合订单，且开关关闭，则不展示
                if (comboOrder&&couponSwitch.equals("0")){
                    payOrder();
                    return;
                }
                showPayConfirmDialog();
                break;
        }
    }
    //弹出选择优惠卷
    private void showPayConfirmDialog(){
        // The dialog is created on first use and reused afterwards. Only its right button leads to
        // payment; the left handler does nothing.
        if (payConfirmDialog==null){
            payConfirmDialog = new ConfirmDialog(this,false);
            payConfirmDialog.setTexts(getResources().getString(R.string.notice),
                    getResources().getString(R.string.choose_or_not),
                    getResources().getString(R.string.choose_not),
                    getResources().getString(R.string.choose_yes));
            payConfirmDialog.setOnActionListener(new ConfirmDialog.DialogActionListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    payOrder();
                }
            });
        }
        payConfirmDialog.showDialog();
    }
    private void payOrder(){
        HashMap<String ,String> params = new HashMap<>();
        // The coupon id sent here is the one set by the last chooser result, so it matches the one
        // used for the displayed summary.
        params.put("orderId",orderId);
        params.put("couponId",couponId);//代金券id
        progressDialog.showLoading();
        HttpRequest.request(getApplicationContext(), ApiUrls.PAY_ORDER, params, new ApiCallback() {
            @Override
            public void onSuccess(String res) {
                progressDialog.hideLoading();
                if (!StringUtils.isEmpty(res)){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(res);
                        String payMoney = jsonObject.optString("totalToPay");
                        // This is an exact string match. "0.00" leads to the zero-pay dialog,
                        // while "0" or "0.0" would go to the payment screen.
                        if ("0.00".equals(payMoney)) {
                            showZeroPayDialog();
                        } else {
                            Bundle bundle = new Bundle();
                            DividOrderBean payOrder = new DividOrderBean();
                            // The total goes into orderAmount and the due amount into needPay, the
                            // same orderAmount that this screen shows as the amount actually paid.
                            payOrder.orderAmount = payDetail.totalAmount;
                            payOrder.orderId = orderId;
                            payOrder.orderNumber = payDetail.orderNumber;
                            payOrder.needPay = payDetail.orderAmount;
                            payOrder.orderType = 9;
                            payOrder.isShowEvaluate = true;
                            bundle.putString("order", JsonUtils.toJson(payOrder));
                            openActivity(DividTimePayActivity.class,bundle);
                        }
                    } catch (JSONException e) {
                        // A malformed response is only printed. The loading dialog is already
                        // hidden, so nothing further happens on screen.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                progressDialog.hideLoading();
                if (!StringUtils.isEmpty(errorMsg)){
                    ToastUtils.show(getApplicationContext(),errorMsg);
                }
            }

                });
    }
    /**
     * 支付为0
     */
    private void showZeroPayDialog() {
        // Confirming opens the order detail screen with the same extras as backToOrderDetail;
        // cancelling only closes the dialog.
        confirmDialog.setContent("提示", "您实际支付0元！", "确认", "取消", new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                confirmDialog.dismissDialog();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putBoolean("isClear", true);
                openActivity(OrderDetailActivity.class, bundle);
            }
        }, new ConfirmDialog.CancelClickListener() {
            @Override
            public void onClick() {
                confirmDialog.dismissDialog();
            }
        });
        confirmDialog.showDialog();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only stored here. The onResume that follows sends couponId, and
        // showPayDetail uses useCoupon to choose between the discount and the coupon count.
        if (requestCode==couponRequestCode && resultCode==couponUsedResultCode){
            couponId = data.getStringExtra("couponId");
            useCoupon = true;
        } else if(requestCode==couponRequestCode && resultCode==couponUnusedResultCode){
            couponId = data.getStringExtra("couponId");
            useCoupon = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the view fields before the base class finishes destroying the activity.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void backToOrderDetail() {
        // The back arrow, the back key, the unsettled-order error and nothing else call this. Each
        // time it passes the order id with isClear set to true.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putBoolean("isClear",true);
        openActivity(OrderDetailActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        backToOrderDetail();
    }
}
