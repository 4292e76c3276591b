/*
 * Holds the SDK's login state in static fields shared across the whole process; the service itself
 * does nothing beyond existing. Among the shown code, ApiClient.saveData sets mSession and
 * ApiClient reads it for session ids, and PmjinshurjabActivity reports payments to chargeCallBack.
 */
package cn.norvobex.wggnlf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.norvobex.wggnlf.apiAndCallback.ChargeCallback;
import cn.norvobex.wggnlf.apiAndCallback.CommonQxCallBack;
import cn.norvobex.wggnlf.apiAndCallback.LoginCallback;
import cn.norvobex.wggnlf.entities.InitResult;
import cn.norvobex.wggnlf.entities.RoleData;
import cn.norvobex.wggnlf.entities.Session;

/** Runs while the SDK is in use; its fields hold the login state. */
public class CbjinshurjabService extends Service {
    public static boolean isLogin;
    public static Session mSession;
    public static LoginCallback loginCallBack;
    public static ChargeCallback chargeCallBack;
    public static InitResult initResult;
    public static boolean isFolat;
    public static RoleData roleData;
    public static CommonQxCallBack commonCallBack;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }
}
