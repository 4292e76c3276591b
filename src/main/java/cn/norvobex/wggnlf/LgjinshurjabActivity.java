/*
 * Hosts the account fragments and picks the first one from the intent: a type extra of 1 routes to
 * the login form, and any other value, or no extra, routes to the auto-login. Back presses go to
 * the shown fragment first.
 */
package cn.norvobex.wggnlf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import cn.norvobex.wggnlf.ui.BaseFragment;

import com.norvobex.rcdhid.business.BRouter;
import com.norvobex.rcdhid.utils.ResUtils;

/** The account screens: re-login (type 1) opens the login form, else the auto-login. */
public class LgjinshurjabActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getInstance().getLayoutId("norvobex_activity_login"));
        // After a recreation the fragment manager restores the shown fragment itself, so jumping
        // again would add a second one.
        if (savedInstanceState == null) {
            String route = getIntent().getIntExtra("type", 0) == 1 ? "account/login" : BRouter.ROUTE_AUTO_LOGIN;
            BRouter.get().jump(this, BaseFragment.getContentId(), route, null);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getFragmentManager().findFragmentById(BaseFragment.getContentId());
        // The activity closes only when the shown fragment is not a BaseFragment or its own
        // onBackPressed returns false.
        if (!(shown instanceof BaseFragment) || !((BaseFragment<?>) shown).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
