/*
 * Logs the first stored user in automatically after a short pause, so the user can still back out.
 * processLogic reads that user, shows a label for its account type and starts a three-second timer
 * whose finish calls the presenter's login with the stored credentials. Signing out or a failed
 * login clears the service's static login state and routes to the manual login page. Success and
 * notice callbacks do nothing here.
 */
package cn.norvobex.wggnlf.ui.account.login;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.entities.User;
import cn.norvobex.wggnlf.support.db.DbException;
import cn.norvobex.wggnlf.support.db.DbHelperImpl;
import cn.norvobex.wggnlf.ui.BaseFragment;

import com.norvobex.rcdhid.business.BRouter;
import com.norvobex.rcdhid.utils.ResUtils;

import java.util.List;

public class AutoLoginFragment extends BaseFragment<LoginContract.Presenter> implements LoginContract.View {

    private CountDownTimer countDownTimer;
    AnimationDrawable animationDrawable;
    private LoginContract.Presenter mPresenter;
    private User first;
    private TextView username;
    private Button btn_signout;

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        username = (TextView) findViewById(ResUtils.getInstance().getId("tv_loading_id"));
        btn_signout = (Button) findViewById(ResUtils.getInstance().getId("btn_signout"));
        ImageView loadingImage = (ImageView) findViewById(ResUtils.getInstance().getId("img_load"));
        // The img_load drawable must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        new LoginPresenter(this).start();
    }

    @Override
    protected void loadViewLayout() {
        setContentView("norvobex_login_auto");
    }


    @Override
    protected void processLogic() {
        //从本地找到first，然后登录
        List<User> all = null;
        try {
            all = DbHelperImpl.getInstance(getActivity(), null).findAll(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Takes the first row in database order, whatever its type.
        if (all != null && all.size() > 0) {
            first = all.get(0);
        }
        // With no stored user (or a failed read) there is nothing to log in, so it routes to the
        // "first" page.
        if (first == null) {
            BRouter.get().jump(getActivity(), getContentId(), "first", null);
            return;
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }

        String name = first.getName();
        // Types 1 to 4 show a fixed label; any other type shows the stored name.
        switch (first.getType()) {
            case 1:
                name = ResUtils.getInstance().getString("norvobex_string_guest");
                break;
            case 2:
                name = ResUtils.getInstance().getString("norvobex_string_members");
                break;
            case 3:
                name = "Google";
                break;
            case 4:
                name = "Facebook";
                break;
        }
        username.setText(name);
        // Only onFinish acts: login fires 3000 ms after start, and the 1000 ms ticks are ignored.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mPresenter.login(first.getType(), first.getName(), first.getPassword());
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending login from firing after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        btn_signout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (btn_signout == v) {
            countDownTimer.cancel();
            // Clears the static login flag and session on CbjinshurjabService before routing to
            // the manual login form.
            CbjinshurjabService.isLogin = false;
            CbjinshurjabService.mSession = null;
            BRouter.get().jump(getActivity(), getContentId(), "account/login", null);
        }
    }


    @Override
    public void showLoginSuccess() {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void loginFail(String message) {
        toast(message);
        CbjinshurjabService.isLogin = false;
        CbjinshurjabService.mSession = null;
        BRouter.get().jump(getActivity(), getContentId(), "account/login", null);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }


}
