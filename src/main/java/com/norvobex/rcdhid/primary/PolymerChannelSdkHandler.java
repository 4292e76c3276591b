/*
 * Runs the channel SDK's work after init and after login, with UI steps on the main thread. A
 * main-looper Handler takes numbered message types and uses them to show notice, update and
 * payment-loading dialogs, run the sub-package check, start channel payment or the
 * ChajinshurjabActivity web flow, and schedule the login slideshow and float view. notifyInitSuc
 * first asks the server for update info, then either shows the update dialog or reports init
 * success. notifyLoginSuc builds the login JSON, starts the heartbeat, reports the login and
 * queues follow-up messages at 1 s, 2 s and 3 min. The heartbeat reposts itself on
 * MessageManager's handler and checks account status on a worker thread.
 */
package com.norvobex.rcdhid.primary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.SdkCenterManger;
import cn.norvobex.wggnlf.ui.dialog.LoadingDialog;

import com.norvobex.invqoh.module.CommonInterface;
import com.norvobex.invqoh.ymhuru.SdkjinshurjabPayBean;
import com.norvobex.invqoh.ymhuru.SdkjinshurjabReport;
import com.norvobex.rcdhid.ActivityMgr;
import com.norvobex.rcdhid.ThreadManager;
import com.norvobex.rcdhid.bean.InitResult;
import com.norvobex.rcdhid.bean.ServerLoginResult;
import com.norvobex.rcdhid.bean.SlideBean;
import com.norvobex.rcdhid.business.ListenerManager;
import com.norvobex.rcdhid.hhgoau.ChajinshurjabActivity;
import com.norvobex.rcdhid.hhgoau.NtjinshurjabActivity;
import com.norvobex.rcdhid.kmkpbu.DljinshurjabService;
import com.norvobex.rcdhid.primary.listenercallbacks.IverifyListener;
import com.norvobex.rcdhid.primary.listenercallbacks.payListener;
import com.norvobex.rcdhid.ui.NoticeDialog;
import com.norvobex.rcdhid.ui.UpdateUIDialog;
import com.norvobex.rcdhid.urlRequest.ApiModel;
import com.norvobex.rcdhid.urlRequest.PolymerUrls;
import com.norvobex.rcdhid.utils.Encryption;
import com.norvobex.rcdhid.utils.FLogger;
import com.norvobex.rcdhid.utils.GsonUtil;
import com.norvobex.rcdhid.utils.MD5Provider;
import com.norvobex.rcdhid.utils.MessageManager;
import com.norvobex.rcdhid.utils.ResUtils;
import com.norvobex.rcdhid.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PolymerChannelSdkHandler {
    /**
     * These values are the msg.what codes that handler switches on; TYPE_CHA_PAY is also the
     * request code passed to startActivityForResult.
     */
    public static final int TYPE_SHOW_DOWNTIME_DIALOG = 100;
    public static final int TYPE_SHOW_INIT_DIALOG = 101;
    public static final int TYPE_SHOW_UPDATE_DIALOG = 102;
    //检查分包
    public static final int TYPE_CHECK_PACKAGE = 103;
    public static final int TYPE_AFTER_LOGIN = 104;
    public static final int TYPE_ACTIVE_SHOW = 105;
    public static final int TYPE_FLOAT_SHOW = 106;
    public static final int TYPE_PAY_LOADING_SHOW = 107;

    //打开cha支付
    public static final int TYPE_CHA_PAY = 200;
    //apk渠道支付
    public static final int TYPE_PAY_CHANNEL = 300;
    /**
     * 300 * 1000 = 300000 ms, five minutes, used both as the first heartbeat delay and as the
     * repost interval.
     */
    private static long HEARTBEATINTERVAL = 300 * 1000;//心跳时间
    protected static String TAG = "fusion_sdk";
    /**
     * Set once in the constructor; handler and the restrict listener show their dialogs and toasts
     * on this activity.
     */
    public Activity activity;
    /**
     * Set to true only by the sub-package restrict callback with reason 1, which also clears
     * hasLogin.
     */
    public boolean hasLimit = false;
    /**
     * Read only when the init notice is shown, where true selects window type 2 instead of 1.
     */
    public boolean isBan = false;
    public boolean hasLogin=false;
    /**
     * Not assigned in this class; it must be set before notifyLoginSuc or afterLogin runs,
     * otherwise the payload, the login report and the after_login request carry null.
     */
    public String currentUserId;
    public PolymerChannelSdk mPolymerChannelSdk;
    public boolean hasReportLoading = false;
    public boolean hasReportData = false;
    public UpdateUIDialog updateUIDialog;
    /**
     * Read by the onGooglePay callback of the TYPE_CHA_PAY flow, so it must hold the current order
     * before that callback fires.
     */
    public SdkjinshurjabPayBean mSdkjinshurjabPayBean;
    private CommonInterface mCommonInterface;
    /**
     * Holds the last login payload so that notifyLoginSucAgain can send it to the game again.
     */
    private String resultJson;
    /**
     * Together with updateUrlStr and updateType, filled only by updateApkManage when the spread
     * data decrypts and parses.
     */
    private boolean isUpdateApk = false;
    private String updateUrlStr = "";
    private String updateType = "";

    /**
     * Each run hands the status request to a worker thread through checkAccountStatus and then
     * reposts itself, so it repeats every HEARTBEATINTERVAL until removeHeart or onDestroy removes
     * it.
     */
    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            //检测账号状态
            checkAccountStatus();
            MessageManager.getInstance().getHandler().postDelayed(
                    this, HEARTBEATINTERVAL);

        }
    };

    public PolymerChannelSdkHandler(CommonInterface communal, final Activity activity, PolymerChannelSdk polymerChannelSdk) {
        this.activity = activity;
        this.mCommonInterface = communal;
        this.mPolymerChannelSdk = polymerChannelSdk;
    }

    /**
     * 开启心跳延时任务前，先移除正在执行的
     */
    public void reportHeart() {
        // Removing before posting keeps at most one pending heartbeat when this is called
        // repeatedly; the first check runs one interval after the call, not at once.
        if (heartRunnable != null) {
            MessageManager.getInstance().getHandler().removeCallbacks(heartRunnable);
            MessageManager.getInstance().getHandler().postDelayed(
                    heartRunnable, HEARTBEATINTERVAL);
        }
    }

    /**
     * Stops future beats only; a check already handed to ThreadManager still runs to the end.
     */
    public void removeHeart() {
        if (heartRunnable != null) {
            MessageManager.getInstance().getHandler().removeCallbacks(heartRunnable);
        }
    }

    /**
     * Kept between TYPE_PAY_LOADING_SHOW messages so a second show request does not open another
     * dialog while one is showing.
     */
    private Dialog progressDialog;
    /**
     * Bound to the main looper so work posted from worker threads, such as afterLogin's result,
     * touches UI on the UI thread; the type of msg.obj depends on msg.what.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_AFTER_LOGIN:
                    afterLogin();
                    break;
                case TYPE_ACTIVE_SHOW:
                    // The obj is the ActiveAction built by afterLogin or reposted by activeShow
                    // during its countdown.
                    ActiveAction action = (ActiveAction) msg.obj;
                    activeShow(action);
                    break;
                case TYPE_FLOAT_SHOW:
                    floatShow(activity);
                    break;
                case TYPE_SHOW_DOWNTIME_DIALOG:
                    // A null or empty obj falls back to the server-down string.
                    String msgHint = (String) msg.obj;
                    if (TextUtils.isEmpty(msgHint)) {
                        msgHint = ResUtils.getInstance().getString("norvobex_string_server_down");
                    }
                    // 游戏服务器维护中
                    new NoticeDialog(activity, ResUtils.getInstance().getString("norvobex_string_notice"), msgHint, "", null).show(1);
                    break;
                case TYPE_SHOW_INIT_DIALOG:

                    InitResult.InitNotice noticebean = (InitResult.InitNotice) msg.obj;
                    String title = noticebean.getTitle();
                    String content = noticebean.getContent();
                    // Returns rather than breaks, so a notice without a title or content shows
                    // nothing.
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                        return;
                    }
                    NoticeDialog noticeDialog;
                    int windowType = 1;
                    if (isBan) {
                        windowType = 2;
                    }
                    noticeDialog = new NoticeDialog(activity, title, content, "", null);
                    noticeDialog.show(windowType);
                    break;
                case TYPE_SHOW_UPDATE_DIALOG:
                    // The obj is the spread JSON returned by updateApkManage; an empty string
                    // means there is nothing to show.
                    String json = (String) msg.obj;
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    FLogger.e("qx_base_sdk" + json);
                    updateUIDialog = new UpdateUIDialog(activity, json);
                    updateUIDialog.show();
                    break;
                case TYPE_CHECK_PACKAGE:
                    // A new controller is made for each check; restrictions come back through
                    // subControllerlistener.
                    SubPackageController subPackageController = new SubPackageController(subControllerlistener);
                    subPackageController.check(activity, mCommonInterface.getChannelName(), String.valueOf(mCommonInterface.getChannelId()), mCommonInterface.getChannelVersion());
                    break;
                case TYPE_PAY_CHANNEL:
                    SdkjinshurjabPayBean payBean = (SdkjinshurjabPayBean) msg.obj;
                    // MyPayListener carries the order id so the game's pay callback receives it
                    // together with ext.
                    mPolymerChannelSdk.payChannel(activity, payBean, new MyPayListener(payBean.getOrderId()));
                    break;
                case TYPE_CHA_PAY://只是经渠道（某些商品）
                    // The array must hold at least three entries in this order: url, naf order id,
                    // cp order id.
                    String strs[] = (String[]) msg.obj;
                    // The callback is set statically before the activity starts; onGooglePay pays
                    // with mSdkjinshurjabPayBean, not with the values in strs.
                    ChajinshurjabActivity.setIParams(mCommonInterface, new ChajinshurjabActivity.WebImpl() {
                        @Override
                        public void onGooglePay() {
                            mPolymerChannelSdk.payChannel(activity, mSdkjinshurjabPayBean, new MyPayListener(mSdkjinshurjabPayBean.getOrderId()));
                        }
                    });
                    try {
                        //加载特殊商品链接数据
                        Intent intent = new Intent(activity, ChajinshurjabActivity.class);
                        intent.putExtra("url", strs[0]);
                        intent.putExtra("naf_orderId", strs[1]);
                        intent.putExtra("cp_orderId", strs[2]);
                        // The request code is TYPE_CHA_PAY, and the result returns to the host
                        // activity's onActivityResult.
                        activity.startActivityForResult(intent, TYPE_CHA_PAY);
                    } catch (Exception e) {
                        FLogger.Ex(TAG, e);
                    }
                    break;
                case TYPE_PAY_LOADING_SHOW:
                    String strData = (String) msg.obj;
                    // A non-empty value other than "1" dismisses the dialog, if there is one. "1" or an
                    // empty value opens one unless it is already showing. After dismiss, the
                    // reference stays set.
                    if (!TextUtils.isEmpty(strData) && !strData.equals("1")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } else if (progressDialog == null || !progressDialog.isShowing()) {
                        //弹出加载菜单
                        progressDialog = LoadingDialog.show(activity, ResUtils.getInstance().getString("norvobex_string_pay_loading"), true);
                    }
                    break;
            }

        }
    };
    /**
     * Reason 1 blocks play: a toast (with "game error" when msg is empty), hasLimit set, hasLogin
     * cleared and logout sent to the game with false. Reason 2 ends the app process without
     * notifying the game. Other reasons do nothing.
     */
    SubPackageController.Listener subControllerlistener = new SubPackageController.Listener() {
        @Override
        public void onRestrict(int reason, String msg) {
            if (reason == 1) {
                if (TextUtils.isEmpty(msg)) {
                    UIUtil.toastShortOnMain(activity, "game error");
                } else {
                    UIUtil.toastShortOnMain(activity, msg);
                }
                hasLimit = true;
                hasLogin = false;
                ListenerManager.INST.onLogout(false);
            } else if (reason == 2) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    };

    /**
     * The request runs on a worker thread; the slideshow is scheduled only when code is 0, a
     * slideshow is present and time_slice is non-empty.
     */
    private void afterLogin() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("user_id", currentUserId);
                String signStr = PolymerUrls.getInstance().getUrl(3, "user", "after_login");
                SlideBean slideBean = ApiModel.post(mCommonInterface, signStr, hashMap, SlideBean.class);
                if (slideBean.getCode() != 0) {
                    return;
                }
                if (slideBean.getSlideshow() == null) {
                    return;
                }
                if (TextUtils.isEmpty(slideBean.getTime_slice())) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = TYPE_ACTIVE_SHOW;
                // time_slice is in seconds: "90" gives 90000 ms, used as both the total and the
                // remaining time; the first countdown step runs 500 ms later.
                long sliceMs = Integer.parseInt(slideBean.getTime_slice()) * 1000;
                ActiveAction activeAction = new ActiveAction(slideBean, (int) sliceMs, (int) sliceMs);
                message.obj = activeAction;
                handler.sendMessageDelayed(message, 500);
            }
        });
    }

    void activeShow(ActiveAction activeAction) {
        // With no last activity the countdown ends here and is not posted again, so the slideshow
        // is dropped.
        if (ActivityMgr.INST.getLastActivity() == null) {
            return;
        }
        // Example: surplus 90000 is above 60000, becomes 30000 and is reposted after 60 s; then
        // 30000 is set to 0 and reposted after 30 s; the third call finds 0 and opens the
        // slideshow.
        if (activeAction.surplus > 0) {
            //剩余时间分段等待，每段最多60秒
            Message message = handler.obtainMessage();
            message.what = TYPE_ACTIVE_SHOW;
            if (activeAction.surplus > 60000) {
                activeAction.surplus = activeAction.surplus - 60000;
                message.obj = activeAction;
                handler.sendMessageDelayed(message, 60000);
            } else {
                int cycle = activeAction.surplus;
                activeAction.surplus = 0;
                message.obj = activeAction;
                handler.sendMessageDelayed(message, cycle);
            }
        } else {
            SlideBean slideBean = activeAction.slideBean;
            if (slideBean.getSlideshow() != null) {
                // The single slideshow is wrapped in a one-element list and started from the last
                // activity, not from this.activity.
                ArrayList<SlideBean.Slideshow> slideshowList = new ArrayList<>(1);
                slideshowList.add(slideBean.getSlideshow());
                NtjinshurjabActivity.startActiveAnnouncementActivity(ActivityMgr.INST.getLastActivity(), slideshowList);
            }
        }
    }

    /**
     * One countdown's state; the same instance is reposted at each step, surplus holding the
     * remaining milliseconds that activeShow lowers and allSlice the starting value.
     */
    static class ActiveAction {
        private SlideBean slideBean;
        private int allSlice;
        private int surplus;

        public ActiveAction(SlideBean slideBean, int allSlice, int surplus) {
            this.slideBean = slideBean;
            this.allSlice = allSlice;
            this.surplus = surplus;
        }
    }

    /**
     * Fires three minutes after login; it shows the float view only when
     * CbjinshurjabService.isFolat is false and the activity is non-null.
     */
    private void floatShow(Activity activity) {
        if (!CbjinshurjabService.isFolat) {
            if (activity != null) {
                FLogger.d("定时器通知显示悬浮窗");
                SdkCenterManger.getInstance().controlFlowView(activity, true);
            }
        }
    }

    /**
     * 初始化成功
     */
    public void notifyInitSuc() {
        // updateApkManage makes its network request on the calling thread and sets isUpdateApk,
        // which is read right after.
        String updateInfo = updateApkManage();
        if (isUpdateApk) {
            FLogger.e(TAG, "update game");
            Message msg = new Message();
            msg.what = TYPE_SHOW_UPDATE_DIALOG;
            msg.obj = updateInfo;
            handler.sendMessage(msg);
        } else {
            // With no update info, init success is reported with an empty string.
            ListenerManager.INST.initSuc("");
        }
    }

    /**
     * 登录成功
     */
    public void notifyLoginSuc(ServerLoginResult serverLoginResult, IverifyListener iverifyListener) {
        // Collects the login payload that is sent to the game as JSON and kept in resultJson.
        Map map = new HashMap<>();
        map.put("userId", currentUserId);
        map.put("new_sign", serverLoginResult.getNew_sign());
        map.put("channelId", "" + mPolymerChannelSdk.getChannelId());

        // The server's f_channel overrides the local channel name; when it differs, the version is
        // reported as "1.0". Example: local "a", server "b" gives channelName "b" and
        // channelVersion "1.0".
        String channelName = serverLoginResult.getF_channel();
        if (TextUtils.isEmpty(channelName)) {
            channelName = mPolymerChannelSdk.getChannelName();
        }
        String channelVersion = mPolymerChannelSdk.getChannelVersion();
        if (!channelName.equals(mPolymerChannelSdk.getChannelName())) {
            channelVersion = "1.0";
        }
        map.put("channelId", "" + mPolymerChannelSdk.getChannelId());
        map.put("channelName", channelName);
        map.put("channelVersion", channelVersion);
        map.put("packageId", PolymerParams.getInstance().getFusionPackageId());
        map.put("timestamp", serverLoginResult.getTimestamp());
        map.put("guid", serverLoginResult.getGuid());
        map.put("cp_ext", serverLoginResult.getCp_ext());
        /*未成年*/
        map.put("age", serverLoginResult.getAge());
        map.put("realNameStatus", serverLoginResult.getAdultStatus());
        map.put("isVisitors", serverLoginResult.getIsVisitors());
        Map<String, String> channelData = null;
        // The listener's map is merged last, so its keys replace earlier entries of the same name.
        if (iverifyListener != null) {
            channelData = iverifyListener.onVerifySuccess(serverLoginResult);
        }
        if (iverifyListener != null && channelData != null) {
            map.putAll(channelData);//添加其他渠道数据
        }
        // Stored before onLoginSuc so a later notifyLoginSucAgain can replay the same payload.
        resultJson = GsonUtil.GsonToString(map);
        //用户存在或登录时候开启心跳接口定时器
        reportHeart();
        ListenerManager.INST.onLoginSuc(resultJson);
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("user_id", currentUserId);
        SdkjinshurjabReport.getInstance().report("login", stringMap);
        // Follow-ups run in this order: after_login at 1 s, the package check at 2 s, the float
        // view at 180000 ms; onDestroy removes any still pending.
        handler.sendEmptyMessageDelayed(TYPE_CHECK_PACKAGE, 2000);
        handler.sendEmptyMessageDelayed(TYPE_AFTER_LOGIN, 1000);
        handler.sendEmptyMessageDelayed(TYPE_FLOAT_SHOW, 3 * 60 * 1000);
    }

    /**
     * 再次通知游戏登录成功
     */
    public boolean notifyLoginSucAgain() {
        // Returns false until a login has built a payload, and true after sending it again.
        if (!TextUtils.isEmpty(resultJson)) {
            ListenerManager.INST.onLoginSuc(resultJson);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取更新参数
     */
    private String updateApkManage() {
        // The request sends no parameters; the URL comes from PolymerUrls with 3, "spread" and
        // "index".
        HashMap<String, String> hashMap = new HashMap<>();
        Log.e("naf_sdk", "updateApkManage");
        String signStr = PolymerUrls.getInstance().getUrl(3, "spread", "index");
        String decStr = ApiModel.post(mPolymerChannelSdk, signStr, hashMap);
        try {
            // Decryption: ts is MD5-hashed and doubled, then passed with the current time to
            // getEncKey; the key's last 13 characters are dropped, and the rest decrypts d.
            JSONObject jsonObject = new JSONObject(decStr);
            // isUpdateApk is set once the "data" payload is decrypted and parsed. Otherwise the
            // method returns "".
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                String d = data.getString("d");
                String ts = data.getString("ts");
                ts = MD5Provider.md5string(ts);
                String key = ApiModel.getEncKey(ts + ts, "" + System.currentTimeMillis());
                String decryptKey = key.substring(0, key.length() - 13);
                String decryption = Encryption.decrypt(d, decryptKey);
                FLogger.e("naf_sdk", decryption);
                JSONObject decryptedJson = new JSONObject(decryption);
                JSONObject spread = decryptedJson.getJSONObject("spread");
                updateUrlStr = spread.getString("link");
                updateType = spread.getString("type");
                // Set only after link and type are read; any exception on the way leaves the flag
                // and fields as they were and the method returns "".
                isUpdateApk = true;
                return spread.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on a worker thread and uses the same decryption as updateApkManage; code 1001 logs the
     * user out through mPolymerChannelSdk with false, and any other code does nothing.
     */
    private void checkAccountStatus() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("user_id", mPolymerChannelSdk.getUser_id());
                Log.e("naf_sdk", "checkAccountStatus");
                String signStr = PolymerUrls.getInstance().getUrl(3, "user", "forbids");
                String decStr =
                        ApiModel.post(mPolymerChannelSdk, signStr, map);
                // An empty response ends the check with no action; the heartbeat still runs on
                // schedule.
                if (TextUtils.isEmpty(decStr)) {
                    return;
                }
                // Only JSONException is caught here.
                try {
                    JSONObject jsonObject = new JSONObject(decStr);
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String d = data.getString("d");
                        String ts = data.getString("ts");
                        ts = MD5Provider.md5string(ts);
                        String key = ApiModel.getEncKey(ts + ts, "" + System.currentTimeMillis());
                        String decryptKey = key.substring(0, key.length() - 13);
                        String decrypStr = Encryption.decrypt(d, decryptKey);
                        Log.e("naf_sdk", decrypStr);
                        JSONObject status = new JSONObject(decrypStr);
                        int code = status.getInt("code");
                        if (code == 1001) {
                            mPolymerChannelSdk.logout(activity, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stops DljinshurjabService and the heartbeat, and removes the messages queued on handler.
     */
    public void onDestroy(Activity activity) {
        // The update dialog is dismissed and its reference cleared first.
        if (updateUIDialog != null) {
            updateUIDialog.dismiss();
            updateUIDialog = null;
        }
        try {
            Intent intent = new Intent(activity, DljinshurjabService.class);
            activity.stopService(intent);
            MessageManager.getInstance().getHandler().removeCallbacks(heartRunnable);
            // A null token removes every pending message and callback on handler: slideshow
            // countdown, package check, float view and queued dialogs.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds only the order id and no reference to the handler or activity.
     */
    private static class MyPayListener implements payListener {
        private String orderId;

        public MyPayListener(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onPaySuc(String ext) {
            ListenerManager.INST.onPaySuc(getRmsg(ext));
        }

        @Override
        public void onPayFail(String ext) {
            ListenerManager.INST.onPayFail(getRmsg(ext));
        }

        /**
         * Builds {"orderId": ..., "ext": ...}; with Android's JSONObject a null ext removes that
         * key, so the string then carries only orderId.
         */
        protected String getRmsg(String ext) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("ext", ext);
            } catch (Exception e) {
                FLogger.Ex(TAG, e);
            }
            return jsonObject.toString();
        }
    }
}
