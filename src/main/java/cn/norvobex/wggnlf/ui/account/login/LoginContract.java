/*
 * Pairs the login fragments with their presenter: a view hands itself to a presenter, and the
 * presenter reports the result of a login, registration or third-party login back through the
 * view's three callbacks.
 */
package cn.norvobex.wggnlf.ui.account.login;

import android.content.Context;

import cn.norvobex.wggnlf.ui.fragment.BasePresenter;
import cn.norvobex.wggnlf.ui.fragment.BaseView;

import java.util.Map;

public interface LoginContract {
    interface Presenter extends BasePresenter {
        /**
         * loginType uses the codes AutoLoginFragment labels: 1 guest, 2 member, 3 Google, 4
         * Facebook.
         */
        void login(int loginType, String name, String password);

        void accoutRegister(int registerType,int subtype, String account, String password);

        void thirdLogin(final String chanel, final Map<String, Object> data);
    }

    interface View extends BaseView<Presenter> {
        void showLoginSuccess();
        void showLoginNotice();
        void loginFail(String error);

        /**
         * Fragment already declares getContext, so the fragments meet this requirement without
         * extra code.
         */
        Context getContext();
    }
}
