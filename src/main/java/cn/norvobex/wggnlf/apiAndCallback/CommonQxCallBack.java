/*
 * Passes a code and message to the callback given to setCommonQxSdkCallBack.
 */
package cn.norvobex.wggnlf.apiAndCallback;

public interface CommonQxCallBack {
    void callback(int code, String msg);
}
