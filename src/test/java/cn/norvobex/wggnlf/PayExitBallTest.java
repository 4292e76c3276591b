/*
 * Robolectric tests drive the SDK's charge flow, exit dialog, floating ball and hint dialogs
 * through SdkCenterManger and SdkApiImpl. Each callback's code and message are appended to a
 * shared answers list. setUp gives each test a fresh game activity with the SDK's process-wide
 * state reset, then inits the SDK and waits for its answer, so every call runs on an inited SDK.
 * tearDown clears the static billing paid flag and destroys the FlyingBall singleton, because both
 * outlive a single test.
 */
package cn.norvobex.wggnlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.norvobex.wggnlf.entities.PayInfo;
import cn.norvobex.wggnlf.platform.module.pay.google.BillingClientManager;
import cn.norvobex.wggnlf.ui.floatView.FlyingBall;

import com.norvobex.rcdhid.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayExitBallTest {
    /**
     * Entries are {code, msg} in the order the callbacks arrive, and tests read them by index, so
     * each step must wait for its answer before the next one starts.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = TestSupport.game();
        TestSupport.initSdk(game);
    }

    @After
    public void tearDown() {
        // Both the paid flag and the ball are static. Without this reset, a later test would start
        // with a paid store or a showing ball.
        BillingClientManager.setPaidForTest(false);
        FlyingBall.getInstance().destroy();
    }

    /**
     * Starts a charge of 600 for order N1, then runs the main looper until one more answer has
     * arrived, failing after ten seconds.
     */
    private void pay() {
        SdkCenterManger.getInstance().showChargeView(game, new PayInfo(600, "1", "N1"), (code, msg) -> answers.add(new Object[]{code, msg}));
        // The size is read after showChargeView returns, so the wait counts on the answer being
        // delivered later through the looper.
        int before = answers.size();
        TestSupport.await(() -> answers.size() > before);
    }

    /**
     * Finds the view by resource name through ResUtils and returns its text. A missing id gives a
     * NullPointerException, and a view that is not a TextView gives a ClassCastException.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResUtils.getInstance().getId(id))).getText().toString();
    }

    /**
     * Looks up the view by resource name and clicks it directly, with no looper idling afterwards.
     */
    private static void click(Dialog dialog, String id) {
        dialog.findViewById(ResUtils.getInstance().getId(id)).performClick();
    }

    /**
     * Three charges run on one logged-in member. Without billing, answer 0 is code 1 with the
     * unpaid message; with the paid flag set, answer 1 is code 0; with the server unreachable,
     * answer 2 is code 1 with a "Payment failed: " prefix.
     */
    @Test
    public void chargeIsUnpaidWithoutTheStore() throws Exception {
        TestSupport.registerAndStore(game, "pay_member", "secret1");
        pay();
        assertEquals(1, answers.get(0)[0]);
        assertEquals("Google Play billing is not available: order N1 is unpaid", answers.get(0)[1]);
        BillingClientManager.setPaidForTest(true);
        pay();
        assertEquals(0, answers.get(1)[0]);
        // withServerUnreachable points the account server at a local port that was bound and
        // closed just before, so the request cannot connect. The old address is restored once pay
        // returns.
        TestSupport.withServerUnreachable(this::pay);
        assertEquals(1, answers.get(2)[0]);
        assertTrue(((String) answers.get(2)[1]).startsWith("Payment failed: "));
    }

    @Test
    public void chargeActivityPaysThroughTheStore() throws Exception {
        // The charge activity reports through the static chargeCallBack rather than a passed
        // callback, so the test installs that field itself.
        CbjinshurjabService.chargeCallBack = (code, msg) -> answers.add(new Object[]{code, msg});
        // With a charge_nonage_cfg of type 0, dealNonAgeLimit is expected to start an activity.
        // Its intent is then replayed into PmjinshurjabActivity.
        new SdkApiImpl().dealNonAgeLimit(game, new JSONObject("{\"charge_nonage_cfg\":{\"type\":0}}"), new PayInfo(600, "1", "N2"), null);
        Intent started = shadowOf(game).getNextStartedActivity();
        // setup() takes the activity through create, start and resume. After that, one answer with
        // code 1 must exist and the activity must be finishing.
        Activity charge = Robolectric.buildActivity(PmjinshurjabActivity.class, started).setup().get();
        assertEquals(1, answers.get(0)[0]);
        assertTrue(charge.isFinishing());
    }

    @Test
    public void exitReleasesOrKeepsPlaying() throws Exception {
        TestSupport.registerAndStore(game, "exit_member", "secret1");
        // Cancel runs before confirm, so answers[0] belongs to cancel (2, "Keep playing") and
        // answers[1] to confirm (0, "Exit game"). Each pass must find the freshly shown dialog
        // with the same four texts.
        for (String button : new String[]{"btn_tips_cancel", "btn_tips_confirm"}) {
            // The exit callback receives (msg, code), the reverse of the other callbacks. It is
            // stored as {code, msg} so answers keeps one layout.
            SdkCenterManger.getInstance().showExit(game, (msg, code) -> answers.add(new Object[]{code, msg}));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Exit game", text(dialog, "tv_tips_dialog_title"));
            assertEquals("Do you want to leave the game?", text(dialog, "tv_tips_dialog_content"));
            assertEquals("Not now", text(dialog, "btn_tips_cancel"));
            assertEquals("Exit now", text(dialog, "btn_tips_confirm"));
            click(dialog, button);
            assertFalse(dialog.isShowing());
        }
        assertEquals(2, answers.get(0)[0]);
        assertEquals("Keep playing", answers.get(0)[1]);
        assertEquals(0, answers.get(1)[0]);
        assertEquals("Exit game", answers.get(1)[1]);
        // Confirming the exit is expected to have cleared the static session.
        assertNull(CbjinshurjabService.mSession);
    }

    /**
     * The ball must stay hidden until a login and must follow the show flag after one. Clicking it
     * opens the user centre page with the session id, and startLoadVip opens the VIP page.
     */
    @Test
    public void ballShowsOnlyAfterLoginAndOpensTheUserCentre() throws Exception {
        SdkCenterManger.getInstance().controlFlowView(game, true);
        assertFalse(FlyingBall.getInstance().isShowing());
        TestSupport.registerAndStore(game, "ball_member", "secret1");
        // Hiding is asked first after login, to show that false keeps the ball hidden before true
        // finally shows it.
        SdkCenterManger.getInstance().controlFlowView(game, false);
        assertFalse(FlyingBall.getInstance().isShowing());
        SdkCenterManger.getInstance().controlFlowView(game, true);
        assertTrue(FlyingBall.getInstance().isShowing());
        // The ball's image is found in the game's decor view. Clicking it is expected to start a
        // web activity whose webview_url carries the session id.
        game.getWindow().getDecorView().findViewById(ResUtils.getInstance().getId("img_float_ball")).performClick();
        String page = shadowOf(game).getNextStartedActivity().getStringExtra("webview_url");
        assertTrue(page, page.contains("/sdk/page/user_center?session_id="));
        // The map's entries are expected to appear in the VIP page's query string, here level=3.
        SdkCenterManger.getInstance().startLoadVip(Map.of("level", "3"));
        page = shadowOf(game).getNextStartedActivity().getStringExtra("webview_url");
        assertTrue(page, page.contains("/sdk/page/vip?") && page.contains("level=3"));
        SdkCenterManger.getInstance().controlFlowView(game, false);
        assertFalse(FlyingBall.getInstance().isShowing());
    }

    @Test
    public void ballStaysHiddenInGameStateThree() throws Exception {
        // properties is private, so reflection reads the very Properties object the PolymerParams
        // singleton uses. That way setProperty takes effect inside the SDK.
        java.lang.reflect.Field field = com.norvobex.rcdhid.primary.PolymerParams.class.getDeclaredField("properties");
        field.setAccessible(true);
        java.util.Properties properties = (java.util.Properties) field.get(com.norvobex.rcdhid.primary.PolymerParams.getInstance());
        TestSupport.registerAndStore(game, "demo_member", "secret1");
        // State 3 holds only for this one call. The finally block puts back 1, so a throwing call
        // can't leave later tests in state 3.
        properties.setProperty("naf_game_state", "3");
        try {
            SdkCenterManger.getInstance().controlFlowView(game, true);
        } finally {
            properties.setProperty("naf_game_state", "1");
        }
        assertFalse(FlyingBall.getInstance().isShowing());
    }

    @Test
    public void hintDialogsRunTheirListeners() {
        SdkApiImpl impl = new SdkApiImpl();
        // An array lets the two lambdas record which listener ran: index 0 for the left button,
        // index 1 for the right.
        boolean[] clicked = new boolean[2];
        // Type 2 is expected to give the real-name hint, with a left and a right button wired to
        // the two listeners.
        impl.showChargeCheckRealName(game, 2, v -> clicked[0] = true, v -> clicked[1] = true);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("Complete your personal information", text(hint, "tv_hint_title"));
        assertEquals("Pay anyway", text(hint, "btn_hint_left"));
        assertEquals("Enter my information", text(hint, "btn_hint_right"));
        click(hint, "btn_hint_left");
        click(hint, "btn_hint_right");
        assertTrue(clicked[0] && clicked[1]);
        // With type 1 and null listeners, the hint shows a single action button. Clicking it
        // closes the hint and opens a help dialog, which becomes the latest dialog until its close
        // button hides it.
        impl.showChargeCheck(game, 1, null, null);
        hint = ShadowDialog.getLatestDialog();
        assertEquals("Contact customer service", text(hint, "btn_hint_action"));
        click(hint, "btn_hint_action");
        assertFalse(hint.isShowing());
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        click(help, "btn_help_close");
        assertFalse(help.isShowing());
    }
}
