/*
 * Robolectric tests drive the account screens of LgjinshurjabActivity: automatic, member and guest
 * login, field checks, the stored-account list, register, page links, debug taps and re-login.
 * open builds the activity with a type extra and installs a static login callback. Views are
 * looked up inside whichever fragment sits in BaseFragment's content container. Each test starts
 * from a fresh game with an inited SDK. Clicks idle the main looper so posted work and fragment
 * transactions finish before the asserts.
 */
package cn.norvobex.wggnlf.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.LgjinshurjabActivity;
import cn.norvobex.wggnlf.SdkCenterManger;
import cn.norvobex.wggnlf.TestSupport;
import cn.norvobex.wggnlf.WvjinshurjabActivity;
import cn.norvobex.wggnlf.entities.User;
import cn.norvobex.wggnlf.support.db.DbHelperImpl;
import cn.norvobex.wggnlf.ui.BaseFragment;
import cn.norvobex.wggnlf.ui.PermissionFragment;
import cn.norvobex.wggnlf.ui.account.login.AccountLoginFragment;
import cn.norvobex.wggnlf.ui.account.login.AutoLoginFragment;
import cn.norvobex.wggnlf.ui.account.register.RegisterFragment;
import cn.norvobex.wggnlf.util.Logger;
import cn.norvobex.wggnlf.util.SpUtils;

import com.norvobex.rcdhid.utils.MD5Provider;
import com.norvobex.rcdhid.utils.ResUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * open's callback stores {code, uid, msg, visitor}, while the failed-init test stores {code,
     * msg} with its own callback. Indexes therefore differ by test.
     */
    private final List<Object[]> logins = new ArrayList<>();
    private Activity game;
    /**
     * The activity built by the latest open call, replaced each time open runs.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        game = TestSupport.game();
        TestSupport.initSdk(game);
    }

    @After
    public void tearDown() throws Exception {
        // The login notice is a server setting that outlives a test. Removing it stops the notice
        // dialog from holding later logins open.
        TestSupport.server().settings.remove("login_notice");
    }

    /** Opens the account screens as showloginView (type 0) or showReLogionView (type 1) does. */
    private void open(int type) {
        // The callback is static and installed before the activity is built, so any fragment that
        // finishes a login reports here.
        CbjinshurjabService.loginCallBack = (code, uid, ts, sign, msg, age, realName, visitor) -> logins.add(new Object[]{code, uid, msg, visitor});
        screen = Robolectric.buildActivity(LgjinshurjabActivity.class, new Intent().putExtra("type", type)).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the fragment now in the content container. If none has been added, view() fails with
     * a NullPointerException.
     */
    private Fragment shown() {
        return screen.getFragmentManager().findFragmentById(BaseFragment.getContentId());
    }

    /**
     * The result is cast to whatever type the caller expects, so a wrong expectation throws
     * ClassCastException at the call site.
     */
    private <V extends View> V view(String id) {
        return shown().getView().findViewById(ResUtils.getInstance().getId(id));
    }

    private void click(String id) {
        view(id).performClick();
        idle();
    }

    private void login(String name, String password) {
        ((EditText) view("et_login_account_username")).setText(name);
        ((EditText) view("et_login_account_password")).setText(password);
        click("btn_vip_login");
    }

    /** The text of the toast that the action shows. */
    private String toastOf(Runnable action) {
        // The toast record is reset first so an earlier toast can't satisfy the wait. The wait
        // then idles the looper until a toast appears, for ten seconds at most.
        ShadowToast.reset();
        action.run();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginViewInitsFirstAndReportsAFailedInit() throws Exception {
        // A second fresh game is inited with unknown id 999, whose init fails, before the login
        // view is asked for.
        Activity other = TestSupport.game();
        SdkCenterManger.getInstance().init(other, TestSupport.info("999"), (code, msg) -> { });
        SdkCenterManger.getInstance().showloginView(other, (code, uid, ts, sign, msg, age, realName, visitor) -> logins.add(new Object[]{code, msg}));
        // The failure may come as a second answer or as a lone answer with code 1. Either way the
        // last answer must carry the failed-init message, and no activity may have started.
        TestSupport.await(() -> logins.size() == 2 || (logins.size() == 1 && logins.get(0)[0].equals(1)));
        assertEquals("Init failed, so you can't log in", logins.get(logins.size() - 1)[1]);
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void loginViewOpensTheAccountScreens() {
        SdkCenterManger.getInstance().showloginView(game, (code, uid, ts, sign, msg, age, realName, visitor) -> { });
        assertEquals(LgjinshurjabActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginViewRetriesInitUntilTheServersAddressIsKnown() throws Exception {
        Activity other = TestSupport.game();
        // The empty address holds only while showloginView is called and is restored after. A
        // retry that runs later can then reach the server.
        TestSupport.withAccountServer("", () -> SdkCenterManger.getInstance().showloginView(other, (code, uid, ts, sign, msg, age, realName, visitor) -> { }));
        // Advancing the looper clock one second lets a delayed retry of init fire. The wait then
        // lets its request answer and the screens open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.await(() -> shadowOf(other).peekNextStartedActivity() != null);
        assertEquals(LgjinshurjabActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        // The latest dialog is expected to be dismissed once the account screens have opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAStoredAccountTheFirstChoiceShows() {
        // With no stored account, AccountLoginFragment shows the first-choice panel. Tapping
        // rl_member switches it to the account form.
        open(0);
        assertTrue(shown() instanceof AccountLoginFragment);
        assertEquals(View.VISIBLE, view("ll_first").getVisibility());
        click("rl_member");
        assertEquals(View.VISIBLE, view("ll_account").getVisibility());
    }

    @Test
    public void autoLoginLogsInTheStoredAccountAfterThreeSeconds() throws Exception {
        TestSupport.registerAndStore(game, "auto_member", "secret1");
        open(0);
        assertTrue(shown() instanceof AutoLoginFragment);
        assertEquals("Member", ((TextView) view("tv_loading_id")).getText().toString());
        // Advancing the looper clock three seconds fires the delayed automatic login. The wait
        // then lets its request answer, and the screen must finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.await(() -> !logins.isEmpty());
        assertEquals(0, logins.get(0)[0]);
        assertEquals("Login succeeded", logins.get(0)[2]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoLoginSignOutAndRefusalGoToTheLoginForm() throws Exception {
        TestSupport.registerAndStore(game, "auto_signout", "secret1");
        open(0);
        click("btn_signout");
        assertTrue(shown() instanceof AccountLoginFragment);
        // The same name is saved again with a wrong password. The next automatic login is then
        // expected to be refused with a toast and to fall back to the form without calling the
        // login callback.
        DbHelperImpl.getInstance(game, null).save(new User("auto_signout", "wrong_pw", 2));
        open(0);
        assertEquals("wrong account or password", toastOf(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))));
        idle();
        assertTrue(shown() instanceof AccountLoginFragment);
        assertTrue(logins.isEmpty());
    }

    @Test
    public void autoLoginStopsWhenItsScreenIsReplaced() throws Exception {
        TestSupport.registerAndStore(game, "auto_replaced", "secret1");
        open(0);
        // The automatic-login fragment is removed before its three seconds end. Another
        // registration and an idle give any pending login a chance to report, so an empty logins
        // list shows the pending login was dropped.
        screen.getFragmentManager().beginTransaction().remove(shown()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.registerAndStore(game, "auto_after", "secret1");
        idle();
        assertTrue(logins.isEmpty());
    }

    @Test
    public void guestLoginRegistersOnceAndIsReused() throws Exception {
        open(1);
        // The first guest login is expected to store a type 1 user whose password is kept in
        // SpUtils under its name. The second guest login must reuse that user and report the same
        // uid.
        click("rl_guest_login");
        TestSupport.await(() -> !logins.isEmpty());
        assertEquals(0, logins.get(0)[0]);
        // Index 3 is the visitor flag, 1 for a guest login and 0 for a member login.
        assertEquals(1, logins.get(0)[3]);
        User guest = DbHelperImpl.getInstance(game, null).findAll(User.class).get(0);
        assertEquals(1, guest.getType());
        assertEquals(guest.getPassword(), SpUtils.getStringValue(game, guest.getName()));
        // The guest password must differ from characters 8 to 23 of the name's MD5 hex string, the
        // middle 16 of its 32.
        assertNotEquals(MD5Provider.md5string(guest.getName()).substring(8, 24), guest.getPassword());
        open(1);
        click("rl_guest_login");
        TestSupport.await(() -> logins.size() == 2);
        assertEquals(0, logins.get(1)[0]);
        assertEquals(logins.get(0)[1], logins.get(1)[1]);
    }

    @Test
    public void memberLoginSucceedsAndAWrongPasswordIsRefused() throws Exception {
        TestSupport.registerAndStore(game, "member_one", "secret1");
        // A second stored account sits beside the registered one. The wrong password must give a
        // toast and leave logins empty, and the second open then logs in properly.
        DbHelperImpl.getInstance(game, null).save(new User("someone_else", "secret2", 2));
        open(1);
        assertEquals("wrong account or password", toastOf(() -> login("member_one", "not_it")));
        assertTrue(logins.isEmpty());
        open(1);
        login("member_one", "secret1");
        TestSupport.await(() -> !logins.isEmpty());
        assertEquals(0, logins.get(0)[0]);
        assertEquals(0, logins.get(0)[3]);
        assertTrue(screen.isFinishing());
        assertEquals(2, DbHelperImpl.getInstance(game, null).findAll(User.class).get(0).getType());
    }

    @Test
    public void loginFieldsAreValidated() {
        // Each row is {account, password, expected toast}. The rows cover an empty field, a
        // leading underscore, a two-letter name and a password with a space. open(1) gives each
        // row a fresh form.
        String[][] cases = {{"", "secret1", "Account and password can't be empty"},
                {"_member", "secret1", "The account name can't start with _"},
                {"ab", "secret1", "The account must be 6 to 20 letters, digits or _"},
                {"member_two", "12 3", "The password must be 6 to 20 letters, digits or symbols"}};
        for (String[] c : cases) {
            open(1);
            assertEquals(c[2], toastOf(() -> login(c[0], c[1])));
        }
        assertTrue(logins.isEmpty());
    }

    @Test
    public void accountListFillsTheFormAndTheEyeShowsThePassword() throws Exception {
        DbHelperImpl.getInstance(game, null).save(new User("first_user", "secret1", 2));
        DbHelperImpl.getInstance(game, null).save(new User("last_user", "secret2", 1));
        open(1);
        // With two stored accounts, the form is expected to be prefilled with the one saved last.
        assertEquals("last_user", ((EditText) view("et_login_account_username")).getText().toString());
        click("img_login_account_select");
        // selectPopupWindow is private, so it is read by reflection to reach the dropdown list.
        java.lang.reflect.Field popup = AccountLoginFragment.class.getDeclaredField("selectPopupWindow");
        popup.setAccessible(true);
        ListView list = ((android.widget.PopupWindow) popup.get(shown())).getContentView()
                .findViewById(ResUtils.getInstance().getId("lv_dropdown_listView"));
        // populateItems makes the ListView build its rows, without which getChildAt returns null.
        // The row at position 1 is expected to be first_user and to fill both fields.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("first_user", ((EditText) view("et_login_account_username")).getText().toString());
        assertEquals("secret1", ((EditText) view("et_login_account_password")).getText().toString());
        EditText password = view("et_login_account_password");
        // Each tap on the eye toggles the password field between plain text and masked, starting
        // from masked.
        click("img_pass_eye");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click("img_pass_eye");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void findPasswordOpensItsPageAndTheLoginNoticeHoldsTheScreen() throws Exception {
        // The notice is set before initing again, so that init picks it up. The login then shows a
        // tips dialog with the notice and keeps the screen open until confirm is tapped.
        TestSupport.server().settings.put("login_notice", "Servers restart at noon");
        TestSupport.initSdk(game);
        TestSupport.registerAndStore(game, "notice_member", "secret1");
        open(1);
        click("tv_btn_find_pwd");
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WvjinshurjabActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("webview_url").endsWith("/sdk/page/find_password"));
        login("notice_member", "secret1");
        TestSupport.await(() -> !logins.isEmpty());
        assertFalse(screen.isFinishing());
        TextView content = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ResUtils.getInstance().getId("tv_tips_dialog_content"));
        assertEquals("Servers restart at noon", content.getText().toString());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ResUtils.getInstance().getId("btn_tips_confirm")).performClick();
        assertTrue(screen.isFinishing());
    }

    private void openRegister() {
        open(1);
        click("btn_register");
        assertTrue(shown() instanceof RegisterFragment);
    }

    /**
     * Fills the name, a fixed valid password and the agreement checkbox, then taps register and
     * idles the looper.
     */
    private void register(String name, boolean agree) {
        ((EditText) view("et_login_account_username")).setText(name);
        ((EditText) view("et_login_account_password")).setText("secret1");
        ((android.widget.CheckBox) view("cb_login_acceptAgreement")).setChecked(agree);
        click("btn_user_register");
    }

    @Test
    public void registerCreatesAMemberAndRefusesATakenName() throws Exception {
        openRegister();
        register("new_member", false);
        // With the box unchecked, the toast appears right after the click and no login is
        // reported.
        assertEquals("Please confirm that you have read and agree to the user agreement and privacy policy", ShadowToast.getTextOfLatestToast());
        register("new_member", true);
        TestSupport.await(() -> !logins.isEmpty());
        assertEquals(0, logins.get(0)[0]);
        assertTrue(screen.isFinishing());
        User stored = DbHelperImpl.getInstance(game, null).findAll(User.class).get(0);
        assertEquals("new_member", stored.getName());
        assertEquals(2, stored.getType());
        openRegister();
        // A second registration with the same name is refused by the server with the taken
        // message.
        assertEquals("the account name new_member is taken", toastOf(() -> register("new_member", true)));
    }

    @Test
    public void registerLinksAndNavigation() {
        openRegister();
        click("tv_user_agreement");
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("webview_url").endsWith("/sdk/page/agreement"));
        click("tv_user_policy");
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("webview_url").endsWith("/sdk/page/policy"));
        // Clearing initResult removes the page addresses. The agreement link then shows a
        // load-failure toast instead of starting a page.
        CbjinshurjabService.initResult = null;
        click("tv_user_agreement");
        assertEquals("The page could not be loaded", ShadowToast.getTextOfLatestToast());
        // Back returns to the first-choice panel. Register followed by quick login reaches the
        // account form.
        click("btn_back");
        assertEquals(View.VISIBLE, view("ll_first").getVisibility());
        click("btn_register");
        click("btn_quick_login");
        assertEquals(View.VISIBLE, view("ll_account").getVisibility());
    }

    @Test
    public void tenTapsOnTheLabelTurnOnDebuggingAndTheLogView() {
        // Debugging starts off, so the line can only be kept if the ten taps turned it on.
        Logger.init(false);
        openRegister();
        for (int i = 0; i < 10; i++) {
            view("tv_log_config_tv").performClick();
        }
        idle();
        Logger.d("register screen debug line");
        assertTrue(Logger.getLines().contains("register screen debug line"));
        PermissionFragment request = (PermissionFragment) screen.getFragmentManager().findFragmentByTag(PermissionFragment.TAG);
        // The permission result is delivered directly with -1, which is PERMISSION_DENIED, to
        // reach the denied toast.
        request.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals("Storage permission denied: the log view can't open", ShadowToast.getTextOfLatestToast());
        // Once the permission is granted, ten more taps are expected to add exactly one child, the
        // log view, to the game's decor view.
        shadowOf(screen.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        int before = ((android.view.ViewGroup) game.getWindow().getDecorView()).getChildCount();
        for (int i = 0; i < 10; i++) {
            view("tv_log_config_tv").performClick();
        }
        assertEquals(before + 1, ((android.view.ViewGroup) game.getWindow().getDecorView()).getChildCount());
    }

    @Test
    public void reLoginClearsTheSessionAndOpensTheForm() throws Exception {
        TestSupport.registerAndStore(game, "relogin_member", "secret1");
        // showReLogionView is expected to clear the session and start the screens with type 1.
        // open(1) then builds that screen to check the account form shows.
        SdkCenterManger.getInstance().showReLogionView(game, (code, uid, ts, sign, msg, age, realName, visitor) -> { });
        assertNull(CbjinshurjabService.mSession);
        assertEquals(1, shadowOf(game).getNextStartedActivity().getIntExtra("type", 0));
        open(1);
        assertTrue(shown() instanceof AccountLoginFragment);
        assertEquals(View.VISIBLE, view("ll_account").getVisibility());
    }
}
