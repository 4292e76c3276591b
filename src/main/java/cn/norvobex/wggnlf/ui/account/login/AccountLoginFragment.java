/*
 * Runs the login screen, which has two panels (ll_first and ll_account) that rl_member and
 * btn_back switch between, and a username and password form filled from users stored in the local
 * database. Clicks go to registration, a password-recovery web page, a dropdown of stored
 * accounts, member login or guest login, and the last two pass credentials to the presenter. The
 * presenter answers through showLoginSuccess, showLoginNotice or loginFail, which finish the host
 * activity or clear the loading state.
 */
package cn.norvobex.wggnlf.ui.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.UrlBuilder;
import cn.norvobex.wggnlf.WvjinshurjabActivity;
import cn.norvobex.wggnlf.entities.LoginNotice;
import cn.norvobex.wggnlf.entities.User;
import cn.norvobex.wggnlf.support.db.DbException;
import cn.norvobex.wggnlf.support.db.DbHelperImpl;
import cn.norvobex.wggnlf.ui.BaseFragment;
import cn.norvobex.wggnlf.ui.dialog.TipsWithThreeActionsDialog;
import cn.norvobex.wggnlf.util.SpUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.norvobex.rcdhid.ActivityMgr;
import com.norvobex.rcdhid.ThreadManager;
import com.norvobex.rcdhid.business.BRouter;
import com.norvobex.rcdhid.utils.ResUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AccountLoginFragment extends BaseFragment<LoginContract.Presenter> implements LoginContract.View {

    private static final String TAG = AccountLoginFragment.class.getName();
    private static final int RC_UNUSED = 5001;
    /**
     * Assigned only in setPresenter; both login paths in onClick dereference it.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Built lazily on the first dropdown click and reused after that, so its width is fixed from
     * that first measurement.
     */
    private PopupWindow selectPopupWindow;
    private TextView tv_btn_find_pwd;
    private Button btn_quick_login;
    private RelativeLayout btn_guest_login;
    private Button btn_register;
    private Button btn_vip_login;
    private EditText et_login_account_username;
    private EditText et_login_account_password;
    private ImageView img_login_account_select;
    private ImageView img_pass_eye;
    private View selectView;
    private RelativeLayout rl_login_account_username_layout;
    /**
     * Stored users of type 1 or 2 in database order. It stays null if the database read fails, and
     * the dropdown positions index into it.
     */
    private List<User> users;
    private LinearLayout ll_account;
    private LinearLayout ll_first;
    private RelativeLayout rl_member;
    private Button btn_back;
    /**
     * Set only when a dropdown row is picked. The first stored user, which is prefilled without a
     * pick, leaves this null, so member login then sends type 1.
     */
    private User checkUser;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Time of the last member-login click, including ignored clicks, used to drop repeat taps.
     */
    private long currClickTime = 0L;

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        tv_btn_find_pwd = (TextView) findViewById("tv_btn_find_pwd");
        btn_quick_login = (Button) findViewById("btn_quick_login");
        btn_guest_login = (RelativeLayout) findViewById("rl_guest_login");
        btn_register = (Button) findViewById("btn_register");
        btn_vip_login = (Button) findViewById("btn_vip_login");
        et_login_account_username = (EditText) findViewById("et_login_account_username");
        et_login_account_password = (EditText) findViewById("et_login_account_password");
        et_login_account_password.setTypeface(Typeface.DEFAULT);
        img_login_account_select = (ImageView) findViewById("img_login_account_select");
        img_pass_eye = (ImageView) findViewById("img_pass_eye");
        rl_login_account_username_layout = (RelativeLayout) findViewById("rl_login_account_username_layout");
        rl_member = (RelativeLayout) findViewById("rl_member");
        ll_account = (LinearLayout) findViewById("ll_account");
        ll_first = (LinearLayout) findViewById("ll_first");
        btn_back = (Button) findViewById("btn_back");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("norvobex_login_account");
    }

    /**
     * Fills the form and dropdown from the database before any click can open the popup. The
     * register_back argument opens the screen on ll_first instead of the account panel.
     */
    @Override
    protected void processLogic() {
        initPopuWindow(getActivity());
        Bundle bundle = getArguments();
        boolean isRegisterBack = bundle.getBoolean("register_back");
        if (isRegisterBack) {
            ll_account.setVisibility(View.GONE);
            ll_first.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setListener() {
        btn_quick_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        img_login_account_select.setOnClickListener(this);
        btn_vip_login.setOnClickListener(this);
        img_pass_eye.setOnClickListener(this);
        btn_guest_login.setOnClickListener(this);
        tv_btn_find_pwd.setOnClickListener(this);
        // These two views are wired only when the layout provides both; the panel switching in
        // onClick depends on them.
        if (rl_member != null && btn_back != null) {
            rl_member.setOnClickListener(this);
            btn_back.setOnClickListener(this);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arrow drawable ids are resolved once here so that selectAccount and the dismiss listener
        // can swap them without further lookups.
        new LoginPresenter(this).start();
        norvobex_arrow_down = ResUtils.getInstance().getDrawableId("norvobex_arrow_down");
        norvobex_arrow_up = ResUtils.getInstance().getDrawableId("norvobex_arrow_up");
    }

    int norvobex_arrow_down;
    int norvobex_arrow_up;

    @Override
    public void onClick(View v) {
        if (v == btn_register) {
            BRouter.get().jump(getActivity(), getContentId(), "account/register", null);
        } else if (v == tv_btn_find_pwd) {
            String url = UrlBuilder.getInstance().getBaseUrl(UrlBuilder.PAGE_FIND_PASSWORD).toString();
            Bundle bundle = new Bundle();
            bundle.putString("webview_url", url);
            bundle.putInt("flag", 1);
            startActivity(WvjinshurjabActivity.create(getActivity(), "login", 1, bundle));
        } else if (v == img_login_account_select) {
            selectAccount(v.getContext());
        } else if (v == btn_vip_login) {
            // Because currClickTime moves on ignored clicks too, taps at 0, 800 and 1500 ms send
            // only the first: 800 is within 1000 of 0, and 1500 is within 1000 of 800.
            long clickTime = System.currentTimeMillis();
            if (clickTime - currClickTime < 1000) {
                currClickTime = clickTime;
                return;
            }
            currClickTime = clickTime;
            showLoading("logging in...");
            mPresenter.login(checkUser != null ? checkUser.getType() : 1, et_login_account_username.getText().toString(), et_login_account_password.getText().toString());
        } else if (v == img_pass_eye) {
            // isHide starts true, so the first tap reveals the password and shows the open-eye
            // icon.
            if (isHide) {
                isHide = false;
                img_pass_eye.setImageResource(ResUtils.getInstance().getDrawableId("norvobex_eye_open"));
                et_login_account_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                isHide = true;
                img_pass_eye.setImageResource(ResUtils.getInstance().getDrawableId("norvobex_eye_close"));
                et_login_account_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (v == rl_member) {
            ll_account.setVisibility(View.VISIBLE);
            ll_first.setVisibility(View.GONE);
        } else if (v == btn_back) {
            ll_account.setVisibility(View.GONE);
            ll_first.setVisibility(View.VISIBLE);
        } else if (v == btn_guest_login) {
            showLoading("loading...");
            // Database and advertising-id calls run off the UI thread. The last activity from
            // ActivityMgr supplies the context, and the task stops if there is none.
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityMgr.INST.getLastActivity();
                    if (activity == null) {
                        return;
                    }


                    // Reuse a stored guest account; otherwise name one after the advertising id or android id, with a random password
                    List<User> all = null;
                    try {
                        all = DbHelperImpl.getInstance(activity, null).findAll(User.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    if (all != null) {
                        for (int i = 0; i < all.size(); i++) {
                            User user = all.get(i);
                            // The first stored type-1 user wins, and its saved password is reused
                            // as-is.
                            if (user.getType() == 1) {
                                mPresenter.login(1, user.getName(), user.getPassword());
                                return;
                            }
                        }
                    }
                    String gaid = "";
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                        // The advertising id is used only when ad tracking is not limited;
                        // otherwise the Android id is used. If the lookup throws, gaid stays empty
                        // and falls to a random UUID below.
                        if (!adInfo.isLimitAdTrackingEnabled()) {
                            gaid = adInfo.getId();
                        } else {
                            gaid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                        }
                    } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(gaid)) {
                        gaid = UUID.randomUUID().toString();
                    }
                    if (!TextUtils.isEmpty(gaid)) {
                        String stripped = gaid.replace("-", "");
                        // A 36-character UUID becomes 32 hex characters and is cut to its first
                        // 20. An id of fewer than 20 characters once the dashes are removed is
                        // kept unchanged, dashes included.
                        if (stripped.length() >= 20) {
                            gaid = stripped.substring(0, 20);
                        }
                        // 32 hex characters without dashes, sliced from index 8 to 24, give a
                        // 16-character password.
                        String password = UUID.randomUUID().toString().replace("-", "").substring(8, 24);

                        // A password saved in preferences under this account name overrides the
                        // fresh one, so the same device id registers again with the same password.
                        String pwdString = SpUtils.getStringValue(mActivity, gaid);
                        if (!TextUtils.isEmpty(pwdString)) {
                            password = pwdString;
                        }
                        // Registers, rather than logs in, the derived guest account with register
                        // type 1 and subtype 1.
                        mPresenter.accoutRegister(1, 1, gaid, password);
                    } else {
                        dismissLoading();
                        toast(ResUtils.getInstance().getString("norvobex_string_ask_normal_login"));
                    }
                }
            });

        }
    }


    @Override
    public void showLoginSuccess() {
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void showLoginNotice() {
        // Shows nothing unless the service's init result carries a login notice. Confirming and
        // closing both finish the activity.
        if (CbjinshurjabService.initResult != null && CbjinshurjabService.initResult.getLoginNotice() != null) {
            String ok = ResUtils.getInstance().getString("norvobex_string_ok_iknow");
            LoginNotice loginNotice = CbjinshurjabService.initResult.getLoginNotice();
            new TipsWithThreeActionsDialog.Builder(mActivity).setTitle(loginNotice.getTitle())
                    .setContent(loginNotice.getContent())
                    .setActionListener(ok, new TipsWithThreeActionsDialog.TipsActionListener() {
                        @Override
                        public void onConfirm() {
                            mActivity.finish();
                        }
                    })
                    .setCloseListener(new TipsWithThreeActionsDialog.TipsCloseListener() {
                        @Override
                        public void onClose() {
                            mActivity.finish();
                        }
                    }).show();
        }
    }

    @Override
    public void loginFail(String message) {
        dismissLoading();
        toast(message);
    }


    /**
     * The first call builds the popup from selectView at the width of the username row and shows
     * it 20 px below that row. Later calls only toggle the same popup and the arrow icon. If
     * processLogic has not inflated selectView yet, nothing happens.
     */
    public void selectAccount(Context c) {
        if (selectPopupWindow != null) {
            if (selectPopupWindow.isShowing()) {
                img_login_account_select.setImageResource(norvobex_arrow_down);
                selectPopupWindow.dismiss();
            } else {
                img_login_account_select.setImageResource(norvobex_arrow_up);
                selectPopupWindow.showAsDropDown(rl_login_account_username_layout, 0, 20);
            }
            return;
        }
        if (selectView == null) {
            return;
        }
        int w = rl_login_account_username_layout.getWidth();
        // The focusable popup can be dismissed by outside touches, so the dismiss listener, not
        // only selectAccount, resets the arrow.
        selectPopupWindow = new PopupWindow(selectView, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_login_account_select.setImageResource(norvobex_arrow_down);
            }
        });
        img_login_account_select.setImageResource(norvobex_arrow_up);
        selectPopupWindow.showAsDropDown(rl_login_account_username_layout, 0, 20);
    }

    boolean isHide = true;

    private void initPopuWindow(Activity activity) {
        List<User> all = null;
        try {
            all = DbHelperImpl.getInstance(activity, null).findAll(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (all != null) {
            users = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                User user = all.get(i);
                // Only types 1 and 2 are listed; AutoLoginFragment labels these as guest and
                // member.
                if (user.getType() == 2 || user.getType() == 1) {
                    users.add(user);
                }
            }
        }
        // The first listed user prefills the form; checkUser is left null.
        if (users != null && users.size() > 0) {
            User user = users.get(0);
            String name = user.getName();
            String password = user.getPassword();
            et_login_account_username.setText(name);
            et_login_account_password.setText(password);
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        selectView = inflater.inflate(ResUtils.getInstance().getLayoutId("norvobex_dropdown"), null);
        ListView lv_login_account_select = selectView.findViewById(ResUtils.getInstance().getId("lv_dropdown_listView"));
        SelectItemAdapter selectItemAdapter = new SelectItemAdapter(activity, users);
        lv_login_account_select.setAdapter(selectItemAdapter);
        lv_login_account_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row records that user, so member login sends its stored type.
                checkUser = users.get(position);
                String name = checkUser.getName();
                String password = checkUser.getPassword();
                et_login_account_username.setText(name);
                et_login_account_password.setText(password);
                if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
                    selectPopupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean onBackPressed() {
        BRouter.get().jump(getActivity(), getContentId(), "first", null);
        return true;
    }

    private static final String AUTH_TYPE = "rerequest";
    private static final String EMAIL = "email";
    private static final String USER_POSTS = "user_posts";
}
