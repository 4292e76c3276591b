/*
 * Maps a route string to one of the account fragments and swaps that fragment into the given
 * container of the activity, along with the arguments bundle. An unknown route, a null activity or
 * a finishing activity does nothing.
 */
package com.norvobex.rcdhid.business;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import cn.norvobex.wggnlf.ui.account.login.AccountLoginFragment;
import cn.norvobex.wggnlf.ui.account.login.AutoLoginFragment;
import cn.norvobex.wggnlf.ui.account.register.RegisterFragment;

/** Shows the account screen of a route in the activity's container. */
public class BRouter {
    public static final String ROUTE_AUTO_LOGIN = "account/auto";
    private static final BRouter INSTANCE = new BRouter();

    public static BRouter get() {
        return INSTANCE;
    }

    public void jump(Activity activity, int containerId, String route, Bundle args) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The caller's bundle is reused rather than copied, so the "first" route writes its flag
        // into the caller's own object.
        Bundle bundle = args == null ? new Bundle() : args;
        Fragment fragment;
        // The route must not be null, because a switch on a String calls hashCode and would throw
        // NullPointerException.
        switch (route) {
            case "first":
                // the login screen with its first-choice panel (guest or member)
                bundle.putBoolean("register_back", true);
                fragment = new AccountLoginFragment();
                break;
            case "account/login":
                fragment = new AccountLoginFragment();
                break;
            case "account/register":
                fragment = new RegisterFragment();
                break;
            case ROUTE_AUTO_LOGIN:
                fragment = new AutoLoginFragment();
                break;
            default:
                return;
        }
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, where commit() would throw. In that case the swap may be lost when the activity
        // is restored.
        activity.getFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
