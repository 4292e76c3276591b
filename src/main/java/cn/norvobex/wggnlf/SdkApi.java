/*
 * The calls a game makes on the SDK. SdkCenterManger implements them by forwarding each call to
 * its SdkApiImpl, adding its own setup only in init, so init belongs before calls that show SDK
 * screens. Results come back through the callback interfaces in apiAndCallback.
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

import java.util.Map;

/** What a game calls on the SDK, through SdkCenterManger. */
public interface SdkApi {
    void createFloatView(int[] params);

    void onApplicationCreate(Application application);

    /**
     * Through SdkCenterManger, this also records the game activity and loads the resource and
     * layout tables that later screens read.
     */
    void init(Activity context, InitInfo info, InitCallback callBack);

    void showloginView(Activity context, LoginCallback callBack);

    void DoRelease(Context context);

    void showChargeView(Activity context, PayInfo info, ChargeCallback callBack);

    void setDebuggable(boolean debug);

    void controlFlowView(Activity context, boolean isfolat);

    void showReLogionView(Activity context, LoginCallback callBack);

    void showExit(Activity context, ExitCallback back);

    void setCommonQxSdkCallBack(CommonQxCallBack callBack);

    void checkRealNameInfo(Activity context, String username, String realName, String identityNumber, SdkCallBack callBack);

    void startLoadVip(Map<String, String> data);

    void uploadAccountTimes(Activity context, String username, String sessionToken, long seconds, SdkCallBack callBack);
}
