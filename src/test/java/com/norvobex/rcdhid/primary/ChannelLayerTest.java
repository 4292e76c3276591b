package com.norvobex.rcdhid.primary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.LgjinshurjabActivity;
import cn.norvobex.wggnlf.TestSupport;

import com.google.gson.Gson;
import com.norvobex.invqoh.ymhuru.SdkjinshurjabPayBean;
import com.norvobex.rcdhid.bean.SlideBean;
import com.norvobex.rcdhid.business.ListenerManager;
import com.norvobex.rcdhid.hhgoau.ChajinshurjabActivity;
import com.norvobex.rcdhid.hhgoau.NtjinshurjabActivity;
import com.norvobex.rcdhid.kmkpbu.DljinshurjabService;
import com.norvobex.rcdhid.utils.ResUtils;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelLayerTest {
    /**
     * Every setting key that any test here may change; tearDown removes them all from the shared
     * server after each test.
     */
    private static final List<String> SETTINGS = List.of("notice", "notice_title", "downtime", "latest_version", "banned_users", "restrict.norvobex", "slide_title", "time_slice");
    /**
     * Copy-on-write so that the await lambdas can stream over the list while a callback adds to
     * it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private StandInServer server;
    private Activity game;
    private PolymerChannelSdk sdk;

    @Before
    public void setUp() throws Exception {
        game = TestSupport.game();
        server = TestSupport.server();
        // Each prefix is matched later: "login " is 6 characters and "unpaid " is 7, which is why
        // the JSON is cut out with substring(6) and substring(7).
        ListenerManager.INST.setListener(new ListenerManager.Listener() {
            public void initSuc(String msg) { events.add("init"); }
            public void onLoginSuc(String json) { events.add("login " + json); }
            public void onLogout(boolean byUser) { events.add("logout " + byUser); }
            public void onPaySuc(String json) { events.add("paid " + json); }
            public void onPayFail(String json) { events.add("unpaid " + json); }
        });
        sdk = new PolymerChannelSdk(game);
    }

    @After
    public void tearDown() {
        SETTINGS.forEach(server.settings::remove);
        // latest_version is one of the removed keys, but the server compares against it on every
        // update check, so it is put back at the server's starting value of 1.0.0.
        server.settings.put("latest_version", "1.0.0");
        sdk.onDestroy(game);
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due within those
     * seconds, which is how timed checks are reached without real waiting.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void init() {
        sdk.init(TestSupport.info(TestSupport.APP_ID));
        // Stops on a dialog as well as on success, because downtime and update answers show a
        // dialog and never report init; a test that also needs the notice after success waits for
        // "init" again itself.
        TestSupport.await(() -> events.contains("init") || ShadowDialog.getLatestDialog() != null);
    }

    private static String dialogText(String id) {
        // Reads the text of the given view in the most recent dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(ResUtils.getInstance().getId(id))).getText().toString();
    }

    /** Inits, then logs in as the game does, with the account auto-login finds. */
    private JSONObject login(String name) throws Exception {
        init();
        TestSupport.registerAndStore(game, name, "secret1");
        sdk.login();
        // The SDK only asks the game activity to start the login screen; Robolectric records that
        // intent without launching it, so the test builds the screen from it.
        Robolectric.buildActivity(LgjinshurjabActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // Gives the login screen three seconds of looper time so its delayed steps run and the
        // stored account is used.
        idleFor(3);
        TestSupport.await(() -> events.stream().anyMatch(e -> e.startsWith("login ")));
        return new JSONObject(events.stream().filter(e -> e.startsWith("login ")).findFirst().get().substring(6));
    }

    @Test
    public void initShowsTheNoticeAndReportsSuccess() {
        server.settings.put("notice_title", "Welcome");
        server.settings.put("notice", "Double gold today");
        init();
        TestSupport.await(() -> events.contains("init"));
        assertEquals("Double gold today", dialogText("tv_tips_content"));
    }

    @Test
    public void downtimeStopsInit() {
        server.settings.put("downtime", "Back at 18:00");
        init();
        assertEquals("Back at 18:00", dialogText("tv_tips_content"));
        assertFalse(events.contains("init"));
    }

    @Test
    public void anUpdateIsOfferedAndDownloadedInsteadOfInit() {
        server.settings.put("latest_version", "1.2.0");
        init();
        assertFalse(events.contains("init"));
        assertEquals("Version 1.2.0", dialogText("tv_tips_content"));
        // Takes off any service already started before the tap, so the next read gives the one
        // that the OK button starts.
        shadowOf(game.getApplication()).getNextStartedService();
        ShadowDialog.getLatestDialog().findViewById(ResUtils.getInstance().getId("btn_tips_ok")).performClick();
        Intent download = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(DljinshurjabService.class.getName(), download.getComponent().getClassName());
        // The link is built from the offered version, so version 1.2.0 gives a path ending in
        // game-1.2.0.apk.
        assertTrue(download.getStringExtra("url").endsWith("/download/game-1.2.0.apk"));
        // Destroying the SDK must both drop the update dialog and stop the download service;
        // tearDown then calls onDestroy a second time.
        sdk.onDestroy(game);
        assertNull(sdk.getHandler().updateUIDialog);
        assertEquals(DljinshurjabService.class.getName(), shadowOf(game.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void loginReachesTheGameWithTheLayersResult() throws Exception {
        // With no login yet there is nothing to repeat, so the call gives false and sends no
        // event.
        assertFalse(sdk.getHandler().notifyLoginSucAgain());
        JSONObject result = login("layer_member");
        String uid = String.valueOf(CbjinshurjabService.mSession.oldId);
        assertEquals(uid, result.getString("userId"));
        assertEquals("norvobex", result.getString("channelName"));
        assertEquals("1.0.0", result.getString("channelVersion"));
        assertEquals("1001", result.getString("packageId"));
        // The layer's server answers with guid "g" followed by the uid, so uid 100001 gives
        // "g100001".
        assertEquals("g" + uid, result.getString("guid"));
        // The login report is sent after the game is told, so the test waits for it on the
        // server's list.
        TestSupport.await(() -> server.reports.contains("login:" + uid));
        // After a login the repeat is accepted, and one second of looper time later a second login
        // event reaches the listener, giving the count of 2.
        assertTrue(sdk.getHandler().notifyLoginSucAgain());
        idleFor(1);
        assertEquals(2, events.stream().filter(e -> e.startsWith("login ")).count());
    }

    @Test
    public void aRefusedLayerLoginIsNoLogin() throws Exception {
        init();
        sdk.login();
        CbjinshurjabService.loginCallBack.callback(0, "12345", "1", "forged", "ok", 0, 0, 0);
        // Real time for the refused request to come back, then looper time for anything it posted
        // to the main thread.
        Thread.sleep(500);
        idleFor(1);
        assertTrue(events.stream().noneMatch(e -> e.startsWith("login ")));
        assertNull(sdk.getUser_id());
    }

    @Test
    public void theHeartbeatLogsOutABannedUser() throws Exception {
        login("banned_member");
        server.settings.put("banned_users", sdk.getUser_id());
        // Five minutes of looper time, so that the heartbeat check falls due after the ban is set
        // and finds the user on the list.
        idleFor(300);
        TestSupport.await(() -> events.contains("logout false"));
        assertNull(sdk.getUser_id());
    }

    @Test
    public void aRestrictedChannelIsLoggedOut() throws Exception {
        // The rule is split at the first "|": "1" becomes the reason and the rest becomes the
        // message that the toast must show.
        server.settings.put("restrict.norvobex", "1|This channel is closed");
        login("restricted_member");
        idleFor(2);
        TestSupport.await(() -> events.contains("logout false"));
        assertTrue(sdk.getHandler().hasLimit);
        assertEquals("This channel is closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAnnouncementShowsAfterItsTimeSlice() throws Exception {
        server.settings.put("slide_title", "Summer event");
        server.settings.put("time_slice", "90");
        login("slide_member");
        // The short real sleep between two idles lets the announcement request finish off the main
        // thread before its timer is posted.
        idleFor(1);
        Thread.sleep(300);
        idleFor(1);
        // With a time slice of 90 seconds, 62 seconds of looper time so far must start nothing,
        // and 30 more (92 in all) must start the announcement page.
        idleFor(60);
        assertNull(shadowOf(game).peekNextStartedActivity());
        idleFor(30);
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(NtjinshurjabActivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void activeShowIsDroppedWithoutAnActivity() throws Exception {
        // A slide that would show after one second, given directly so that no login or server is
        // needed.
        SlideBean slide = new Gson().fromJson("{\"code\":0,\"time_slice\":\"1\",\"slideshow\":{\"title\":\"t\",\"url\":\"u\"}}", SlideBean.class);
        game.finish();
        // The game activity is finished first, so the announcement must be dropped instead of
        // started.
        sdk.getHandler().activeShow(new PolymerChannelSdkHandler.ActiveAction(slide, 0, 0));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    private SdkjinshurjabPayBean pay(String goods) throws Exception {
        // A distinct account name for each goods id keeps accounts from different tests apart on
        // the shared server.
        login("pay_" + goods);
        SdkjinshurjabPayBean bean = new SdkjinshurjabPayBean("cp-1", goods, 600, "slot=1");
        sdk.pay(bean);
        // Waits until the order id is filled in and the latest dialog has closed, which the tests
        // below take as the order having been placed.
        TestSupport.await(() -> bean.getOrderId() != null && !ShadowDialog.getLatestDialog().isShowing());
        return bean;
    }

    @Test
    public void payGoesThroughTheChannel() throws Exception {
        // gem is not among the server's special goods, so it goes straight to the channel's
        // billing, which answers unpaid because no test turns paid purchases on.
        SdkjinshurjabPayBean bean = pay("gem");
        TestSupport.await(() -> events.stream().anyMatch(e -> e.startsWith("unpaid ")));
        JSONObject result = new JSONObject(events.stream().filter(e -> e.startsWith("unpaid ")).findFirst().get().substring(7));
        assertEquals(bean.getOrderId(), result.getString("orderId"));
    }

    @Test
    public void specialGoodsOpenTheirPageWhichPaysThroughTheChannel() throws Exception {
        // gold_box is among the server's special goods by default, so the order comes back marked
        // special and opens its page instead of paying at once.
        SdkjinshurjabPayBean bean = pay("gold_box");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(ChajinshurjabActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(bean.getOrderId(), page.getStringExtra("naf_orderId"));
        assertEquals("cp-1", page.getStringExtra("cp_orderId"));
        Activity cha = Robolectric.buildActivity(ChajinshurjabActivity.class, page).setup().get();
        android.webkit.WebView web = cha.findViewById(ResUtils.getInstance().getId("wv_page"));
        // Loading the GOOGLE_PAY link must be taken over by the page, which then pays through the
        // channel, reports unpaid and closes itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ChajinshurjabActivity.GOOGLE_PAY));
        TestSupport.await(() -> events.stream().anyMatch(e -> e.startsWith("unpaid ")));
        assertTrue(cha.isFinishing());
    }
}
