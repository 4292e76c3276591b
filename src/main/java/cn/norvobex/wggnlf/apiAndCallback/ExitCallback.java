/*
 * Reports the exit dialog's outcome, with the message first and the code second.
 */
package cn.norvobex.wggnlf.apiAndCallback;

public interface ExitCallback {
    void onFinish(String msg, int code);
}
