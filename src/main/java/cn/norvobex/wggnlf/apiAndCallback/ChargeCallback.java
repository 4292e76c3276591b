/*
 * Carries a payment's result code and message; PmjinshurjabActivity forwards them to the game's
 * callback.
 */
package cn.norvobex.wggnlf.apiAndCallback;

public interface ChargeCallback {
    void callback(int code, String msg);
}
