/*
 * Tests the after-pay order payment screen against pay-detail and company-info replies. It covers
 * amounts, the coupon count, the red-packet and coupon rows, and paying with or without a chosen
 * coupon. It also covers the zero-amount confirmation and the routes back to the order detail on
 * failure. open builds the activity through a kept ActivityController, so the coupon test can
 * pause and resume it around a result. open waits for the company-info request, then sleeps and
 * idles until the reply is shown. pay counts pay requests first and returns after the one its tap
 * caused, answering the coupon prompt when asked.
 */
package cn.zaldarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaldarix.app.activity.divid.DividTimePayActivity;
import cn.zaldarix.app.activity.order.ChooseCouponActivity;
import cn.zaldarix.app.activity.order.OrderDetailActivity;
import cn.zaldarix.app.activity.order.OrderDetailPayAfterActivity;
import cn.zaldarix.app.bean.DividOrderBean;
import cn.zaldarix.rango.R;
import common.lib.util.SpUtil;
import lib.base.util.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayPageTest extends AppTest {
    /**
     * Kept so the coupon test can pause the page, hand it a result and resume it, as the system
     * does on return from the chooser.
     */
    private ActivityController<OrderDetailPayAfterActivity> controller;
    private OrderDetailPayAfterActivity page;

    /**
     * redPacket fills redPacketAmonut as the reply spells it; a non-empty regionalId hides the
     * red-packet and coupon rows, as the second test checks.
     */
    private static String detail(String redPacket, String regionalId) {
        return "{\"orderNumber\":\"N1\",\"orderAmount\":\"30.00\",\"totalAmount\":\"35.00\",\"discountAmount\":\"5.00\","
                + "\"couponsNumber\":\"2\",\"redPacketAmonut\":\"" + redPacket + "\",\"regionalId\":\"" + regionalId + "\","
                + "\"itemInfo\":[{\"name\":\"租金\",\"amount\":\"30.00\"}]}";
    }

    /** Opens the page on a detail and a coupon switch, and waits for both replies. */
    private void open(String detail, String couponSwitch, boolean comboOrder) throws Exception {
        // Both replies are set before the build, because the page requests them while it starts.
        server.reply(ApiUrls.PAY_DETAIL, detail).reply(ApiUrls.COMPANY_INFO, "{\"couponSwitch\":\"" + couponSwitch + "\"}");
        int asked = server.requests(ApiUrls.COMPANY_INFO).size();
        controller = Robolectric.buildActivity(OrderDetailPayAfterActivity.class, new Intent()
                .putExtra("orderId", "o1").putExtra("isComboOrder", comboOrder)).setup();
        page = controller.get();
        waitFor(() -> server.requests(ApiUrls.COMPANY_INFO).size() > asked);
        // The request is counted before its reply is handled; the sleep lets the reply arrive, and
        // the following waitFor idles the main looper so the page shows it.
        Thread.sleep(300);
        waitFor(() -> true);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return page.findViewById(id).getVisibility();
    }

    /** Pays; when the page asks first, answers 继续支付. */
    private void pay(boolean asks) throws Exception {
        int before = server.requests(ApiUrls.PAY_ORDER).size();
        // Paying with coupons available and none chosen asks first; with the coupon row hidden it
        // pays straight away.
        page.findViewById(R.id.pll_should_pay).performClick();
        if (asks) {
            assertEquals("温馨提示\n您还没有选择优惠券，是否继续支付？\n去选择\n继续支付\n",
                    texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            // btn_right is 继续支付 (continue paying); btn_left would lead to choosing a coupon
            // instead.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        }
        waitFor(() -> server.requests(ApiUrls.PAY_ORDER).size() > before);
        assertEquals("o1", server.requests(ApiUrls.PAY_ORDER).get(before).get("orderId"));
    }

    private Intent opened(Class<?> screen) throws Exception {
        Intent intent = waitForStart();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void orderIsPricedAndPaid() throws Exception {
        server.reply(ApiUrls.PAY_ORDER, "{\"totalToPay\":\"30.00\"}");
        open(detail("0", ""), "1", false);
        // No coupon is chosen yet, so the first detail request sends an empty couponId.
        assertEquals("", server.requests(ApiUrls.PAY_DETAIL).get(0).get("couponId"));
        assertEquals("¥30.00", text(R.id.tv_money_amount));
        assertEquals("¥35.00", text(R.id.tv_money_total));
        assertEquals("2张可用", text(R.id.tv_count_money));
        assertEquals("实付金额：¥30.00", text(R.id.tv_money_should_pay));
        assertEquals("租金\n¥30.00\n", texts(page.findViewById(R.id.rv_detail)));
        pay(true);
        // With a non-zero totalToPay, the page starts DividTimePayActivity with the order as JSON
        // in its order extra; orderAmount carries totalAmount, 35.00.
        DividOrderBean order = JsonUtils.fromJson(opened(DividTimePayActivity.class).getStringExtra("order"), DividOrderBean.class);
        assertEquals("35.00", order.orderAmount);
        assertEquals("30.00", order.needPay);
        assertEquals("N1", order.orderNumber);
        assertEquals("o1", order.orderId);
        assertEquals(9, order.orderType);
        assertTrue(order.isShowEvaluate);
    }

    @Test
    public void redPacketShowsOnlyForASingleOrderWithAnAmount() throws Exception {
        // Only a non-zero red-packet amount on an order without regionalId shows the red-packet
        // row; each open builds a new page.
        open(detail("3.50", ""), "1", false);
        assertEquals(View.VISIBLE, shown(R.id.prl_subsidiary));
        assertEquals("¥3.50", text(R.id.tv_subsidiary_count_money));
        open(detail("0.00", ""), "1", false);
        assertEquals(View.GONE, shown(R.id.prl_subsidiary));
        // The pay reply is set before this open because pay(false) below must send a request
        // without any prompt.
        server.reply(ApiUrls.PAY_ORDER, "{\"totalToPay\":\"30.00\"}");
        open(detail("3.50", "r1"), "1", false);
        assertEquals(View.GONE, shown(R.id.prl_subsidiary));
        assertEquals(View.GONE, shown(R.id.prl_gotonext));
        pay(false);
    }

    @Test
    public void couponSwitchOffHidesCouponsOfComboOrdersOnly() throws Exception {
        // Clearing and then saving an empty comCode makes the company-info request go out with
        // WZC00001.
        new SpUtil(app).clear();
        saveEnv(server.url(), "");
        server.reply(ApiUrls.PAY_ORDER, "{\"totalToPay\":\"30.00\"}");
        // couponSwitch 0 hides the coupon row on a combo order, so paying asks nothing; on a plain
        // order the row stays visible.
        open(detail("0", ""), "0", true);
        assertEquals("WZC00001", server.requests(ApiUrls.COMPANY_INFO).get(0).get("comCode"));
        assertEquals(View.GONE, shown(R.id.prl_gotonext));
        pay(false);
        open(detail("0", ""), "0", false);
        assertEquals(View.VISIBLE, shown(R.id.prl_gotonext));
    }

    @Test
    public void unsettledOrderFailuresAndBackGoToTheOrderDetail() throws Exception {
        server.fail(ApiUrls.PAY_DETAIL, "ec00105", "未结算");
        // With error ec00105, the page opens the order detail with isClear and a not-yet-settled
        // toast instead of showing amounts.
        page = Robolectric.buildActivity(OrderDetailPayAfterActivity.class, new Intent().putExtra("orderId", "o1")).setup().get();
        Intent detail = opened(OrderDetailActivity.class);
        assertEquals("订单尚未结算，跳转到订单详情", ShadowToast.getTextOfLatestToast());
        assertEquals("o1", detail.getStringExtra("orderId"));
        assertTrue(detail.getBooleanExtra("isClear", false));
        // Back also returns to the order detail with isClear.
        page.onBackPressed();
        assertTrue(opened(OrderDetailActivity.class).getBooleanExtra("isClear", false));

        // Other error codes show only their message.
        server.fail(ApiUrls.PAY_DETAIL, "ec9", "订单不存在");
        Robolectric.buildActivity(OrderDetailPayAfterActivity.class, new Intent().putExtra("orderId", "o1")).setup();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Without orderId the page sends no request and shows a toast; its loading dialog stays
        // until back closes it, so only the first two builds reached the server.
        Robolectric.buildActivity(OrderDetailPayAfterActivity.class, new Intent()).setup();
        assertEquals("订单id为null！", ShadowToast.getTextOfLatestToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.onBackPressed();
        assertFalse(loading.isShowing());
        assertEquals(2, server.requests(ApiUrls.PAY_DETAIL).size());
    }

    @Test
    public void zeroToPayConfirmsThenOpensTheOrderDetail() throws Exception {
        server.reply(ApiUrls.PAY_ORDER, "{\"totalToPay\":\"0.00\"}");
        open(detail("0", ""), "1", false);
        pay(true);
        // A totalToPay of 0.00 raises a confirmation instead of opening payment; its left button
        // 确认 opens the order detail with isClear.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).equals("提示\n您实际支付0元！\n确认\n取消\n"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(opened(OrderDetailActivity.class).getBooleanExtra("isClear", false));
    }

    @Test
    public void chosenCouponRepricesTheOrderAndNoCouponGoesBack() throws Exception {
        open(detail("0", ""), "1", false);
        // The coupon row starts ChooseCouponActivity; the same intent is launched again for each
        // pick below.
        page.findViewById(R.id.prl_gotonext).performClick();
        Intent choose = opened(ChooseCouponActivity.class);
        // The coupon list is set before the chooser is launched, because the chooser asks for it
        // on start.
        server.reply(ApiUrls.ORDER_COUPONS, "[{\"couponId\":\"cp1\",\"couponName\":\"满减券\",\"faceAmount\":\"5.00\"},"
                + "{\"couponId\":\"cp2\",\"couponName\":\"新人券\",\"faceAmount\":\"8.00\"}]");
        // Each row gives position, result code, couponId sent next, and coupon-row text: position
        // 2 (新人券) returns 120 and sends cp2, and position 0 (不使用优惠券) returns 119, sends an empty
        // couponId and restores 2张可用.
        for (String[] pick : new String[][]{{"2", "120", "cp2", "¥5.00"}, {"0", "119", "", "2张可用"}}) {
            ChooseCouponActivity chooser = launch(choose);
            ListView list = (ListView) chooser.findViewById(R.id.lv_coupons);
            // Three rows: the no-coupon row first, then both coupons.
            waitFor(() -> list.getCount() == 3);
            assertEquals("不使用优惠券\n满减券  ¥5.00\n新人券  ¥8.00\n", texts(list));
            list.performItemClick(null, Integer.parseInt(pick[0]), 0);
            assertTrue(chooser.isFinishing());
            assertEquals(Integer.parseInt(pick[1]), shadowOf(chooser).getResultCode());
            // Pause, deliver the result, then resume, the order the system follows; the page then
            // asks for a new detail with the chosen coupon.
            controller.pause();
            shadowOf(page).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            int asked = server.requests(ApiUrls.PAY_DETAIL).size();
            controller.resume();
            waitFor(() -> server.requests(ApiUrls.PAY_DETAIL).size() > asked && text(R.id.tv_count_money).equals(pick[3]));
            assertEquals(pick[2], server.requests(ApiUrls.PAY_DETAIL).get(asked).get("couponId"));
        }
        // The chooser asked for the coupons of this order.
        assertEquals("o1", server.requests(ApiUrls.ORDER_COUPONS).get(0).get("orderId"));
    }
}
