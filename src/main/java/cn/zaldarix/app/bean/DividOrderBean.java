package cn.zaldarix.app.bean;

/**
 * An order handed to the payment screen.
 */
public class DividOrderBean {
    public String orderId;
    public String orderNumber;
    public String orderAmount;
    public String needPay;
    public int orderType;
    public boolean isShowEvaluate;
}
