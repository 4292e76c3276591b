/*
 * Validates registration input, sends it as a POST request and handles the reply. accoutRegister
 * checks the credentials and the agreement flag, finds the last tracked activity and submits the
 * request that ApiClient builds. The success listener passes the body to dealRegisterResult, and
 * the error listener forwards the exception message to the view. The constructor registers itself
 * with the view through setPresenter, so creating the presenter is the only setup the view needs.
 */
package cn.norvobex.wggnlf.ui.account.register;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.norvobex.wggnlf.ApiClient;
import cn.norvobex.wggnlf.support.http.HttpRequestManager;
import cn.norvobex.wggnlf.support.http.ResponseErrorListener;
import cn.norvobex.wggnlf.support.http.ResponseListener;
import cn.norvobex.wggnlf.ui.account.BaseAccountPresenter;

import com.norvobex.rcdhid.ActivityMgr;

public class RegisterPresenter extends BaseAccountPresenter implements RegisterContract.Presenter {

    private RegisterContract.View loginView;
    protected String sign;
    protected String timeout;

    public RegisterPresenter(RegisterContract.View loginView) {
        super(loginView);
        this.loginView = loginView;
        loginView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void destory() {

    }


    /**
     * Sends a fixed prompt through fail and returns false when the flag is off; the fragment in
     * this package calls only with true.
     */
    private boolean acceptAgreementValidation(boolean acceptAgreement) {
        if (!acceptAgreement) {
            loginView.fail("请勾选<网络服务协议及隐私政策>");
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void accoutRegister(int actionFlag, int logRegType, String userName, String password, boolean acceptAgreement) {
        // The checks run in order and each failure returns early: credentials, then agreement,
        // then a live activity, so at most one failure message is shown before any request.
        Pair<Boolean, String> result = userNameAndPasswordValidation(userName, password);
        if (!result.first) {
            loginView.fail(result.second);
            return;
        }
        if (!acceptAgreementValidation(acceptAgreement)) {
            return;
        }
        // The activity is captured by the success listener and later serves as the context for
        // saving the result.
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity == null) {
            loginView.fail("cant register");
            return;
        }
        ResponseListener<String> listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                dealRegisterResult(activity, response);
            }
        };
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception e) {
                // The error path shows only the exception message; nothing is saved.
                if (loginView != null) {
                    loginView.fail(e.getMessage());
                }
            }
        };
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.METHOD.POST,
                ApiClient.getInstance(activity).register(userName, password, logRegType), null, listener, errorListener);
    }


    /**
     * An empty body returns false before decryption without calling the view. Otherwise
     * decryptResult yields a success flag and a payload; on failure the payload becomes the shown
     * message.
     */
    boolean dealRegisterResult(Context context, String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        Pair<Boolean, String> pair = decryptResult(jsonString);
        if (!pair.first) {
            loginView.fail(pair.second);
            return false;
        }

        String result = pair.second;
        // The decrypted payload is saved first, then the view finishes its activity, and
        // callBackLoginResult runs last.
        ApiClient.getInstance(context).saveData(2, 1, result);
        loginView.showLoginSuccess();
        callBackLoginResult();
        return true;
    }
}
