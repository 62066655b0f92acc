package cn.zaldarix.app.bean;

/**
 * The company's settings; couponSwitch "1" lets combo orders use coupons.
 */
public class CompanyInfo {
    private String couponSwitch;

    public String getCouponSwitch() {
        return couponSwitch;
    }
}
