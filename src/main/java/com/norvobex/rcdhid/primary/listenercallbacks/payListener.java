/*
 * Callback for payChannel: ext on success, the SDK's message on failure.
 */
package com.norvobex.rcdhid.primary.listenercallbacks;

public interface payListener {
    void onPaySuc(String ext);

    void onPayFail(String ext);
}
