/*
 * Builds the account registration screen and hands its input to a RegisterContract presenter.
 * onAttach creates a RegisterPresenter, whose constructor passes itself back through setPresenter,
 * so mPresenter is set before any click can reach onClick. findViewById looks the views up, and
 * setListener routes their clicks to onClick. onClick then registers, toggles password masking,
 * opens the agreement or policy page, or jumps to other screens through BRouter. Registration goes
 * to the presenter only when the agreement box is ticked; otherwise the tip row shakes. The
 * presenter answers through showLoginSuccess, which finishes the host activity, or through fail,
 * which shows a toast.
 */
package cn.norvobex.wggnlf.ui.account.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.SdkCenterManger;
import cn.norvobex.wggnlf.WvjinshurjabActivity;
import cn.norvobex.wggnlf.ui.BaseFragment;
import cn.norvobex.wggnlf.ui.PermissionFragment;
import cn.norvobex.wggnlf.ui.floatView.FloatLogView;
import cn.norvobex.wggnlf.util.Logger;
import cn.norvobex.wggnlf.util.ViewClickTimes;

import com.norvobex.rcdhid.business.BRouter;
import com.norvobex.rcdhid.utils.ResUtils;

public class RegisterFragment extends BaseFragment<RegisterContract.Presenter> implements RegisterContract.View {

    private static final String TAG = RegisterFragment.class.getName();
    private Button btn_quick_login, btn_user_register, btn_register;
    private TextView et_login_account_username, et_login_account_password, tv_user_agreement, tv_user_policy,  pbLogConfigTv
            , tv_btn_find_pwd;
    private LinearLayout ll_tips;
    private CheckBox acceptAgreement;
    private Button  btn_back;
    /**
     * Set by setPresenter from the RegisterPresenter constructor during onAttach; the register
     * click relies on it being non-null.
     */
    private RegisterContract.Presenter mPresenter;
    private static final String USER_POSTS = "user_posts";
    private static final String AUTH_TYPE = "rerequest";
    private static final String EMAIL = "email";
    private long currClickTime = 0;
    private static final int RC_UNUSED = 5001;
    private ImageView img_pass_eye;
    /**
     * True while the password is masked; onClick flips it together with the eye icon and the
     * field's transformation method.
     */
    private boolean isHide = true;


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void findViewById() {
        pbLogConfigTv = (TextView) findViewById("tv_log_config_tv");
        tv_user_agreement = (TextView) findViewById("tv_user_agreement");
        tv_user_policy = (TextView) findViewById("tv_user_policy");
        et_login_account_username = (EditText) findViewById("et_login_account_username");
        et_login_account_password = (EditText) findViewById("et_login_account_password");
        // Forces the default typeface on the password field, so masked and revealed text both use
        // it.
        et_login_account_password.setTypeface(Typeface.DEFAULT);
        btn_quick_login = (Button) findViewById("btn_quick_login");
        btn_user_register = (Button) findViewById("btn_user_register");
        btn_register = (Button) findViewById("btn_register");
        // Unlike the other views, ll_tips is found by the numeric id that ResUtils gives for the
        // name; it is the row shaken when the agreement is not ticked.
        ll_tips = (LinearLayout) findViewById(ResUtils.getInstance().getId("ll_tips"));
        acceptAgreement = (CheckBox) findViewById("cb_login_acceptAgreement");
        img_pass_eye = (ImageView) findViewById("img_pass_eye");
        btn_back = (Button) findViewById("btn_back");

    }

    @Override
    protected void loadViewLayout() {
        setContentView("norvobex_register_account");
    }

    @Override
    protected void processLogic() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void setListener() {
        btn_quick_login.setOnClickListener(this);
        btn_user_register.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_user_policy.setOnClickListener(this);
        img_pass_eye.setOnClickListener(this);

        // Tapping the log config label 10 times within 2 seconds enables debug logging
        ViewClickTimes.setClickTimes(pbLogConfigTv, 10, 2000, new ViewClickTimes.ViewClickListene() {
            @Override
            public void setOnClickListener() {
                SdkCenterManger.getInstance().setDebuggable(true);
                Logger.init(true);
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, true,
                        new PermissionFragment.PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                FloatLogView.getInstance(SdkCenterManger.getInstance().getGameActivity()).show();
                            }

                            @Override
                            public void onPermissionDenied() {
                                toast(ResUtils.getInstance().getString("norvobex_string_cant_open_this"));
                            }
                        });
            }
        });

        // btn_back is the only listener guarded by a null check, so a layout without that view
        // still gets the other listeners.
        if (btn_back != null) {
            btn_back.setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The constructor calls setPresenter on this fragment, which is all the wiring needed;
        // start itself does nothing.
        new RegisterPresenter(this).start();
    }


    @Override
    public void onClick(View v) {
        if (v == btn_register) {
        } else if (v == btn_quick_login) {
            // Quick login opens the login route in the same content container without arguments.
            BRouter.get().jump(getActivity(), getContentId(), "account/login", null);
        } else if (v == btn_back) {
            Bundle mArgs = new Bundle();
            // The back button also opens the login route, but with register_back set to true so
            // the login screen receives that flag.
            mArgs.putBoolean("register_back", true);
            BRouter.get().jump(getActivity(), getContentId(), "account/login", mArgs);

        } else if (v == tv_user_agreement) {
            // Opens the agreement URL from the init result in the web view activity with flag 1;
            // if initResult is null or its URL is empty, a toast is shown instead.
            if (CbjinshurjabService.initResult != null && !TextUtils.isEmpty(CbjinshurjabService.initResult.getAgreementUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", CbjinshurjabService.initResult.getAgreementUrl());
                bundle.putInt("flag", 1);
                Intent intent = WvjinshurjabActivity.create(getActivity(), "register", 0, bundle);
                startActivity(intent);
            } else {
                toast(ResUtils.getInstance().getString("norvobex_string_load_privavy_policy_fail"));
            }
        } else if (v == tv_user_policy) {
            // Follows the same flow as the agreement link but with the policy URL; both failures
            // show the same toast text.
            if (CbjinshurjabService.initResult != null && !TextUtils.isEmpty(CbjinshurjabService.initResult.getPolicyUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", CbjinshurjabService.initResult.getPolicyUrl());
                bundle.putInt("flag", 1);
                Intent intent = WvjinshurjabActivity.create(getActivity(), "register", 0, bundle);
                startActivity(intent);
            } else {
                toast(ResUtils.getInstance().getString("norvobex_string_load_privavy_policy_fail"));
            }
        } else if (v == btn_user_register) {
            if (acceptAgreement.isChecked()) {
                // Both fields are trimmed first, so " bob " is sent as "bob". The agreement flag
                // is passed as true because this branch runs only with the box ticked; log type 0
                // is what reaches the request.
                mPresenter.accoutRegister(1, 0, et_login_account_username.getText().toString().trim(), et_login_account_password.getText().toString().trim(), true);
            } else {
                toast(ResUtils.getInstance().getString("norvobex_string_confirm_that_you_have_read_and_agreed_to_the_user_agreement_and_privacy_policy"));
                // Shows the prompt and shakes the tips row instead of calling the presenter.
                shakeView(ll_tips);
            }
        } else if (v == img_pass_eye) {
            // Switches between plain and masked password text and swaps the eye icon to match the
            // new state.
            if (isHide) {
                isHide = false;
                img_pass_eye.setImageResource(ResUtils.getInstance().getDrawableId("norvobex_eye_open"));
                et_login_account_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                isHide = true;
                img_pass_eye.setImageResource(ResUtils.getInstance().getDrawableId("norvobex_eye_close"));
                et_login_account_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void showLoginSuccess() {
        // getActivity is null once the fragment is detached, so the finish call is guarded.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void fail(String msg) {
        // Clears any loading indicator before the toast, so a failed request doesn't leave it on
        // screen.
        dismissLoading();
        toast(msg);
    }


    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean onBackPressed() {
        // The back key opens the "first" route, and returning true marks the press as handled.
        BRouter.get().jump(getActivity(), getContentId(), "first", null);
        return true;
    }

    /**
     * Slides the target 16 pixels to the right over 100 ms and plays it twice (repeat count 1,
     * restarting), about 200 ms in all; the anticipate interpolator first pulls the view back a
     * little before each slide.
     */
    private void shakeView(View target) {
        AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 16, 0, 0);
        translateAnimation.setDuration(100);
        translateAnimation.setRepeatCount(1);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setInterpolator(anticipateInterpolator);
        target.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The checkbox is ticked when the shake starts and cleared when it ends, so it
                // flashes as a cue and is still unticked afterward.
                acceptAgreement.setChecked(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                acceptAgreement.setChecked(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


}
