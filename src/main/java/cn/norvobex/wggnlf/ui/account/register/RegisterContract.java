/*
 * Pairs the registration screen with its presenter: the view shows success or failure, and the
 * presenter receives the entered credentials and the agreement flag.
 */
package cn.norvobex.wggnlf.ui.account.register;

import cn.norvobex.wggnlf.ui.fragment.BasePresenter;
import cn.norvobex.wggnlf.ui.fragment.BaseView;

public interface RegisterContract {

    interface View extends BaseView<Presenter> {

        void showLoginSuccess();

        void fail(String msg);

        void showScreenShotSucc();
    }

    interface Presenter extends BasePresenter {

        void accoutRegister(int actionFlag, int logRegType, String userName, String password, boolean acceptAgreement);

    }
}
