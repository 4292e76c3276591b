/*
 * Shows one announcement page. The static starter puts the slide list into the intent as a
 * Serializable extra, and onCreate reads it back, titles the window after the first slide and
 * loads that slide's URL in the shared webview layout.
 */
package com.norvobex.rcdhid.hhgoau;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.norvobex.rcdhid.bean.SlideBean;
import com.norvobex.rcdhid.utils.ResUtils;

import java.util.ArrayList;

/** Shows the announcement after login: the page of its first slide. */
public class NtjinshurjabActivity extends Activity {
    private static final String EXTRA_SLIDES = "slides";

    public static void startActiveAnnouncementActivity(Activity activity, ArrayList<SlideBean.Slideshow> slides) {
        // ArrayList is Serializable, so putExtra stores the whole list.
        activity.startActivity(new Intent(activity, NtjinshurjabActivity.class).putExtra(EXTRA_SLIDES, slides));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResUtils res = ResUtils.getInstance();
        setContentView(res.getLayoutId("norvobex_webview_page"));
        // The extra comes back untyped, so it is read as ArrayList<?> and each element is cast
        // separately.
        ArrayList<?> slides = (ArrayList<?>) getIntent().getSerializableExtra(EXTRA_SLIDES);
        SlideBean.Slideshow slide = (SlideBean.Slideshow) slides.get(0);
        setTitle(slide.getTitle());
        ((WebView) findViewById(res.getId("wv_page"))).loadUrl(slide.getUrl());
    }
}
