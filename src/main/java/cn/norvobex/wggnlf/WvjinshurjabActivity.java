/*
 * Shows one web page in a WebView. create packs an origin label, a flag and the caller's bundle
 * into the intent, and onCreate loads the URL found under webview_url, so that bundle must carry
 * it.
 */
package cn.norvobex.wggnlf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvobex.wggnlf.ui.UiConstants;

import com.norvobex.rcdhid.utils.ResUtils;

/** Shows the page of the bundle's webview_url. */
public class WvjinshurjabActivity extends Activity {

    public static Intent create(Activity activity, String from, int flag, Bundle bundle) {
        return new Intent(activity, WvjinshurjabActivity.class).putExtra("from", from).putExtra("flag", flag).putExtras(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResUtils res = ResUtils.getInstance();
        setContentView(res.getLayoutId(UiConstants.get().getLayout().norvobex_webview_page()));
        WebView webView = findViewById(res.getId("wv_page"));
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webview_url"));
    }
}
