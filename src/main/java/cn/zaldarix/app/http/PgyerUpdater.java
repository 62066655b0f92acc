/*
 * Checks for a newer build by posting aId and _api_key through HttpRequest, whose envelope
 * handling passes only the reply's data to onSuccess. When the data's build number is above the
 * running app's version code, UpdateActivity opens with the app name as an extra; otherwise
 * nothing happens.
 */
package cn.zaldarix.app.http;

import android.content.Context;
import android.content.Intent;

import cn.zaldarix.app.MyApplication;
import cn.zaldarix.app.activity.UpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the update service for the newest build and offers it through UpdateActivity.
 */
public class PgyerUpdater {
    private static final PgyerUpdater INSTANCE = new PgyerUpdater();

    public static PgyerUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * The reply's data is {"appVersionNo":"N","appName":"..."}; a build N above this one opens
     * UpdateActivity in a new task.
     */
    public void checkUpdate(final Context context, String url, String aId, String apiKey) {
        Map<String, String> params = new HashMap<>();
        params.put("aId", aId);
        params.put("_api_key", apiKey);
        HttpRequest.request(context, url, params, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject app = new JSONObject(data);
                    // A missing appVersionNo reads as 0 and so never opens the screen. Text that
                    // is not a number, or empty data that is not a JSON object, ends in onError.
                    // Example: "12" against version code 11 opens UpdateActivity.
                    int newest = Integer.parseInt(app.optString("appVersionNo", "0"));
                    int current = ((MyApplication) context.getApplicationContext()).getVersionCode();
                    if (newest > current) {
                        Intent intent = new Intent(context, UpdateActivity.class);
                        // Needed because context may not be an Activity, and starting an activity
                        // from such a context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("appName", app.optString("appName"));
                        context.startActivity(intent);
                    }
                } catch (JSONException | NumberFormatException e) {
                    onError(e.getMessage());
                }
            }
        });
    }
}
