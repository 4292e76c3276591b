package com.norvobex.rcdhid.hhgoau;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvobex.invqoh.module.CommonInterface;
import com.norvobex.rcdhid.utils.ResUtils;

/** The page of a special good's order; a link to norvobex://google_pay on it runs the channel pay. */
public class ChajinshurjabActivity extends Activity {
    public static final String GOOGLE_PAY = "norvobex://google_pay";
    /**
     * These are static so that the values set by setIParams reach an activity instance the system
     * creates later.
     */
    private static CommonInterface commonInterface;
    private static WebImpl webImpl;

    public interface WebImpl {
        void onGooglePay();
    }

    public static void setIParams(CommonInterface channel, WebImpl impl) {
        commonInterface = channel;
        webImpl = impl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResUtils res = ResUtils.getInstance();
        setContentView(res.getLayoutId("norvobex_webview_page"));
        WebView webView = findViewById(res.getId("wv_page"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!GOOGLE_PAY.equals(url)) {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                }
                if (webImpl != null) {
                    webImpl.onGooglePay();
                }
                finish();
                // Returning true tells the WebView the link was handled, so the custom scheme is
                // never loaded.
                return true;
            }
        });
        // For example, url "U", naf_orderId "N1", cp_orderId "C1" and channel id 7 load
        // U?naf_order_id=N1&cp_order_id=C1&channel_id=7.
        webView.loadUrl(getIntent().getStringExtra("url") + "?naf_order_id=" + getIntent().getStringExtra("naf_orderId")
                + "&cp_order_id=" + getIntent().getStringExtra("cp_orderId") + "&channel_id=" + commonInterface.getChannelId());
    }
}
