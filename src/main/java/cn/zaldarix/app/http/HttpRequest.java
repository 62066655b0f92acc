/*
 * Sends every request as a form POST through one lazily built Volley queue, adding the saved
 * comcode to the caller's parameters and resolving relative paths against ApiUrls.getBaseUrl().
 * Replies reach the callback in one of two ways: an ApiJsonCallback gets the raw body, while any
 * other ApiCallback goes through deliver, which unwraps the {"code","msg","data"} envelope into
 * onSuccess, onFailure or onError. Network failures go to onNetworkError.
 */
package cn.zaldarix.app.http;

import android.content.Context;

import cn.zaldarix.app.ApiUrls;
import cn.zaldarix.app.tools.ComcodeUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts form parameters to the rental service through one Volley queue.
 */
public class HttpRequest {
    private static RequestQueue queue;

    /**
     * Built on first use from the application context, so the shared queue never holds on to an
     * Activity. It is synchronized so that two first callers cannot build two queues.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * @param url a full URL, or a path of {@link ApiUrls} under the base URL
     * @param params form parameters, or null for none; the saved comcode is added as "comCode"
     *               unless given
     */
    public static void request(Context context, String url, Map<String, String> params, final ApiCallback callback) {
        // Copies the parameters into a fresh map and leaves out entries whose value is null. The
        // request's getParams returns this map.
        final Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String comCode = ComcodeUtil.getComcode(context);
        // A comCode the caller passed wins over the saved one, and nothing is added when no
        // comcode is saved.
        if (!comCode.isEmpty() && !form.containsKey("comCode")) {
            form.put("comCode", comCode);
        }
        // Any URL starting with "http" (so also "https") is used as it is; for example
        // "user/login" becomes the base URL followed by "user/login".
        String fullUrl = url.startsWith("http") ? url : ApiUrls.getBaseUrl() + url;
        StringRequest request = new StringRequest(Request.Method.POST, fullUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callback instanceof ApiJsonCallback) {
                    callback.onSuccess(response);
                } else {
                    deliver(response, callback);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onNetworkError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return form;
            }
        };
        // Replies to these POSTs are not kept in Volley's cache.
        request.setShouldCache(false);
        getQueue(context).add(request);
    }

    private static void deliver(String response, ApiCallback callback) {
        JSONObject reply;
        try {
            reply = new JSONObject(response);
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        // optString turns a numeric code into text, so both "0" and 0 count as success, and a
        // missing code gives "" and goes to onFailure. Example: {"code":"0","data":{"id":1}} calls
        // onSuccess("{\"id\":1}"), a missing or null data calls onSuccess(""), and
        // {"code":"2","msg":"x"} calls onFailure("2","x").
        String code = reply.optString("code");
        if ("0".equals(code)) {
            Object data = reply.opt("data");
            callback.onSuccess(data == null || data == JSONObject.NULL ? "" : data.toString());
        } else {
            callback.onFailure(code, reply.optString("msg"));
        }
    }
}
