/*
 * Tests the post-pay order details screen against a canned service: a fetched order fills the
 * details view, and the back key either starts the order list or finishes the screen, depending on
 * the isClear extra. The test instance subscribes to EventBus through onEvent and collects each
 * FromOrderDetailsEvent in events. It is registered only inside the back-key test's try block and
 * unregistered in finally.
 */
package cn.zaldarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.zaldarix.app.activity.order.OrdersManageActivity;
import cn.zaldarix.app.activity.payAfter.orderdetails.PostPayOrderDetailsActivity;
import cn.zaldarix.app.bean.FromOrderDetailsEvent;
import cn.zaldarix.rango.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PostPayOrderTest extends AppTest {
    /**
     * Filled only while this instance is registered with EventBus, in the back-key test.
     */
    private final List<FromOrderDetailsEvent> events = new ArrayList<>();

    /**
     * EventBus finds this by name: it calls public methods named onEvent whose single parameter is
     * the posted event type.
     */
    public void onEvent(FromOrderDetailsEvent event) {
        events.add(event);
    }

    private PostPayOrderDetailsActivity open(boolean isClear) throws Exception {
        return launch(new Intent(app, PostPayOrderDetailsActivity.class).putExtra("orderId", "o1").putExtra("isClear", isClear));
    }

    @Test
    public void orderFromTheServiceIsShown() throws Exception {
        server.reply(ApiUrls.PAY_DETAIL, "{\"orderNumber\":\"N1\",\"orderAmount\":\"30.00\",\"totalAmount\":\"35.00\","
                + "\"itemInfo\":[{\"name\":\"租金\",\"amount\":\"25.00\"},{\"name\":\"保险\",\"amount\":\"10.00\"}]}");
        PostPayOrderDetailsActivity details = open(true);
        TextView number = (TextView) details.findViewById(R.id.tv_order_number);
        // The reply arrives asynchronously, so the test polls until the order number shows before
        // checking anything else.
        waitFor(() -> number.getText().toString().equals("订单号：N1"));
        assertEquals("o1", server.requests(ApiUrls.PAY_DETAIL).get(0).get("orderId"));
        // The total (35.00) comes before the paid amount (30.00), and each itemInfo entry shows
        // its name line, then its amount line.
        assertEquals("订单号：N1\n订单总额：¥35.00\n实付金额：¥30.00\n租金\n¥25.00\n保险\n¥10.00\n",
                texts(details.findViewById(R.id.orderDetails_fragment)));
    }

    @Test
    public void backKeyOpensTheOrderListWhenAskedElseCloses() throws Exception {
        // A failed detail request is enough here, because the back-key checks do not depend on
        // order data loading.
        server.fail(ApiUrls.PAY_DETAIL, "ec9", "订单不存在");
        EventBus.getDefault().register(this);
        try {
            PostPayOrderDetailsActivity cleared = open(true);
            waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
            // With isClear true, the key is consumed and the screen stays open while the order
            // list is started with isClear carried over.
            assertTrue(cleared.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            Intent list = waitForStart();
            assertEquals(OrdersManageActivity.class.getName(), list.getComponent().getClassName());
            assertTrue(list.getBooleanExtra("isClear", false));
            assertFalse(cleared.isFinishing());

            PostPayOrderDetailsActivity plain = open(false);
            plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(plain.isFinishing());
            // The two back presses, one per screen, are expected to have posted two events in all.
            assertEquals(2, events.size());
        } finally {
            // Unregistering in finally keeps later tests from feeding this list even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
