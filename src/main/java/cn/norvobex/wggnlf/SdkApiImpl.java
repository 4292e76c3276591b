/*
 * Runs the game SDK's client side: init, login, relogin, exit, charging, real-name checks, the
 * floating ball and play-time reporting. init stores the caller's ids, starts CbjinshurjabService
 * and calls doInit, which posts the init request once the init url is ready and otherwise retries
 * on the main thread through mHandler. Login and relogin put their callback into static fields of
 * CbjinshurjabService and open LgjinshurjabActivity, which reads that state. The charge dialog
 * chain (real name, then limit, then nonage, then PmjinshurjabActivity) shares the single
 * baseHintDialog field. Network calls go through HttpRequestManager and answer through listeners.
 */
package cn.norvobex.wggnlf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.norvobex.wggnlf.apiAndCallback.ChargeCallback;
import cn.norvobex.wggnlf.apiAndCallback.CommonQxCallBack;
import cn.norvobex.wggnlf.apiAndCallback.ExitCallback;
import cn.norvobex.wggnlf.apiAndCallback.InitCallback;
import cn.norvobex.wggnlf.apiAndCallback.LoginCallback;
import cn.norvobex.wggnlf.apiAndCallback.SdkCallBack;
import cn.norvobex.wggnlf.entities.InitInfo;
import cn.norvobex.wggnlf.entities.InitResult;
import cn.norvobex.wggnlf.entities.PayInfo;
import cn.norvobex.wggnlf.entities.RoleData;
import cn.norvobex.wggnlf.platform.module.pay.google.BillingClientManager;
import cn.norvobex.wggnlf.support.http.HttpRequestManager;
import cn.norvobex.wggnlf.support.http.ResponseErrorListener;
import cn.norvobex.wggnlf.support.http.ResponseListener;
import cn.norvobex.wggnlf.ui.dialog.BaseHintDialog;
import cn.norvobex.wggnlf.ui.dialog.HelpDialog;
import cn.norvobex.wggnlf.ui.dialog.LoadingDialog;
import cn.norvobex.wggnlf.ui.dialog.TipsWithThreeActionsDialog;
import cn.norvobex.wggnlf.ui.floatView.FlyingBall;
import cn.norvobex.wggnlf.util.Logger;
import cn.norvobex.wggnlf.util.StrUtil;

import com.norvobex.rcdhid.primary.PolymerParams;
import com.norvobex.rcdhid.utils.Encryption;
import com.norvobex.rcdhid.utils.MD5Provider;
import com.norvobex.rcdhid.utils.ResUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parameters from the last init call, because showloginView and the init retry handler
 * reuse them later, after init has returned.
 */
class SdkApiImpl implements SdkApi {
    private String appId;
    private String fromId;
    private String gameName;
    private InitCallback initCallBack;
    private Activity mContext;
    private String pfGameId;
    private String planId;
    /**
     * Holds whichever hint dialog was shown last; every button handler reads this field at click
     * time and does not use a captured dialog.
     */
    BaseHintDialog baseHintDialog = null;
    /**
     * Set to true only by a successful init response and back to false by a response with a
     * non-zero code; showloginView checks it to decide whether init must run first.
     */
    public boolean isInit = false;
    private final int ACTION_INIT = 1001;
    /**
     * Counts how many times in a row doInit found no init url; doInit resets it to zero when it
     * gives up or when it sends the request.
     */
    private int tryInitTimes = 0;

    @Override
    public void createFloatView(int[] params) {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    // Retries init on the main thread while the init url is not yet available, answering the callback that asked
    Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The callback travels in msg.obj, so a retry still answers whoever started init, for
            // example the loading-dialog callback from showloginView.
            if (msg.what == ACTION_INIT) {
                doInit(true, mContext, appId, fromId, pfGameId, (InitCallback) msg.obj);
            }
            // Returning false lets Handler fall through to its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    SdkApiImpl() {
    }

    /**
     * Precondition for the other entry points: showloginView and the init retries read mContext,
     * appId, fromId and pfGameId from the fields set here.
     */
    @Override
    public void init(final Activity context, InitInfo info, InitCallback callBack) {
        this.mContext = context;
        this.fromId = info.getFromId();
        this.appId = info.getAppid();
        this.pfGameId = info.getGameId();
        this.gameName = info.getGameName();
        this.planId = info.getPlanId();
        // Calls ApiClient.getInstance with this activity before the service starts and before
        // doInit builds its request.
        ApiClient.getInstance(this.mContext);
        Intent service = new Intent(this.mContext, CbjinshurjabService.class);
        try {
            // The service is started only while the activity is not finishing, and any exception
            // from startService is caught so init goes on.
            if (!this.mContext.isFinishing()) {
                this.mContext.startService(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.initCallBack = callBack;
        doInit(true, context, this.appId, this.fromId, this.pfGameId, callBack);
    }

    /**
     * Turns a string resource name into its text by looking up the id through ResUtils, then
     * resolving it against the given context.
     */
    String getString(Context context, String str) {
        return context.getString(ResUtils.getInstance().getStringId(str));
    }

    @Override
    public void showloginView(final Activity context, final LoginCallback callBack) {
        // If init has not succeeded yet, it runs again behind a non-cancelable loading dialog, and
        // login starts only when that init reports code 0.
        if (!this.isInit) {
            final Dialog loadingDialog = LoadingDialog.show(context, getString(context, "norvobex_string_loading"), false);
            doInit(true, this.mContext, this.appId, this.fromId, this.pfGameId, new InitCallback() {
                @Override
                public void callback(int code, String msg) {
                    loadingDialog.dismiss();
                    if (code == 0) {
                        loginRequest(context, callBack);
                    } else {
                        // If init fails, login is reported as failed with code 1 and null account
                        // fields, and the login screen never opens.
                        callBack.callback(1, null, null, null, getString(context, "norvobex_string_initfail_and_cant_login"), 0, 0, 1);
                    }
                }
            });
            return;
        }
        loginRequest(context, callBack);
    }

    /**
     * Clears the logged-in flag and stores the callback in the service's static field, because
     * LgjinshurjabActivity reads it from there; this launch sends no "type" extra, while relogin
     * sends 1.
     */
    private void loginRequest(Activity context, LoginCallback callBack) {
        FlyingBall.getInstance().init(context);
        CbjinshurjabService.isLogin = false;
        CbjinshurjabService.loginCallBack = callBack;
        Intent intent = new Intent(context, LgjinshurjabActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void DoRelease(Context context) {
        // Tears down the ball, clears the static login state and stops the service; any exception
        // is printed and swallowed, so callers get no failure signal.
        try {
            FlyingBall.getInstance().destroy();
            CbjinshurjabService.isLogin = false;
            CbjinshurjabService.mSession = null;
            context.stopService(new Intent(context, CbjinshurjabService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showChargeView(final Activity context, final PayInfo info, final ChargeCallback callBack) {
        // The charge callback is stored statically before the request is sent, so code outside
        // this method can report the charge result.
        CbjinshurjabService.chargeCallBack = callBack;
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.METHOD.POST, ApiClient.getInstance(context).chargeCheck(info.getAmount(), info.getUid()), new ResponseListener<String>() {
            @Override
            public void onResponse(String json) {
                // Any response body, whatever its code, goes on to the billing manager; only a
                // transport error ends the flow here, with code 1.
                doPayByGoogle(context, info, json, callBack);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                Logger.d("showChargeView error:" + error.getMessage());
                if (callBack != null) {
                    callBack.callback(1, getString(context, "norvobex_string_pay_fail") + error.getMessage());
                }
            }
        });
    }

    /**
     * Three outcomes, in this order: give up after too many retries, send the request once the
     * init url starts with "http", or wait one second and try again.
     */
    protected void doInit(final boolean isShowUI, final Activity context, String appId, String fromId, String pfGameId, final InitCallback initCallBack) {
        String dealUrl = UrlBuilder.getInstance().getUrl(UrlBuilder.ACTION_INIT, "");
        // Worked count: with no url, calls one to four raise the counter from 0 to 4 and each
        // schedules a retry. The fifth call sees 4 > 3 and reports failure, about four seconds
        // after the first call.
        if (this.tryInitTimes > 3) {
            initCallBack.callback(1, getString(context, "norvobex_string_init_fail"));
            this.tryInitTimes = 0;
        } else if (!TextUtils.isEmpty(dealUrl) && dealUrl.startsWith("http")) {
            this.tryInitTimes = 0;
            HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.METHOD.POST, ApiClient.getInstance(context).init(appId, fromId, pfGameId), null, new ResponseListener<String>() {
                @Override
                public void onResponse(String json) {
                    // The parsed result is kept in the service's static field, where the floating
                    // ball and other code read it after init.
                    CbjinshurjabService.initResult = InitResult.parseJson(json);
                    if (CbjinshurjabService.initResult != null && CbjinshurjabService.initResult.getCode() == 0) {
                        isInit = true;
                        // The billing manager is created and success is reported only when
                        // isShowUI is true; the floating ball loads in either case.
                        if (isShowUI) {
                            BillingClientManager.getInstance().onCreate(mContext.getApplication());
                            initCallBack.callback(0, getString(context, "norvobex_string_init_success"));
                        }
                        FlyingBall.getInstance().load(context, CbjinshurjabService.initResult);
                        return;
                    }
                    isInit = false;
                    initCallBack.callback(1, getString(context, "norvobex_string_init_fail"));
                }
            }, new ResponseErrorListener() {
                @Override
                public void onErrorResponse(Exception error) {
                    // A transport error leaves isInit unchanged and reports failure only when a
                    // callback exists and isShowUI is true.
                    if (initCallBack != null && isShowUI) {
                        initCallBack.callback(1, getString(context, "norvobex_string_init_fail") + error.getMessage());
                    }
                }
            });
        } else {
            this.tryInitTimes++;
            // The pending callback rides inside the message, so mHandler can pass it back into
            // doInit on retry.
            this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(ACTION_INIT, initCallBack), 1000L);
        }
    }

    /**
     * Hands the order and the callback to the Google billing manager, which reports the charge
     * result through chargeCallBack.
     */
    void doPayByGoogle(Activity context, PayInfo info, final String json, final ChargeCallback chargeCallBack) {
        BillingClientManager.getInstance().doPay(context, info, chargeCallBack);
    }

    /**
     * Reads the charge-check response. A non-zero "code" fails at once with the server's "msg";
     * otherwise the decrypted body chooses the real-name step. A JSON error is only printed, so no
     * callback fires.
     */
    private void doPay(final Activity context, final PayInfo info, final String json, final ChargeCallback chargeCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") != 0) {
                chargeCallBack.callback(1, jsonObject.getString("msg"));
                return;
            }
            String decryptResult = ApiClient.getInstance(context).decryptResponseResult(json);
            Logger.d("decryptResult:" + decryptResult);
            final JSONObject payjsonObject = new JSONObject(decryptResult);
            int chargeNameCfg = payjsonObject.getInt("charge_real_name_cfg");
            // Mode 1 shows a single-button dialog that only leads to the real-name page, so
            // charging stops here. Mode 2 lets the player continue to the limit check or enter
            // their info. Any other value skips straight to the limit check.
            if (chargeNameCfg == 1) {
                showChargeCheckRealName(context, 1, null, null);
            } else if (chargeNameCfg == 2) {
                showChargeCheckRealName(context, 2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseHintDialog != null) {
                            baseHintDialog.dismiss();
                        }
                        chargeLimitCfg(context, payjsonObject, info, chargeCallBack);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseHintDialog != null) {
                            baseHintDialog.dismiss();
                        }
                        Intent intent = new Intent(context, LgjinshurjabActivity.class);
                        // These extras send LgjinshurjabActivity to its real-name page as part of
                        // a charge; the same pair is set in showChargeCheckRealName.
                        intent.putExtra("from_page", "charage");
                        intent.putExtra("type", 2);
                        context.startActivity(intent);
                    }
                });
            } else {
                chargeLimitCfg(context, payjsonObject, info, chargeCallBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The second gate reads charge_limit_cfg.mode. Mode 1 blocks with a contact option, mode 2
     * offers to continue or get help, and any other mode goes on to the nonage check. A missing
     * key is printed and stops the flow without a callback.
     */
    private void chargeLimitCfg(final Activity context, final JSONObject payjsonObject, final PayInfo info, final ChargeCallback chargeCallBack) {
        try {
            JSONObject limitCfgJson = payjsonObject.getJSONObject("charge_limit_cfg");
            int limitCfgMode = limitCfgJson.getInt("mode");
            if (limitCfgMode == 1) {
                showChargeCheck(context, 1, null, null);
            } else if (limitCfgMode == 2) {
                Logger.d("limit_cfg_mode:" + limitCfgMode);
                showChargeCheck(context, 2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseHintDialog != null) {
                            baseHintDialog.dismiss();
                        }
                        dealNonAgeLimit(context, payjsonObject, info, chargeCallBack);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseHintDialog != null) {
                            baseHintDialog.dismiss();
                        }
                        HelpDialog.buildAndShow(context);
                    }
                });
            } else {
                dealNonAgeLimit(context, payjsonObject, info, chargeCallBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The last gate: type 1 shows the minor-limit dialog and ends the charge; any other type opens
     * the charge activity. An exception from either step is printed and not reported.
     */
    public void dealNonAgeLimit(Activity context, JSONObject payjsonObject, PayInfo info, ChargeCallback chargeCallBack) {
        try {
            JSONObject nonAgeJsonObject = payjsonObject.getJSONObject("charge_nonage_cfg");
            int payCfgType = nonAgeJsonObject.getInt("type");
            if (payCfgType == 1) {
                showChargeNoAgeCheck(context);
            } else {
                try {
                    PmjinshurjabActivity.startChargeActivity(context, info);
                } catch (Exception e) {
                    Logger.e("fusion_sdk", "" + e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two dialog builders, this one first dismisses and clears any dialog still
     * held in baseHintDialog and only then puts the new one there.
     */
    public void showChargeNoAgeCheck(Activity context) {
        if (this.baseHintDialog != null) {
            this.baseHintDialog.dismiss();
            this.baseHintDialog = null;
        }
        this.baseHintDialog = new BaseHintDialog(context);
        this.baseHintDialog.setTitle(getString(context, "norvobex_string_minor_quota"));
        this.baseHintDialog.setContent(getString(context, "norvobex_string_you_have_been_limited"));
        this.baseHintDialog.setAction(getString(context, "norvobex_string_ok"));
        this.baseHintDialog.setActionClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseHintDialog != null) {
                    baseHintDialog.dismiss();
                }
            }
        });
        this.baseHintDialog.show();
    }

    /**
     * Type 1 builds a single-action dialog that opens the real-name page, and type 2 wires the
     * caller's two listeners to the bottom buttons. Any other type shows nothing and leaves
     * baseHintDialog as it was.
     */
    public void showChargeCheckRealName(final Activity context, int checkType, View.OnClickListener leftClkListener, View.OnClickListener rightClkListener) {
        if (checkType == 1) {
            this.baseHintDialog = new BaseHintDialog(context);
            this.baseHintDialog.setTitle(getString(context, "norvobex_string_complete_personal_info"));
            this.baseHintDialog.setContent(getString(context, "norvobex_string_info_content"));
            this.baseHintDialog.setAction(getString(context, "norvobex_string_my_realname"));
            this.baseHintDialog.setActionClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseHintDialog != null) {
                        baseHintDialog.dismiss();
                    }
                    Intent intent = new Intent(context, LgjinshurjabActivity.class);
                    intent.putExtra("from_page", "charage");
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            });
            this.baseHintDialog.show();
        } else if (checkType == 2) {
            this.baseHintDialog = new BaseHintDialog(context);
            this.baseHintDialog.setTitle(getString(context, "norvobex_string_complete_personal_info"));
            this.baseHintDialog.setContent(getString(context, "norvobex_string_info_content"));
            this.baseHintDialog.showBottomAction();
            this.baseHintDialog.setAction(getString(context, "norvobex_string_keep_recharge"), getString(context, "norvobex_string_enter_info"));
            this.baseHintDialog.setBottomActionClick(leftClkListener, rightClkListener);
            this.baseHintDialog.show();
        }
    }

    /**
     * Same layout as the real-name dialog with limit texts: type 1 sends the player to help, type
     * 2 uses the caller's continue and help listeners, and other types show nothing.
     */
    public void showChargeCheck(final Activity context, int checkType, View.OnClickListener leftClkListener, View.OnClickListener rightClkListener) {
        if (checkType == 1) {
            this.baseHintDialog = new BaseHintDialog(context);
            this.baseHintDialog.setTitle(getString(context, "norvobex_string_charge_limit"));
            this.baseHintDialog.setContent(getString(context, "norvobex_string_charge_limit_content"));
            this.baseHintDialog.setAction(getString(context, "norvobex_string_contect_kefu"));
            this.baseHintDialog.setActionClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseHintDialog != null) {
                        baseHintDialog.dismiss();
                    }
                    HelpDialog.buildAndShow(context);
                }
            });
            this.baseHintDialog.show();
        } else if (checkType == 2) {
            this.baseHintDialog = new BaseHintDialog(context);
            this.baseHintDialog.setTitle(getString(context, "norvobex_string_charge_limit"));
            this.baseHintDialog.setContent(getString(context, "norvobex_string_charge_limit_content"));
            this.baseHintDialog.showBottomAction();
            this.baseHintDialog.setAction(getString(context, "norvobex_string_keep_recharge"), getString(context, "norvobex_string_contect_kefu"));
            this.baseHintDialog.setBottomActionClick(leftClkListener, rightClkListener);
            this.baseHintDialog.show();
        }
    }

    @Override
    public void setDebuggable(boolean debug) {
        Logger.init(debug);
    }

    @Override
    public void controlFlowView(Activity context, boolean isfolat) {
        // The requested flag is stored even when the ball ends up hidden, so the service keeps the
        // caller's choice.
        CbjinshurjabService.isFolat = isfolat;
        boolean isDemo = "3".equals(PolymerParams.getInstance().getNaf_game_state());
        boolean isLogin = CbjinshurjabService.isLogin || CbjinshurjabService.mSession != null;
        // Worked case: a session exists, the game state is "1" and the flag is true, so the ball
        // shows in full. With state "3", no login or a false flag it disappears.
        boolean show = isLogin && !isDemo && isfolat;
        if (show) {
            FlyingBall.getInstance().displayFull(context);
        } else {
            FlyingBall.getInstance().disappear();
        }
    }

    @Override
    public void showReLogionView(final Activity context, final LoginCallback callBack) {
        // The ball is hidden first, because the login flag and the session are cleared next and
        // the ball needs a login to show.
        controlFlowView(context, false);
        CbjinshurjabService.isLogin = false;
        CbjinshurjabService.mSession = null;
        CbjinshurjabService.loginCallBack = callBack;
        Intent intent = new Intent(context, LgjinshurjabActivity.class);
        // type 1 separates this relogin from a first login, which sends no type, and from the
        // charge path's real-name page, which sends type 2.
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @Override
    public void showExit(final Activity context, final ExitCallback back) {
        // Confirm releases the SDK and answers code 0; cancel answers code 2 and keeps the service
        // and the ball running.
        new TipsWithThreeActionsDialog.Builder(context).setTitle(ResUtils.getInstance().getString("norvobex_string_exit_game")).setContent(ResUtils.getInstance().getString("norvobex_string_exit_game_tips")).setActionListener(ResUtils.getInstance().getString("norvobex_string_exit_now"), new TipsWithThreeActionsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                DoRelease(context);
                back.onFinish(getString(context, "norvobex_string_exit_game"), 0);
            }
        }).setCancelListener(ResUtils.getInstance().getString("norvobex_string_not_now"), new TipsWithThreeActionsDialog.TipsCancelListener() {
            @Override
            public void onCancel() {
                back.onFinish(getString(context, "norvobex_string_keep_gaming"), 2);
            }
        }).show();
    }

    /**
     * A null role leaves the stored role as it was; this method and sendExtendDataRoleCreate write
     * the same static field.
     */
    public void submitExtendDataRoleLogin(Activity activity, RoleData extData) {
        Logger.d(String.valueOf(extData));
        if (extData != null) {
            CbjinshurjabService.roleData = extData;
        }
    }

    /**
     * Same storage as the role-login method, so the later of the two calls decides the role kept
     * by the service.
     */
    public void sendExtendDataRoleCreate(Activity activity, RoleData extData) {
        Logger.d(String.valueOf(extData));
        if (extData != null) {
            CbjinshurjabService.roleData = extData;
        }
    }

    @Override
    public void setCommonQxSdkCallBack(CommonQxCallBack callBack) {
        // A null callback is ignored, so an earlier registered callback stays in place.
        if (callBack != null) {
            CbjinshurjabService.commonCallBack = callBack;
        }
    }

    @Override
    public void checkRealNameInfo(Activity context, String username, String realName, String identityNumber, final SdkCallBack callBack) {
        // Requires a logged-in session, because the request reads the sessionId from
        // CbjinshurjabService.mSession. It also uses the activity saved by init, not the activity
        // passed in.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.METHOD.POST, ApiClient.getInstance(this.mContext).addRealName(1, CbjinshurjabService.mSession.sessionId, realName, identityNumber, "1"), null, new ResponseListener<String>() {
            @Override
            public void onResponse(String json) {
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A body with "data" carries an encrypted result in "d" and a timestamp in
                    // "ts". A body without it falls through to the "msg" branch below and ends
                    // with code 105.
                    if (jsonObject.has("data")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        String d = dataJsonObject.getString("d");
                        String ts = dataJsonObject.getString("ts");
                        // The decryption key is derived from the MD5 of the response timestamp
                        String token = MD5Provider.md5string(ts);
                        // The hash is joined to itself and passed through StrUtil.getEvenStr to
                        // make the key given to Encryption.decrypt.
                        String deToken = token + token;
                        String result = Encryption.decrypt(d, StrUtil.getEvenStr(deToken));
                        Logger.d("decrypt result: " + result);
                        JSONObject resultJson = new JSONObject(result);
                        String status = resultJson.getString("real_name_status");
                        // Code 5 with the decrypted JSON is sent before the session update below,
                        // so the callback still sees the old status and age.
                        if (callBack != null) {
                            callBack.callback(5, result);
                        }
                        // Only status "1" changes the session: it marks the session as verified
                        // and copies "age" when the result has one.
                        if ("1".equals(status)) {
                            CbjinshurjabService.mSession.realNameStatus = 1;
                            if (resultJson.has("age")) {
                                CbjinshurjabService.mSession.age = resultJson.getInt("age");
                            }
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse or decrypt-format failure in the data branch answers 105 with the
                    // generic failure text and not the server message.
                    if (callBack != null) {
                        callBack.callback(105, ResUtils.getInstance().getString("norvobex_string_authentication_failed"));
                    }
                    return;
                }
                try {
                    // If "msg" is missing too, msg stays empty and the callback still gets 105
                    // with an empty string.
                    msg = new JSONObject(json).getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.callback(105, msg);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                if (callBack != null) {
                    callBack.callback(105, ResUtils.getInstance().getString("norvobex_string_authentication_failed"));
                }
            }
        });
    }

    @Override
    public void startLoadVip(Map<String, String> data) {
        // Passes the map unchanged to the floating ball, which loads the vip view from it.
        FlyingBall.getInstance().startLoadVip(data);
    }

    @Override
    public void uploadAccountTimes(Activity context, String username, String sessionToken, long seconds, final SdkCallBack callBack) {
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.METHOD.POST, ApiClient.getInstance(context).uploadAccountTimes(username, sessionToken, seconds), new ResponseListener<String>() {
            @Override
            public void onResponse(String json) {
                // An empty body ends the call without any callback, and so does a body that has no
                // "msg".
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String msg = jsonObject.getString("msg");
                    if (callBack != null) {
                        // Code 6 carries the server message for the uploaded play time; a
                        // transport error answers 106 with an empty string.
                        callBack.callback(6, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                if (callBack != null) {
                    callBack.callback(106, "");
                }
            }
        });
    }
}
