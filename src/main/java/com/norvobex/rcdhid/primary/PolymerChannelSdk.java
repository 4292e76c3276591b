/*
 * Implements the channel interface by driving this project's SDK (SdkCenterManger) and then
 * confirming each step with the layer's server on the shared worker pool. Init and login first
 * wait for an SDK callback with code 0, then post to the server and pass the outcome to
 * PolymerChannelSdkHandler, whose message handler takes the UI work. Pay creates an order on the
 * server and posts it to that handler as either a special-order message or a channel-pay message.
 * userId is set only after the server accepts a login, is read by pay and payChannel, and is
 * cleared by logout, so a login must succeed before paying.
 */
package com.norvobex.rcdhid.primary;

import android.app.Activity;
import android.os.Message;

import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.SdkCenterManger;
import cn.norvobex.wggnlf.apiAndCallback.ChargeCallback;
import cn.norvobex.wggnlf.apiAndCallback.InitCallback;
import cn.norvobex.wggnlf.apiAndCallback.LoginCallback;
import cn.norvobex.wggnlf.entities.InitInfo;
import cn.norvobex.wggnlf.entities.PayInfo;

import com.norvobex.invqoh.module.CommonInterface;
import com.norvobex.invqoh.ymhuru.SdkjinshurjabPayBean;
import com.norvobex.rcdhid.ThreadManager;
import com.norvobex.rcdhid.bean.InitResult;
import com.norvobex.rcdhid.bean.ServerLoginResult;
import com.norvobex.rcdhid.business.ListenerManager;
import com.norvobex.rcdhid.primary.listenercallbacks.payListener;
import com.norvobex.rcdhid.urlRequest.ApiModel;
import com.norvobex.rcdhid.urlRequest.PolymerUrls;
import com.norvobex.rcdhid.utils.FLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the game calls: the channel layer over this project's own SDK (SdkCenterManger). Results
 * reach the listener set on ListenerManager.INST.
 */
public class PolymerChannelSdk implements CommonInterface {
    /**
     * The game's activity, which the SDK's login and charge views are opened on.
     */
    private final Activity activity;
    private final PolymerChannelSdkHandler handler;
    /**
     * Null until the server accepts a login, and null again after logout.
     */
    private String userId;

    public PolymerChannelSdk(Activity activity) {
        this.activity = activity;
        this.handler = new PolymerChannelSdkHandler(this, activity, this);
    }

    public PolymerChannelSdkHandler getHandler() {
        return handler;
    }

    public void init(InitInfo info) {
        SdkCenterManger.getInstance().init(activity, info, new InitCallback() {
            @Override
            public void callback(int code, String msg) {
                // A non-zero SDK code ends init here, and nothing is reported to the game.
                if (code != 0) {
                    FLogger.e("sdk init failed: " + msg);
                    return;
                }
                // The server call waits for its answer, so it runs on the worker pool instead of
                // inside the SDK callback.
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // An unreachable server gives code -1 with null downtime and notice, so
                        // neither check below fires and init still reports success.
                        InitResult result = ApiModel.post(PolymerChannelSdk.this, PolymerUrls.getInstance().getUrl(3, "init", "index"), new HashMap<>(), InitResult.class);
                        // Downtime text takes precedence: its dialog message carries the text, and
                        // init success is never reported.
                        if (result.getDowntime() != null && !result.getDowntime().isEmpty()) {
                            handler.handler.obtainMessage(PolymerChannelSdkHandler.TYPE_SHOW_DOWNTIME_DIALOG, result.getDowntime()).sendToTarget();
                            return;
                        }
                        // A notice is shown but does not hold back init success; notifyInitSuc is
                        // called right after it.
                        if (result.getNotice() != null) {
                            handler.handler.obtainMessage(PolymerChannelSdkHandler.TYPE_SHOW_INIT_DIALOG, result.getNotice()).sendToTarget();
                        }
                        handler.notifyInitSuc();
                    }
                });
            }
        });
    }

    public void login() {
        SdkCenterManger.getInstance().showloginView(activity, new LoginCallback() {
            @Override
            public void callback(int code, String uid, String timestamp, String sign, String msg, int age, int realNameStatus, int isVisitor) {
                // A non-zero SDK code ends login without asking the server.
                if (code != 0) {
                    FLogger.e("sdk login failed: " + msg);
                    return;
                }
                // Only the SDK's uid, timestamp and sign are put here; ApiModel adds the channel
                // name, id and version.
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                params.put("timestamp", timestamp);
                params.put("sign", sign);
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // An unreachable server reads as code -1, so it lands in the refusal
                        // branch below.
                        ServerLoginResult result = ApiModel.post(PolymerChannelSdk.this, PolymerUrls.getInstance().getUrl(3, "user", "login"), params, ServerLoginResult.class);
                        if (result.getCode() != 0) {
                            FLogger.e("layer login refused: " + result.getMsg());
                            return;
                        }
                        // Login state is written only after the server accepts, both on this
                        // object and on the handler.
                        userId = uid;
                        handler.currentUserId = uid;
                        handler.hasLogin = true;
                        handler.notifyLoginSuc(result, null);
                    }
                });
            }
        });
    }

    public void pay(SdkjinshurjabPayBean payBean) {
        // The loading message is sent with "1" before the order request, and with "2" once an
        // answer (or "") comes back, whatever it is.
        handler.handler.obtainMessage(PolymerChannelSdkHandler.TYPE_PAY_LOADING_SHOW, "1").sendToTarget();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("cp_order_id", payBean.getCpOrderId());
        params.put("goods_id", payBean.getGoodsId());
        params.put("amount", String.valueOf(payBean.getAmount()));
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String answer = ApiModel.post(PolymerChannelSdk.this, PolymerUrls.getInstance().getUrl(3, "pay", "order"), params);
                handler.handler.obtainMessage(PolymerChannelSdkHandler.TYPE_PAY_LOADING_SHOW, "2").sendToTarget();
                try {
                    // An unreachable server yields "", which JSONObject rejects, so the catch
                    // below reports a pay failure.
                    JSONObject order = new JSONObject(answer);
                    // getInt throws if code is missing, which also ends in the catch.
                    if (order.getInt("code") != 0) {
                        ListenerManager.INST.onPayFail(order.optString("msg"));
                        return;
                    }
                    // The server's order id is stored on the bean before either branch, because
                    // both the special message and payChannel read it from there.
                    payBean.setOrderId(order.getString("order_id"));
                    Message message;
                    // optInt gives 0 when special is missing, so the channel pay is the default.
                    if (order.optInt("special") == 1) {
                        // The bean is kept on the handler for the special branch, because that
                        // message carries only the page URL and the two ids.
                        handler.mSdkjinshurjabPayBean = payBean;
                        message = handler.handler.obtainMessage(PolymerChannelSdkHandler.TYPE_CHA_PAY,
                                new String[]{order.getString("url"), payBean.getOrderId(), payBean.getCpOrderId()});
                    } else {
                        message = handler.handler.obtainMessage(PolymerChannelSdkHandler.TYPE_PAY_CHANNEL, payBean);
                    }
                    message.sendToTarget();
                } catch (Exception e) {
                    // String.valueOf makes a null exception message into the text "null" instead
                    // of passing null to the game.
                    ListenerManager.INST.onPayFail(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Pays the order through this project's SDK. */
    public void payChannel(Activity activity, SdkjinshurjabPayBean payBean, payListener listener) {
        // Uses the order id set in pay and the logged-in userId, so this call follows a successful
        // login and order creation.
        PayInfo info = new PayInfo(payBean.getAmount(), userId, payBean.getOrderId());
        SdkCenterManger.getInstance().showChargeView(activity, info, new ChargeCallback() {
            @Override
            public void callback(int code, String msg) {
                // Success reports the bean's ext text, not the SDK's message; failure passes on
                // the SDK's msg.
                if (code == 0) {
                    listener.onPaySuc(payBean.getExt());
                } else {
                    listener.onPayFail(msg);
                }
            }
        });
    }

    /**
     * Clears the login state here and on the handler, calls removeHeart, resets the static login
     * fields of CbjinshurjabService, and then tells the game with byUser unchanged.
     * SdkCenterManger is not called.
     */
    public void logout(Activity activity, boolean byUser) {
        userId = null;
        handler.hasLogin = false;
        handler.removeHeart();
        CbjinshurjabService.isLogin = false;
        CbjinshurjabService.mSession = null;
        ListenerManager.INST.onLogout(byUser);
    }

    public void onDestroy(Activity activity) {
        handler.onDestroy(activity);
    }

    public String getUser_id() {
        return userId;
    }

    @Override
    public String getChannelName() {
        return PolymerParams.getInstance().get("channel_name");
    }

    @Override
    public int getChannelId() {
        // channel_id must hold an integer. A missing key reads as "", and parseInt then throws
        // NumberFormatException.
        return Integer.parseInt(PolymerParams.getInstance().get("channel_id"));
    }

    @Override
    public String getChannelVersion() {
        return PolymerParams.getInstance().get("channel_version");
    }
}
