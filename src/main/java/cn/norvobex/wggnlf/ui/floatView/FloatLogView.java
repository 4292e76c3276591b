/*
 * Debug overlay that adds a semi-transparent scrolling text box to the activity's decor view. It
 * fills the box with a snapshot of the lines Logger has kept.
 */
package cn.norvobex.wggnlf.ui.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvobex.wggnlf.util.Logger;

/** Shows the lines that Logger kept while debugging, over the game. */
public class FloatLogView {
    private static FloatLogView instance;
    private final Activity activity;
    private ScrollView view;

    private FloatLogView(Activity activity) {
        this.activity = activity;
    }

    public static synchronized FloatLogView getInstance(Activity activity) {
        // Each new activity gets a new instance, since the view belongs to one window.
        if (instance == null || instance.activity != activity) {
            instance = new FloatLogView(activity);
        }
        return instance;
    }

    public void show() {
        // Built and attached once; later calls only refresh the text.
        if (view == null) {
            view = new ScrollView(activity);
            TextView text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0xAA000000);
            view.addView(text);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        }
        ((TextView) view.getChildAt(0)).setText(String.join("\n", Logger.getLines()));
    }
}
