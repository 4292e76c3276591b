/*
 * Answers doPay at once on the caller's thread; before onCreate it gives code 1 even after
 * setPaidForTest(true).
 */
package cn.norvobex.wggnlf.platform.module.pay.google;

import android.app.Activity;
import android.app.Application;

import cn.norvobex.wggnlf.apiAndCallback.ChargeCallback;
import cn.norvobex.wggnlf.entities.PayInfo;

/**
 * Stand-in for Google Play billing, which is not here: every purchase answers unpaid. Only a
 * test's own call to setPaidForTest makes purchases succeed.
 */
public class BillingClientManager {
    private static final BillingClientManager INSTANCE = new BillingClientManager();
    private static boolean paidForTest;
    private Application application;

    public static BillingClientManager getInstance() {
        return INSTANCE;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void onCreate(Application application) {
        this.application = application;
    }

    public void doPay(Activity activity, PayInfo info, ChargeCallback callback) {
        if (application == null) {
            callback.callback(1, "billing is not set up");
        } else if (paidForTest) {
            callback.callback(0, "paid " + info.getAmount() + " for order " + info.getOrderId());
        } else {
            callback.callback(1, "Google Play billing is not available: order " + info.getOrderId() + " is unpaid");
        }
    }
}
