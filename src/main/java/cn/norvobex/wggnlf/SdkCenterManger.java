/*
 * Acts as the single entry object a game uses for the SDK. It delegates to one SdkApiImpl created
 * along with it, so every caller shares the same implementation and state. Every method except
 * init only forwards. init first records the game activity, points ResUtils at it, fills
 * UiConstants with the UIKeys tables and registers the activity with ActivityMgr, and only then
 * forwards. Two role-reporting methods sit outside SdkApi, so they are reached only through this
 * class.
 */
package cn.norvobex.wggnlf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.norvobex.wggnlf.apiAndCallback.ChargeCallback;
import cn.norvobex.wggnlf.apiAndCallback.CommonQxCallBack;
import cn.norvobex.wggnlf.apiAndCallback.ExitCallback;
import cn.norvobex.wggnlf.apiAndCallback.InitCallback;
import cn.norvobex.wggnlf.apiAndCallback.LoginCallback;
import cn.norvobex.wggnlf.apiAndCallback.SdkCallBack;
import cn.norvobex.wggnlf.entities.InitInfo;
import cn.norvobex.wggnlf.entities.PayInfo;
import cn.norvobex.wggnlf.entities.RoleData;
import cn.norvobex.wggnlf.ui.UIKeys;
import cn.norvobex.wggnlf.ui.UiConstants;

import com.norvobex.rcdhid.ActivityMgr;
import com.norvobex.rcdhid.utils.ResUtils;

import java.util.Map;

/** The game's entry to the SDK: owns the one SdkApiImpl and hands each call to it. */
public class SdkCenterManger implements SdkApi {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SdkCenterManger INSTANCE = new SdkCenterManger();
    private final SdkApiImpl impl = new SdkApiImpl();
    /**
     * Null until init has been called; it keeps the activity passed to the most recent init.
     */
    private Activity gameActivity;

    public static SdkCenterManger getInstance() {
        return INSTANCE;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    @Override
    public void createFloatView(int[] params) {
        impl.createFloatView(params);
    }

    @Override
    public void onApplicationCreate(Application application) {
        impl.onApplicationCreate(application);
    }

    @Override
    public void init(Activity context, InitInfo info, InitCallback callBack) {
        // The resources and UI tables are set before impl.init runs, so screens that init may open
        // can already resolve their layouts. PmjinshurjabActivity and WvjinshurjabActivity read
        // these layouts later.
        gameActivity = context;
        ResUtils.getInstance().init(context);
        UiConstants constants = UiConstants.get();
        constants.setColor(new UIKeys.color());
        constants.setDimen(new UIKeys.dimen());
        constants.setDrawable(new UIKeys.drawable());
        constants.setLayout(new UIKeys.layout());
        constants.setStyle(new UIKeys.style());
        // Registered before forwarding, so the implementation's init already sees the activity in
        // ActivityMgr.
        ActivityMgr.INST.register(context);
        impl.init(context, info, callBack);
    }

    @Override
    public void showloginView(Activity context, LoginCallback callBack) {
        impl.showloginView(context, callBack);
    }

    @Override
    public void DoRelease(Context context) {
        impl.DoRelease(context);
    }

    @Override
    public void showChargeView(Activity context, PayInfo info, ChargeCallback callBack) {
        impl.showChargeView(context, info, callBack);
    }

    @Override
    public void setDebuggable(boolean debug) {
        impl.setDebuggable(debug);
    }

    @Override
    public void controlFlowView(Activity context, boolean isfolat) {
        impl.controlFlowView(context, isfolat);
    }

    @Override
    public void showReLogionView(Activity context, LoginCallback callBack) {
        impl.showReLogionView(context, callBack);
    }

    @Override
    public void showExit(Activity context, ExitCallback back) {
        impl.showExit(context, back);
    }

    @Override
    public void setCommonQxSdkCallBack(CommonQxCallBack callBack) {
        impl.setCommonQxSdkCallBack(callBack);
    }

    @Override
    public void checkRealNameInfo(Activity context, String username, String realName, String identityNumber, SdkCallBack callBack) {
        impl.checkRealNameInfo(context, username, realName, identityNumber, callBack);
    }

    @Override
    public void startLoadVip(Map<String, String> data) {
        impl.startLoadVip(data);
    }

    @Override
    public void uploadAccountTimes(Activity context, String username, String sessionToken, long seconds, SdkCallBack callBack) {
        impl.uploadAccountTimes(context, username, sessionToken, seconds, callBack);
    }

    /**
     * Not part of SdkApi; callers need this concrete class to report a role login.
     */
    public void submitExtendDataRoleLogin(Activity activity, RoleData extData) {
        impl.submitExtendDataRoleLogin(activity, extData);
    }

    /**
     * Like submitExtendDataRoleLogin, this is reachable only through the concrete class.
     */
    public void sendExtendDataRoleCreate(Activity activity, RoleData extData) {
        impl.sendExtendDataRoleCreate(activity, extData);
    }
}
