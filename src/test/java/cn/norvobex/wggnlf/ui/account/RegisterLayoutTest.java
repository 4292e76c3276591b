/*
 * Opens the login screen after the SDK is set up, taps the register button, and checks that the
 * register form's three buttons get a real height and that each of its two agreement links fits in
 * at most two lines.
 */
package cn.norvobex.wggnlf.ui.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.norvobex.wggnlf.LgjinshurjabActivity;
import cn.norvobex.wggnlf.TestSupport;
import cn.norvobex.wggnlf.ui.BaseFragment;

import com.norvobex.rcdhid.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The register form as a user sees it on the default screen: real text measurement needs native
 * graphics, whose sandbox is not the one that holds the stand-in server, so this test needs none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterLayoutTest {

    /**
     * Looks in whichever fragment fills the content container when it is called, so after the tap
     * and the idle it searches the register form rather than the first screen; ids are resource
     * names that ResUtils turns into numeric ids.
     */
    private static View view(Activity screen, String id) {
        View shown = screen.getFragmentManager().findFragmentById(BaseFragment.getContentId()).getView();
        return shown.findViewById(ResUtils.getInstance().getId(id));
    }

    @Test
    public void registerFormShowsWholeOnTheDefaultScreen() {
        // A plain activity is built first only so that TestSupport.initSdk has an activity to set
        // the SDK up with before the login screen starts.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.initSdk(game);
        Activity screen = Robolectric.buildActivity(LgjinshurjabActivity.class, new Intent().putExtra("type", 1)).setup().get();
        view(screen, "btn_register").performClick();
        // Runs the tasks that the click posted, such as the fragment switch and layout, which
        // would otherwise leave the new views unmeasured with a height of zero.
        shadowOf(Looper.getMainLooper()).idle();
        for (String id : new String[]{"btn_user_register", "btn_back", "btn_quick_login"}) {
            assertTrue(id, view(screen, id).getHeight() > 0);
        }
        for (String id : new String[]{"tv_user_agreement", "tv_user_policy"}) {
            assertTrue(id, ((TextView) view(screen, id)).getLineCount() <= 2);
        }
    }
}
