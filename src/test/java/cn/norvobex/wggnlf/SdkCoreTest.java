/*
 * Robolectric tests of SDK init, the real-name check, play-time upload and the role, callback and
 * debug setters, all called through SdkCenterManger. Callbacks append {code, msg} to answers.
 * Helpers that log in first run init, so answers[0] holds init's answer and answers[1] holds the
 * call under test. The unreachable cases wrap calls in TestSupport.withServerUnreachable, which
 * swaps the account server address only while the given job runs.
 */
package cn.norvobex.wggnlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.norvobex.wggnlf.entities.RoleData;
import cn.norvobex.wggnlf.entities.Session;
import cn.norvobex.wggnlf.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private final List<Object[]> answers = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = TestSupport.game();
    }

    /**
     * Waits only until answers is non-empty, so it must run before anything else adds an answer.
     */
    private void init(String appId) {
        SdkCenterManger.getInstance().init(game, TestSupport.info(appId), (code, msg) -> answers.add(new Object[]{code, msg}));
        TestSupport.await(() -> !answers.isEmpty());
    }

    @Test
    public void initWithAKnownAppIdSucceeds() {
        init(TestSupport.APP_ID);
        assertEquals(0, answers.get(0)[0]);
        assertEquals("Init succeeded", answers.get(0)[1]);
        // A successful init stores initResult statically, and its agreement address is expected to
        // end in the agreement page path.
        assertTrue(CbjinshurjabService.initResult.getAgreementUrl().endsWith("/sdk/page/agreement"));
    }

    @Test
    public void initWithAnUnknownAppIdFails() {
        init("999");
        assertEquals(1, answers.get(0)[0]);
        assertEquals("Init failed", answers.get(0)[1]);
    }

    private Session loggedIn(String name) throws Exception {
        init(TestSupport.APP_ID);
        return TestSupport.registerAndStore(game, name, "secret1");
    }

    /**
     * Waits for a second answer, because answers[0] already holds the init answer from loggedIn.
     */
    private void realName(String idNumber) {
        SdkCenterManger.getInstance().checkRealNameInfo(game, "", "Li Lei", idNumber, (code, msg) -> answers.add(new Object[]{code, msg}));
        TestSupport.await(() -> answers.size() > 1);
    }

    @Test
    public void realNameCheckSetsTheSessionsAge() throws Exception {
        Session session = loggedIn("core_real");
        // For these 17 digits checkDigit returns '6', so the full number sent is
        // 110105200001010016.
        realName("11010520000101001" + checkDigit("11010520000101001"));
        assertEquals(5, answers.get(1)[0]);
        JSONObject result = new JSONObject((String) answers.get(1)[1]);
        assertEquals("1", result.getString("real_name_status"));
        assertEquals(1, session.realNameStatus);
        assertTrue(session.age >= 26);
    }

    @Test
    public void realNameCheckRefusesAWrongCheckDigit() throws Exception {
        Session session = loggedIn("core_refused");
        String good = "11010520000101001" + checkDigit("11010520000101001");
        // Swaps the last character for '1', or for '2' if it already is '1'. Here '6' becomes '1',
        // giving 110105200001010011, the same number the unreachable-server test sends.
        realName(good.substring(0, 17) + (good.charAt(17) == '1' ? '2' : '1'));
        assertEquals(105, answers.get(1)[0]);
        assertEquals("the real name or id number was refused", answers.get(1)[1]);
        assertEquals(0, session.realNameStatus);
    }

    @Test
    public void realNameCheckReportsAnUnreachableServer() throws Exception {
        loggedIn("core_offline");
        // A refused number and an unreachable server both answer code 105, so only the message
        // tells them apart.
        TestSupport.withServerUnreachable(() -> realName("110105200001010011"));
        assertEquals(105, answers.get(1)[0]);
    }

    /**
     * Multiplies each of the 17 digits by its weight, sums the products and picks the table
     * character at sum mod 11. For 11010520000101001 the products are 7, 9, 5, 20, 4, 9, 5 and 2,
     * summing to 61. 61 mod 11 is 6, and table index 6 is '6'. Input must be 17 ASCII digits; any
     * other character gives a meaningless sum.
     */
    private static char checkDigit(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    @Test
    public void playTimeIsRecorded() throws Exception {
        Session session = loggedIn("core_time");
        SdkCenterManger.getInstance().uploadAccountTimes(game, "core_time", session.sessionId, 90, (code, msg) -> answers.add(new Object[]{code, msg}));
        TestSupport.await(() -> answers.size() > 1);
        assertEquals(6, answers.get(1)[0]);
        assertEquals("recorded 90 s for core_time", answers.get(1)[1]);
    }

    @Test
    public void anUnreachableServerFailsInitAndPlayTime() throws Exception {
        // Init, the upload and the wait for both answers all sit inside the job. That way both
        // requests run before the real address is restored.
        TestSupport.withServerUnreachable(() -> {
            init(TestSupport.APP_ID);
            SdkCenterManger.getInstance().uploadAccountTimes(game, "nobody", "none", 5, (code, msg) -> answers.add(new Object[]{code, msg}));
            TestSupport.await(() -> answers.size() > 1);
        });
        assertEquals(1, answers.get(0)[0]);
        assertTrue(((String) answers.get(0)[1]).startsWith("Init failed"));
        assertEquals(106, answers.get(1)[0]);
        // The failed upload answers code 106 with an empty message, while the failed init still
        // answers 1 with an "Init failed" prefix.
        assertEquals("", answers.get(1)[1]);
    }

    @Test
    public void roleDataCallbackAndDebugAreKept() {
        RoleData role = new RoleData("r1", "Hero", "s1", 3);
        // The role is expected to land, by equals, in the static CbjinshurjabService.roleData,
        // with no server round trip or wait.
        SdkCenterManger.getInstance().submitExtendDataRoleLogin(game, role);
        assertEquals(role, CbjinshurjabService.roleData);
        SdkCenterManger.getInstance().setCommonQxSdkCallBack((code, msg) -> { });
        assertNotNull(CbjinshurjabService.commonCallBack);
        // With debugging on, Logger.d lines are expected to be kept where Logger.getLines can see
        // them.
        SdkCenterManger.getInstance().setDebuggable(true);
        Logger.d("core debug line");
        assertTrue(Logger.getLines().contains("core debug line"));
    }
}
