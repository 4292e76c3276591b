/*
 * Shows the amount of a payment and runs it through BillingClientManager. startChargeActivity
 * hands the PayInfo to the activity inside its intent, and onCreate reads it back. The billing
 * result is forwarded to CbjinshurjabService.chargeCallBack when one is set, and the activity
 * closes after any result.
 */
package cn.norvobex.wggnlf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.norvobex.wggnlf.apiAndCallback.ChargeCallback;
import cn.norvobex.wggnlf.entities.PayInfo;
import cn.norvobex.wggnlf.platform.module.pay.google.BillingClientManager;
import cn.norvobex.wggnlf.ui.UiConstants;

import com.norvobex.rcdhid.utils.ResUtils;

/** Pays a PayInfo through the store's billing and reports to CbjinshurjabService.chargeCallBack. */
public class PmjinshurjabActivity extends Activity {
    private static final String EXTRA_PAY_INFO = "pay_info";

    public static void startChargeActivity(Context context, PayInfo info) {
        Intent intent = new Intent(context, PmjinshurjabActivity.class).putExtra(EXTRA_PAY_INFO, info);
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // activity, such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResUtils res = ResUtils.getInstance();
        // The layout name comes from UiConstants, which SdkCenterManger.init fills, so init must
        // come first.
        setContentView(res.getLayoutId(UiConstants.get().getLayout().norvobex_dialog_pay()));
        PayInfo info = (PayInfo) getIntent().getSerializableExtra(EXTRA_PAY_INFO);
        ((TextView) findViewById(res.getId("tv_pay_amount"))).setText(String.valueOf(info.getAmount() / 100.0));
        BillingClientManager.getInstance().doPay(this, info, new ChargeCallback() {
            @Override
            public void callback(int code, String msg) {
                // The result is dropped if no charge callback has been registered, but finish
                // still runs.
                if (CbjinshurjabService.chargeCallBack != null) {
                    CbjinshurjabService.chargeCallBack.callback(code, msg);
                }
                finish();
            }
        });
    }
}
