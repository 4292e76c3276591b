/*
 * Hint dialog whose style and layout are resolved by name at construction. It caches the three
 * buttons so texts and listeners can be set before or after showing. showBottomAction swaps the
 * single button for the bottom pair.
 */
package cn.norvobex.wggnlf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norvobex.wggnlf.ui.UiConstants;

import com.norvobex.rcdhid.utils.ResUtils;

/** A hint with a title, a text and either one action or two bottom actions. */
public class BaseHintDialog extends Dialog {
    private final Button action;
    private final Button left;
    private final Button right;

    public BaseHintDialog(Context context) {
        super(context, ResUtils.getInstance().getStyleId(UiConstants.get().getStyle().norvobex_gift_dialog()));
        setContentView(ResUtils.getInstance().getLayoutId(UiConstants.get().getLayout().norvobex_base_dialog()));
        // Looked up once, so the setters do not search the view tree again.
        action = find("btn_hint_action");
        left = find("btn_hint_left");
        right = find("btn_hint_right");
    }

    /**
     * The generic return lets callers pick the view type; a wrong type fails with
     * ClassCastException at the call site.
     */
    private <V extends View> V find(String name) {
        return findViewById(ResUtils.getInstance().getId(name));
    }

    public void setTitle(String title) {
        this.<TextView>find("tv_hint_title").setText(title);
    }

    public void setContent(String content) {
        this.<TextView>find("tv_hint_content").setText(content);
    }

    /** One text names the single action; two name the left and right bottom actions. */
    public void setAction(String... texts) {
        // Zero texts throws on texts[0]; with three or more, only the first two are used.
        if (texts.length == 1) {
            action.setText(texts[0]);
        } else {
            left.setText(texts[0]);
            right.setText(texts[1]);
        }
    }

    public void setActionClick(View.OnClickListener listener) {
        action.setOnClickListener(listener);
    }

    public void showBottomAction() {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        action.setVisibility(View.GONE);
        find("ll_hint_bottom").setVisibility(View.VISIBLE);
    }

    public void setBottomActionClick(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        left.setOnClickListener(leftListener);
        right.setOnClickListener(rightListener);
    }
}
