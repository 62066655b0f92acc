package cn.zaldarix.app.bean;

/**
 * A campaign's share info. A coupon type of 1 is a discount (折), any other an amount (元).
 */
public class ShareBean {
    public String companyId;
    public String campaignId;
    public String sharedCode;
    public String yourFaceAmount;
    public String yourCouponName;
    public String hisFaceAmount;
    public String hisCouponName;
    public double yourCouponType;
    public double hisCouponType;
}
