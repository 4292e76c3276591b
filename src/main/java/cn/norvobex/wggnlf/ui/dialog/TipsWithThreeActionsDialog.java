/*
 * Builds a tip dialog that cannot be cancelled. Its confirm, cancel and close buttons are each
 * made visible and wired only when their setter is called. Every button click dismisses the dialog
 * before running its listener. The last dialog passed to show is remembered statically, which lets
 * BaseFragment.close hold off finishing the activity while such a tip is on screen.
 */
package cn.norvobex.wggnlf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.norvobex.wggnlf.ui.UiConstants;

import com.norvobex.rcdhid.utils.ResUtils;

/** A tip with up to three ways out: confirm, cancel and close. */
public class TipsWithThreeActionsDialog {
    /**
     * Only the latest shown dialog; it is never cleared, so isShowing also asks the dialog itself.
     */
    private static Dialog shown;

    public interface TipsActionListener {
        void onConfirm();
    }

    public interface TipsCancelListener {
        void onCancel();
    }

    public interface TipsCloseListener {
        void onClose();
    }

    /** Whether such a tip stands on the screen now. */
    public static boolean isShowing() {
        return shown != null && shown.isShowing();
    }

    public static class Builder {
        private final Dialog dialog;
        private final ResUtils res = ResUtils.getInstance();

        public Builder(Context context) {
            dialog = new Dialog(context, res.getStyleId(UiConstants.get().getStyle().norvobex_gift_dialog()));
            dialog.setContentView(res.getLayoutId(UiConstants.get().getLayout().norvobex_dialog_tips()));
            // The back key and outside taps do not dismiss it; only the wired buttons do.
            dialog.setCancelable(false);
        }

        private TextView find(String name) {
            return dialog.findViewById(res.getId(name));
        }

        private Builder button(String name, String text, Runnable action) {
            TextView button = find(name);
            // A null text keeps the text from the layout, which the close button always does.
            if (text != null) {
                button.setText(text);
            }
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so isShowing is already false when the listener runs, for
                    // example when it calls close.
                    dialog.dismiss();
                    action.run();
                }
            });
            return this;
        }

        public Builder setTitle(String title) {
            find("tv_tips_dialog_title").setText(title);
            return this;
        }

        public Builder setContent(String content) {
            find("tv_tips_dialog_content").setText(content);
            return this;
        }

        public Builder setActionListener(String text, TipsActionListener listener) {
            return button("btn_tips_confirm", text, new Runnable() {
                @Override
                public void run() {
                    listener.onConfirm();
                }
            });
        }

        public Builder setCancelListener(String text, TipsCancelListener listener) {
            return button("btn_tips_cancel", text, new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }

        public Builder setCloseListener(TipsCloseListener listener) {
            return button("btn_tips_close", null, new Runnable() {
                @Override
                public void run() {
                    listener.onClose();
                }
            });
        }

        public Dialog show() {
            // Recorded before showing, so isShowing reflects this dialog from now on.
            shown = dialog;
            dialog.show();
            return dialog;
        }
    }
}
