package cn.zaldarix.app;

import common.lib.util.SpUtil;
import common.lib.util.StringUtil;
import lib.base.util.JsonUtils;

import cn.zaldarix.app.bean.EnvSetData;

/**
 * Paths of the rental service, relative to the base URL.
 */
public class ApiUrls {
    public static final String DEFAULT_BASE_URL = "https://app.service.example";
    /** SpUtil key of the environment that EnvSetActivity saves. */
    public static final String ENV_KEY = "ENV_SERVICE_ADDRESS-ENV_COMCODE";
    /** Placeholder: the update service's key is not part of this source. */
    public static final String PGYER_API_KEY = "pgyer-api-key";

    public static final String SERVER_TIME = "/common/getServerTime";
    public static final String CHECK_VERSION = "/common/checkVersion";
    public static final String SHARE_CAMPAIGN = "/shareCampaign/getShareInfo";
    public static final String PAY_DETAIL = "/order/payDetail";
    public static final String COMPANY_INFO = "/company/getCompanyInfo";
    public static final String PAY_ORDER = "/order/payOrder";
    public static final String CAR_DETAIL = "/car/carDetail";
    public static final String RETURN_STATIONS = "/station/returnStations";
    public static final String SUBMIT_ORDER = "/order/submitOrder";
    public static final String ORDER_COUPONS = "/coupon/orderCoupons";

    /**
     * The saved environment, or null when none is saved.
     */
    public static EnvSetData getEnvSetData() {
        String json = new SpUtil(MyApplication.getAppContext()).getString(ENV_KEY);
        return StringUtil.isEmpty(json) ? null : JsonUtils.fromJson(json, EnvSetData.class);
    }

    public static String getBaseUrl() {
        EnvSetData env = getEnvSetData();
        return env == null || StringUtil.isEmpty(env.getService()) ? DEFAULT_BASE_URL : env.getService();
    }
}
