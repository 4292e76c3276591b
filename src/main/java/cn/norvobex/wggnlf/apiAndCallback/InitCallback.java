/*
 * Carries init's result code and message back to the game calling SdkApi.init.
 */
package cn.norvobex.wggnlf.apiAndCallback;

public interface InitCallback {
    void callback(int code, String msg);
}
