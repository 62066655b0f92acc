/*
 * Drives the after-pay car detail screen under Robolectric. Each test sets replies on the local
 * rental server, opens the page with car id c1 and optional extras, and waits for the car name in
 * the toolbar title. It then checks rendered texts and visibilities. Taps go through click, which
 * lets the main looper run so the next tap is accepted. Screens the page starts are read back with
 * opened, and the station chooser is launched for real. submit taps commit, accepts the confirm
 * dialog and returns the parameters of the request that tap caused, so a submit reply or failure
 * must be set before calling it.
 */
package cn.zaldarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaldarix.app.activity.common.CarOrStationLocActivity2;
import cn.zaldarix.app.activity.login.LoginActivity;
import cn.zaldarix.app.activity.payAfter.cardetail.PayAfterCarDetailActivity;
import cn.zaldarix.app.activity.payAfter.cardetail.PayAfterCarDetailPresenter;
import cn.zaldarix.app.activity.payAfter.orderdetails.PostPayOrderDetailsActivity;
import cn.zaldarix.app.activity.person.helpCenter.HelpCenterActivity;
import cn.zaldarix.rango.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class CarDetailTest extends AppTest {
    /**
     * The pick-up label cannot hold all of this name; the first test expects its first fifteen
     * characters followed by three dots.
     */
    private static final String STATION = "北京市朝阳区望京街道阜通东大街六号院";
    /**
     * Activity from the latest open call; text, shown and click all read from it.
     */
    private PayAfterCarDetailActivity page;

    /**
     * Builds the car detail reply. The tests pair power 0 with sdewPrice 0, giving a fuel car with
     * the waiver row hidden, and power 1 with 30, giving an electric car with the waiver priced at
     * ¥30.
     */
    private static String car(String power, String sdewPrice) {
        return "{\"carId\":\"c1\",\"carName\":\"朗逸\",\"stationId\":\"s1\",\"pickCarStationName\":\"" + STATION + "\","
                + "\"pickCarAddress\":\"望京\",\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"wzcToken\":\"t\","
                + "\"hourPrice\":\"15\",\"dayPrice\":\"150\",\"mileagePrice\":\"1.5\",\"regionalPrice\":\"99\","
                + "\"regionalRemark\":\"区域内还车\",\"sdewPrice\":\"" + sdewPrice + "\",\"carInfo\":{\"license\":\"京A12345\","
                + "\"power\":\"" + power + "\",\"fuel\":\"92号\",\"sweptVolume\":\"1.6L\",\"electricVolume\":\"300km\","
                + "\"electricPercent\":\"80%\",\"capacity\":\"5\"},\"comboInfo\":{\"limitTime\":\"8:00-20:00\","
                + "\"rentPrice\":\"88\",\"mileagePrice\":\"1\",\"insurancePrice\":\"10\",\"timeOutFee\":\"20\"}}";
    }

    /** Opens the page with carId c1 and the extras given as name, value pairs; waits for the title. */
    private void open(String title, String... extras) throws Exception {
        // carId is fixed to c1, matching the reply, so only the extras change the page's mode.
        Intent intent = new Intent(app, PayAfterCarDetailActivity.class).putExtra("carId", "c1");
        // Extras come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        page = launch(intent);
        // With no detail reply set, the no-network test waits for the page's own default title
        // instead of a car name.
        waitFor(() -> text(R.id.toolbar_title).equals(title));
    }

    private String text(int id) {
        // Casts without a check, so the id must name a TextView or a subclass of it.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        // Returns View.VISIBLE, INVISIBLE or GONE, so the tests compare against those constants.
        return page.findViewById(id).getVisibility();
    }

    /** Taps a view and lets the main looper run (ButterKnife takes no second tap before that). */
    private void click(int id) throws Exception {
        page.findViewById(id).performClick();
        // With an always-true condition, waitFor idles the main looper once and returns without
        // sleeping.
        waitFor(() -> true);
    }

    private Intent opened(Class<?> screen) throws Exception {
        // Consumes the next started intent; an earlier start not read yet would come back here
        // first and fail the class check.
        Intent intent = waitForStart();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Submits, answering 确定, and returns the order's parameters. */
    private Map<String, String> submit() throws Exception {
        // Counting first lets submit run several times in one test and still return only the
        // request its own tap sent.
        int before = server.requests(ApiUrls.SUBMIT_ORDER).size();
        click(R.id.commit);
        // btn_left accepts the confirm dialog raised by commit; without this tap no request goes
        // out and the wait fails after ten seconds.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        waitFor(() -> server.requests(ApiUrls.SUBMIT_ORDER).size() > before);
        return server.requests(ApiUrls.SUBMIT_ORDER).get(before);
    }

    @Test
    public void carIsShownReturnStationChosenAndOrderSubmitted() throws Exception {
        // Replies must be set before open, because the page asks for the car detail while it
        // starts.
        server.reply(ApiUrls.CAR_DETAIL, car("0", "0")).reply(ApiUrls.SUBMIT_ORDER, "{\"orderId\":\"o9\"}")
                .reply(ApiUrls.RETURN_STATIONS, "[{\"stationId\":\"s2\",\"stationName\":\"望京SOHO\"}]");
        open("朗逸");
        // With no regional or combo extra, the detail request carries businessType 3.
        assertEquals("3", server.requests(ApiUrls.CAR_DETAIL).get(0).get("businessType"));
        assertEquals("北京市朝阳区望京街道阜通东大街...", text(R.id.in_take_car_station));
        assertEquals("车牌照号：京A·12345", text(R.id.tv_car_licence));
        assertEquals(View.VISIBLE, shown(R.id.rl_float_caption_nomal));
        // Without extras, the normal panel lists hourPrice, dayPrice and mileagePrice, each with
        // its unit.
        assertEquals("¥15\n/时\n¥150\n/日\n¥1.5\n/公里\n", texts(page.findViewById(R.id.rl_float_caption_nomal)));
        // A fuel car lists fuel grade, displacement and seats, followed by a fixed driving-age
        // label.
        assertEquals("燃油车\n92号\n排量1.6L\n5座\n不限驾龄\n", texts(page.findViewById(R.id.recyclerview)));
        assertEquals(View.GONE, shown(R.id.pll_regardless_of_franchise));

        click(R.id.in_return_car_station_click);
        Intent stations = opened(CarOrStationLocActivity2.class);
        // type 0 opens the chooser for a return station; stationId s1 is the pick-up station from
        // the reply.
        assertEquals("0", stations.getStringExtra("type"));
        assertEquals("s1", stations.getStringExtra("stationId"));
        CarOrStationLocActivity2 chooser = launch(stations);
        ListView list = (ListView) chooser.findViewById(R.id.lv_stations);
        // Position 0 is the only station in the reply, s2; picking it finishes the chooser, and
        // the detail page shows its name.
        list.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        assertEquals("望京SOHO", text(R.id.in_return_car_station));

        Map<String, String> order = submit();
        assertEquals("s2", order.get("returnStationId"));
        assertEquals("望京SOHO", order.get("returnCarAddress"));
        assertEquals("s1", order.get("pickStationId"));
        // With sdewPrice 0 the waiver row is hidden, and the order carries openSOFMP 0.
        assertEquals("0", order.get("openSOFMP"));
        assertEquals("t", order.get("wzcToken"));
        Intent details = opened(PostPayOrderDetailsActivity.class);
        assertEquals("o9", details.getStringExtra("orderId"));
        // The details screen opens with isClear, and the detail page finishes behind it.
        assertTrue(details.getBooleanExtra("isClear", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void regionalAndComboPricesAndFleetSamplePrices() throws Exception {
        server.reply(ApiUrls.CAR_DETAIL, car("0", "0"));
        // A regionalId extra swaps in the regional panel, priced from regionalPrice; its help icon
        // opens a dialog showing regionalRemark.
        open("朗逸", "regionalId", "r1");
        assertEquals(View.VISIBLE, shown(R.id.rl_float_caption_area));
        assertEquals(View.GONE, shown(R.id.rl_float_caption_nomal));
        assertEquals("¥99", text(R.id.tv_area_rent_price));
        click(R.id.area_price_desc_help);
        assertEquals("车辆租金\n区域内还车\n确认\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        // The second open runs under another comCode and with a comboId extra.
        saveEnv(server.url(), "BJCXQC001");
        open("朗逸", "comboId", "k1");
        // Index 1 is the detail request made by this second open.
        assertEquals("k1", server.requests(ApiUrls.CAR_DETAIL).get(1).get("comboId"));
        assertEquals(View.VISIBLE, shown(R.id.rl_float_caption_combo));
        assertEquals("活动时间：8:00-20:00", text(R.id.tv_combo_price));
        // The combo panel shows rentPrice, mileagePrice, insurancePrice and timeOutFee in that
        // order.
        assertEquals("¥88\n¥1\n¥10\n¥20\n", texts(page.findViewById(R.id.price_rl)));
        assertEquals(View.GONE, shown(R.id.iv_help_green));
        // tv2 shows timeOutFee, 20 in the reply, per hour.
        assertEquals("¥20/时", text(R.id.tv2));
    }

    @Test
    public void electricCarAndDeclinedDeductibleWaiver() throws Exception {
        server.reply(ApiUrls.CAR_DETAIL, car("1", "30")).reply(ApiUrls.SUBMIT_ORDER, "{\"orderId\":\"o9\"}");
        open("朗逸");
        // An electric car shows range and charge from electricVolume and electricPercent in place
        // of fuel and displacement.
        assertEquals("电动车\n续航300km\n电量80%\n5座\n不限驾龄\n", texts(page.findViewById(R.id.recyclerview)));
        assertEquals("不计免赔：¥30", text(R.id.tv_regardless_of_franchise));
        // A priced waiver starts switched on, so the first order carries openSOFMP 1.
        assertEquals("1", submit().get("openSOFMP"));
        // Reading each details start keeps it from reaching the next opened call.
        opened(PostPayOrderDetailsActivity.class);
        // Switching the waiver off asks for confirmation first; btn_left accepts, and the next
        // order carries openSOFMP 0.
        click(R.id.sb_regardless_of_franchise);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("关闭不计免赔"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertEquals("0", submit().get("openSOFMP"));
        opened(PostPayOrderDetailsActivity.class);
        // Under this test's comCode the help icon stays visible and opens the help center.
        click(R.id.iv_help_green);
        opened(HelpCenterActivity.class);
    }

    @Test
    public void noNetworkPanelRetriesAndPickUpNeedsNetwork() throws Exception {
        // No detail reply is set, so the page keeps its default title and shows the no-network
        // panel.
        open("车辆详情页");
        assertEquals(View.VISIBLE, shown(R.id.no_net_ground));
        assertEquals(View.GONE, shown(R.id.commit));
        // performClick runs commit's handler even though the view is GONE; with no car detail
        // loaded, the handler refuses with a toast.
        click(R.id.commit);
        assertEquals("车辆详情不能为空！", ShadowToast.getTextOfLatestToast());

        server.reply(ApiUrls.CAR_DETAIL, car("0", "0"));
        // The retry asks again and gets the reply set just above.
        click(R.id.no_net_repeat);
        waitFor(() -> text(R.id.toolbar_title).equals("朗逸"));
        assertEquals(View.GONE, shown(R.id.no_net_ground));
        assertEquals(View.VISIBLE, shown(R.id.scroll_view));
        click(R.id.in_take_car_station_click);
        Intent pickUp = opened(CarOrStationLocActivity2.class);
        // type 1 opens the chooser on the pick-up place, showing pickCarAddress with the latitude
        // and longitude.
        assertEquals("1", pickUp.getStringExtra("type"));
        assertEquals("望京\n39.9, 116.4\n", texts(launch(pickUp).getWindow().getDecorView()));

        // With no active network, the next pick-up tap shows a toast instead of starting a screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.in_take_car_station_click);
        assertEquals("网络连接不可用，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitWithoutLoginOpensLoginAndOtherFailuresAreTold() throws Exception {
        // The code is read from the presenter's constant, so the test follows whichever code it
        // treats as not logged in.
        server.reply(ApiUrls.CAR_DETAIL, car("0", "0")).fail(ApiUrls.SUBMIT_ORDER, PayAfterCarDetailPresenter.CODE_NOT_LOGIN, "请登录");
        open("朗逸");
        submit();
        opened(LoginActivity.class);
        // Any other error code has its message shown as a toast.
        server.fail(ApiUrls.SUBMIT_ORDER, "ec7", "车辆已被预订");
        submit();
        waitFor(() -> "车辆已被预订".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.back);
        assertTrue(page.isFinishing());
    }
}
