/*
 * Creates and shows a message dialog and returns it so the caller can dismiss it. BaseFragment
 * keeps it as its loading dialog.
 */
package cn.norvobex.wggnlf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.norvobex.wggnlf.ui.UiConstants;

import com.norvobex.rcdhid.utils.ResUtils;

public class LoadingDialog {

    public static Dialog show(Context context, String msg, boolean cancelable) {
        ResUtils res = ResUtils.getInstance();
        Dialog dialog = new Dialog(context, res.getStyleId(UiConstants.get().getStyle().pbDialog()));
        dialog.setContentView(res.getLayoutId(UiConstants.get().getLayout().norvobex_loading()));
        ((TextView) dialog.findViewById(res.getId("tv_loading_msg"))).setText(msg);
        // BaseFragment passes false, so the back key cannot dismiss it.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
