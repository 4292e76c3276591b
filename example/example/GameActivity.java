/*
 * Runs a game under the SDK by wiring a listener, starting init and logging in from the init
 * callback. The listener is registered with ListenerManager before sdk.init is called, so any
 * callback that init triggers already finds it. Each callback goes through print, which both
 * records the line in RECEIVED and writes it to standard output, so another class can read what
 * arrived. The back key goes to the SDK's exit dialog, and onDestroy lets the SDK release before
 * the activity does.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import cn.norvobex.wggnlf.entities.InitInfo;

import com.norvobex.rcdhid.business.ListenerManager;
import com.norvobex.rcdhid.primary.PolymerChannelSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's part: init the channel layer, log in once init succeeds, print every callback. */
public class GameActivity extends Activity {
    /**
     * A CopyOnWriteArrayList because callbacks may add lines while another thread reads the list,
     * as RunExample does after the login screen shows.
     */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();
    private PolymerChannelSdk sdk;

    private static void print(String line) {
        RECEIVED.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = new PolymerChannelSdk(this);
        ListenerManager.INST.setListener(new ListenerManager.Listener() {
            @Override
            public void initSuc(String msg) {
                print("init succeeded");
                // Login is started only here, after init has reported success, so it never runs
                // against an uninitialised layer.
                sdk.login();
            }

            @Override
            public void onLoginSuc(String json) {
                print("login " + json);
            }

            @Override
            public void onLogout(boolean byUser) {
                print("logout, by the user: " + byUser);
            }

            @Override
            public void onPaySuc(String json) {
                print("paid " + json);
            }

            @Override
            public void onPayFail(String json) {
                print("not paid " + json);
            }
        });
        // By constructor order this passes appid 10001, fromId 1, gameId 7, the game name and
        // planId 1.
        sdk.init(new InitInfo("10001", "1", "7", "Example game", "1"));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open and the exit dialog's
        // callback decides what happens; the callback prints the code before the message.
        cn.norvobex.wggnlf.SdkCenterManger.getInstance().showExit(this, (msg, code) -> print("exit " + code + " " + msg));
    }

    @Override
    protected void onDestroy() {
        // The SDK is released first, while the activity is still valid.
        sdk.onDestroy(this);
        super.onDestroy();
    }
}
