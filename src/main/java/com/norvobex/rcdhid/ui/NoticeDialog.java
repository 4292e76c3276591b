/*
 * Builds a one-button dialog from the norvobex_tips layout and finds its views by name through
 * ResUtils. The button dismisses the dialog first and then calls the given listener, if there is
 * one. show(int) sets cancelability from the window type, while the inherited show() keeps
 * whatever was set before; UpdateUIDialog relies on that.
 */
package com.norvobex.rcdhid.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvobex.rcdhid.utils.ResUtils;

/** A notice with one button (norvobex_tips); window type 2 can't be cancelled. */
public class NoticeDialog extends Dialog {
    private final View.OnClickListener listener;

    public NoticeDialog(Activity activity, String title, String msg, String button, View.OnClickListener listener) {
        super(activity, ResUtils.getInstance().getStyleId("norvobex_gift_dialog"));
        this.listener = listener;
        ResUtils res = ResUtils.getInstance();
        setContentView(res.getLayoutId("norvobex_tips"));
        ((TextView) findViewById(res.getId("tv_tips_title"))).setText(title);
        ((TextView) findViewById(res.getId("tv_tips_content"))).setText(msg);
        Button ok = findViewById(res.getId("btn_tips_ok"));
        // A null or empty label falls back to the norvobex_string_ok string.
        ok.setText(TextUtils.isEmpty(button) ? res.getString("norvobex_string_ok") : button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (NoticeDialog.this.listener != null) {
                    NoticeDialog.this.listener.onClick(v);
                }
            }
        });
    }

    public void show(int windowType) {
        // For example, type 2 calls setCancelable(false), so back presses and outside taps don't
        // close the dialog; types 0 and 1 stay cancelable.
        setCancelable(windowType != 2);
        show();
    }
}
