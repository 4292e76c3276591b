package cn.norvobex.wggnlf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norvobex.wggnlf.entities.InitInfo;
import cn.norvobex.wggnlf.entities.Session;
import cn.norvobex.wggnlf.support.db.DbHelperImpl;
import cn.norvobex.wggnlf.support.http.HttpRequestManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.StandInServer;

/** Starts the stand-in server and a game activity, and waits for the SDK's answers. */
public final class TestSupport {
    public static final String APP_ID = "10001";

    public static StandInServer server() throws Exception {
        return StandInServer.start();
    }

    /** A fresh game activity, with the SDK's process-wide state of an earlier test cleared. */
    public static Activity game() throws Exception {
        server();
        for (Object[] field : new Object[][]{{DbHelperImpl.class, "instance"}, {ApiClient.class, "instance"}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field registered = com.norvobex.rcdhid.ActivityMgr.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(com.norvobex.rcdhid.ActivityMgr.INST, false);
        CbjinshurjabService.isLogin = false;
        CbjinshurjabService.mSession = null;
        CbjinshurjabService.initResult = null;
        Field impl = SdkCenterManger.class.getDeclaredField("impl");
        impl.setAccessible(true);
        ((SdkApiImpl) impl.get(SdkCenterManger.getInstance())).isInit = false;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inits the SDK for the game as a game does, and waits for the answer. */
    public static void initSdk(Activity game) {
        boolean[] done = new boolean[1];
        SdkCenterManger.getInstance().init(game, info(APP_ID), (code, msg) -> done[0] = true);
        await(() -> done[0]);
    }

    /** Registers a member on the server and stores it as the SDK does after a login. */
    public static Session registerAndStore(Activity game, String name, String password) throws Exception {
        String[] answer = new String[1];
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.METHOD.POST,
                ApiClient.getInstance(game).register(name, password, 2), r -> answer[0] = r, e -> answer[0] = "");
        await(() -> answer[0] != null);
        ApiClient.getInstance(game).saveData(2, 1, ApiClient.getInstance(game).decryptResponseResult(answer[0]));
        return CbjinshurjabService.mSession;
    }

    /** Points the account server's address at a port where nothing listens while the job runs. */
    public static void withServerUnreachable(Runnable job) throws Exception {
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        withAccountServer("http://localhost:" + port + "/sdk", job);
    }

    /** Sets the account server's address while the job runs, and restores it after. */
    public static void withAccountServer(String address, Runnable job) throws Exception {
        java.lang.reflect.Field field = com.norvobex.rcdhid.primary.PolymerParams.class.getDeclaredField("properties");
        field.setAccessible(true);
        java.util.Properties properties = (java.util.Properties) field.get(com.norvobex.rcdhid.primary.PolymerParams.getInstance());
        String saved = properties.getProperty("account_server");
        properties.setProperty("account_server", address);
        try {
            job.run();
        } finally {
            properties.setProperty("account_server", saved);
        }
    }

    public static InitInfo info(String appId) {
        return new InitInfo(appId, "1", "7", "Example", "1");
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
