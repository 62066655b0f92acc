/*
 * Holds the environment that ApiUrls reads back from SpUtil as JSON; getBaseUrl falls back to the
 * default address when service is null or empty.
 */
package cn.zaldarix.app.bean;

/**
 * The service address and comcode chosen in EnvSetActivity.
 */
public class EnvSetData {
    private String service;
    private String comCode;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }
}
