/*
 * Returns the code and message from real-name checks and play-time uploads.
 */
package cn.norvobex.wggnlf.apiAndCallback;

public interface SdkCallBack {
    void callback(int code, String msg);
}
