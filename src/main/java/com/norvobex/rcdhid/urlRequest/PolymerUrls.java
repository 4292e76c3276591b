package com.norvobex.rcdhid.urlRequest;

import com.norvobex.rcdhid.primary.PolymerParams;

public class PolymerUrls {
    private static final PolymerUrls INSTANCE = new PolymerUrls();

    public static PolymerUrls getInstance() {
        return INSTANCE;
    }

    /** The address of an action of the layer's server, in API version {@code version}. */
    public String getUrl(int version, String module, String action) {
        return PolymerParams.getInstance().get("polymer_server") + "/v" + version + "/" + module + "/" + action;
    }
}
