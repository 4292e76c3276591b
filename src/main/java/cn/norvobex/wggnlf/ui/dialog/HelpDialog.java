/*
 * Builds the help dialog from the named style and layout, wires its close button and shows it at
 * once.
 */
package cn.norvobex.wggnlf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.norvobex.wggnlf.ui.UiConstants;

import com.norvobex.rcdhid.utils.ResUtils;

/** How to reach customer service. */
public class HelpDialog {

    public static Dialog buildAndShow(Context context) {
        ResUtils res = ResUtils.getInstance();
        Dialog dialog = new Dialog(context, res.getStyleId(UiConstants.get().getStyle().norvobex_gift_dialog()));
        dialog.setContentView(res.getLayoutId(UiConstants.get().getLayout().norvobex_dialog_help()));
        dialog.findViewById(res.getId("btn_help_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only dismissal wired here; the back key follows the Dialog default of being
                // cancelable.
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returned already showing, so callers can dismiss it later.
        return dialog;
    }
}
