/*
 * On a worker thread, posts the channel's name, id and version, plus the package id from the
 * shipped settings, to the layer's check endpoint. The listener is called only when the answer's
 * reason is non-zero, and it runs on that worker thread, not on the main thread.
 */
package com.norvobex.rcdhid.primary;

import android.app.Activity;

import com.norvobex.rcdhid.ThreadManager;
import com.norvobex.rcdhid.urlRequest.ApiModel;
import com.norvobex.rcdhid.urlRequest.PolymerUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Asks the layer's server whether this package's channel may run. */
public class SubPackageController {
    private final Listener listener;

    public interface Listener {
        /** reason 1: the session is refused; reason 2: the game must end. */
        void onRestrict(int reason, String msg);
    }

    public SubPackageController(Listener listener) {
        this.listener = listener;
    }

    public void check(Activity activity, String channelName, String channelId, String channelVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_name", channelName);
        params.put("channel_id", channelId);
        params.put("channel_version", channelVersion);
        params.put("package_id", PolymerParams.getInstance().getFusionPackageId());
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a null channel, ApiModel adds no channel fields, so the three put above
                    // are the only ones sent.
                    JSONObject answer = new JSONObject(ApiModel.post(null, PolymerUrls.getInstance().getUrl(3, "package", "check"), params));
                    // A missing reason reads as 0, which means no restriction.
                    int reason = answer.optInt("reason");
                    if (reason != 0) {
                        // For example, {"reason":2,"msg":"m"} calls onRestrict(2, "m").
                        listener.onRestrict(reason, answer.optString("msg"));
                    }
                } catch (Exception e) {
                    // an unreachable server restricts nothing
                }
            }
        });
    }
}
