package cn.norvobex.wggnlf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norvobex.wggnlf.entities.InitInfo;
import cn.norvobex.wggnlf.support.db.DbHelperImpl;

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
        CbjinshurjabService.isLogin = false;
        CbjinshurjabService.mSession = null;
        CbjinshurjabService.initResult = null;
        Field impl = SdkCenterManger.class.getDeclaredField("impl");
        impl.setAccessible(true);
        ((SdkApiImpl) impl.get(SdkCenterManger.getInstance())).isInit = false;
        return Robolectric.buildActivity(Activity.class).setup().get();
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
