/*
 * Posts events to the layer's report endpoint on a ThreadManager thread, so callers never wait on
 * the network.
 */
package com.norvobex.invqoh.ymhuru;

import com.norvobex.rcdhid.ThreadManager;
import com.norvobex.rcdhid.urlRequest.ApiModel;
import com.norvobex.rcdhid.urlRequest.PolymerUrls;

import java.util.HashMap;
import java.util.Map;

/** Sends the layer's events to its server. */
public class SdkjinshurjabReport {
    private static final SdkjinshurjabReport INSTANCE = new SdkjinshurjabReport();

    public static SdkjinshurjabReport getInstance() {
        return INSTANCE;
    }

    public void report(String event, Map<String, String> data) {
        // Copied so the caller's map is untouched; an "event" key already in data is overwritten.
        Map<String, String> params = new HashMap<>(data);
        params.put("event", event);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiModel.post(null, PolymerUrls.getInstance().getUrl(3, "report", "index"), params);
            }
        });
    }
}
