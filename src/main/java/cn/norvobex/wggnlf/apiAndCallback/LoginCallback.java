/*
 * Carries a login's result code and message, plus the identity, signature and age fields that
 * Session holds.
 */
package cn.norvobex.wggnlf.apiAndCallback;

public interface LoginCallback {
    void callback(int code, String uid, String timestamp, String sign, String msg, int age, int realNameStatus, int isVisitor);
}
