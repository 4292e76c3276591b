/*
 * Keeps one floating ball per process on the given activity's decor view, and it opens web pages
 * in WvjinshurjabActivity. load must run before the ball is tapped or startLoadVip is called,
 * since both read URLs from the stored init result; destroy clears it. Each page gets the caller's
 * query plus the current session id.
 */
package cn.norvobex.wggnlf.ui.floatView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.WvjinshurjabActivity;
import cn.norvobex.wggnlf.entities.InitResult;
import cn.norvobex.wggnlf.ui.UiConstants;

import com.norvobex.rcdhid.ActivityMgr;
import com.norvobex.rcdhid.urlRequest.ApiModel;
import com.norvobex.rcdhid.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

/** The floating ball over the game: a tap opens the user centre. */
public class FlyingBall {
    private static final FlyingBall INSTANCE = new FlyingBall();
    /**
     * Application context, so the singleton does not hold on to an activity.
     */
    private Context context;
    private InitResult initResult;
    private View ball;

    public static FlyingBall getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(Activity activity, InitResult initResult) {
        init(activity);
        this.initResult = initResult;
    }

    public boolean isShowing() {
        // True from displayFull until disappear or destroy.
        return ball != null;
    }

    public void displayFull(Activity activity) {
        // Removes any previous ball first, so repeated calls never stack two balls.
        disappear();
        ResUtils res = ResUtils.getInstance();
        ball = LayoutInflater.from(activity).inflate(res.getLayoutId(UiConstants.get().getLayout().norvobex_float_view()), null);
        ImageView icon = ball.findViewById(res.getId("img_float_ball"));
        icon.setImageResource(res.getDrawableId(UiConstants.get().getDrawable().norvobex_float_view_icon_default()));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads initResult at tap time, so a later load changes the target.
                open(activity, initResult.getUserCenterUrl(), new HashMap<>());
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ball,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void disappear() {
        // A ball that was never attached, or was already detached, has no parent to remove it
        // from.
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
    }

    public void destroy() {
        disappear();
        // Taps and startLoadVip need load to run again after this.
        initResult = null;
    }

    /** Opens the VIP page with the entries as its query. */
    public void startLoadVip(Map<String, String> data) {
        // Needs a live activity from ActivityMgr to start the page from.
        open(ActivityMgr.INST.getLastActivity(), initResult.getVipUrl(), data);
    }

    private void open(Activity activity, String url, Map<String, String> query) {
        // Copied so adding session_id leaves the caller's map unchanged.
        Map<String, String> params = new HashMap<>(query);
        if (CbjinshurjabService.mSession != null) {
            params.put("session_id", CbjinshurjabService.mSession.sessionId);
        }
        Bundle bundle = new Bundle();
        // The entries follow ? as an encoded form.
        bundle.putString("webview_url", url + "?" + ApiModel.encodeForm(params));
        activity.startActivity(WvjinshurjabActivity.create(activity, "float", 0, bundle));
    }
}
