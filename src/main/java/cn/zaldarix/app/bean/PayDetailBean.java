package cn.zaldarix.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The price of an order as the pay page shows it.
 */
public class PayDetailBean {
    public String orderNumber;
    public String orderAmount;
    public String totalAmount;
    public String discountAmount;
    public String couponsNumber;
    public String redPacketAmonut;
    public String regionalId;
    public List<ItemInfo> itemInfo = new ArrayList<>();

    /**
     * One row of the bill: what is charged and how much.
     */
    public static class ItemInfo {
        public String name;
        public String amount;
    }
}
