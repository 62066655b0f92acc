package cn.zaldarix.app.http;

import com.android.volley.VolleyError;

/**
 * Answers of the rental service, whose replies come as {"code":"0","msg":"...","data":...}.
 * Every method may be overridden; those left alone do nothing.
 */
public class ApiCallback {
    /**
     * Code "0": data as text, a string value as it is, anything else as its JSON.
     */
    public void onSuccess(String data) {
    }

    /**
     * Any other code, with the service's message.
     */
    public void onFailure(String code, String msg) {
    }

    /**
     * The reply could not be read.
     */
    public void onError(String msg) {
    }

    /**
     * No reply: no network, a timeout or an HTTP error.
     */
    public void onNetworkError(VolleyError error) {
    }
}
