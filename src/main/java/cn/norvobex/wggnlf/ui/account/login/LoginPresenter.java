/*
 * Turns login and registration input into account-server requests, and every one of them goes
 * through the send helper. The base presenter checks member credentials and decrypts the server's
 * answer. On success the account is saved through ApiClient, and the view shows either the login
 * notice or the success state. The result is then passed on through callBackLoginResult. A failed
 * local check, decrypt or request ends in view.loginFail.
 */
package cn.norvobex.wggnlf.ui.account.login;

import android.content.Context;
import android.util.Pair;

import cn.norvobex.wggnlf.ApiClient;
import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.support.http.HttpRequestManager;
import cn.norvobex.wggnlf.support.http.ResponseErrorListener;
import cn.norvobex.wggnlf.support.http.ResponseListener;
import cn.norvobex.wggnlf.ui.account.BaseAccountPresenter;
import cn.norvobex.wggnlf.util.SpUtils;

import java.util.Map;

/** Logs in with the account server: member, guest (registered on first use) and third-party accounts. */
public class LoginPresenter extends BaseAccountPresenter implements LoginContract.Presenter {
    private final LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        super(view);
        this.view = view;
        // Binds the presenter to the view here, so constructing it is enough to wire both.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void destory() {
    }

    @Override
    public void login(int loginType, String name, String password) {
        Pair<Boolean, String> result = userNameAndPasswordValidation(name, password);
        // Invalid input never reaches the network; the Pair carries the failure message.
        if (!result.first) {
            view.loginFail(result.second);
            return;
        }
        send(loginType, ApiClient.getInstance(view.getContext()).login(loginType, name, password));
    }

    /** Registers the guest account (a guest that exists already logs in) and keeps its password. */
    @Override
    public void accoutRegister(int registerType, int subtype, String account, String password) {
        Context context = view.getContext();
        // The password is stored under the account name in the SDK preferences before the request
        // is sent, so it is kept even if registration fails.
        SpUtils.setStringValue(context, account, password);
        send(registerType, ApiClient.getInstance(context).register(account, password, registerType));
    }

    /** A Google ("google", type 3) or Facebook (type 4) account's id and token, logged in on the server. */
    @Override
    public void thirdLogin(String chanel, Map<String, Object> data) {
        // Any channel other than google, in any letter case, gives type 4.
        int type = "google".equalsIgnoreCase(chanel) ? 3 : 4;
        // A missing id or token becomes the string "null" through String.valueOf.
        send(type, ApiClient.getInstance(view.getContext()).login(type, String.valueOf(data.get("id")), String.valueOf(data.get("token"))));
    }

    private void send(int type, String request) {
        Context context = view.getContext();
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.METHOD.POST, request, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Pair<Boolean, String> result = decryptResult(response);
                if (!result.first) {
                    view.loginFail(result.second);
                    return;
                }
                // type tells ApiClient which kind of account is saved; the decrypted payload is
                // what it stores.
                ApiClient.getInstance(context).saveData(type, 1, result.second);
                // A login notice in the init result takes precedence over the plain success state.
                if (CbjinshurjabService.initResult != null && CbjinshurjabService.initResult.getLoginNotice() != null) {
                    view.showLoginNotice();
                } else {
                    view.showLoginSuccess();
                }
                callBackLoginResult();
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                // The message may be null for exceptions created without one.
                view.loginFail(error.getMessage());
            }
        });
    }
}
