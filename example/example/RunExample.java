/*
 * Drives the example game headlessly and captures the SDK's first screen as an image. main starts
 * the server, then runs Boot through JUnitCore, prints each failure's message and exits with 0
 * only when every test passed. Boot creates GameActivity, which begins init and login, then keeps
 * draining the main looper until the game starts another activity. It rebuilds that activity from
 * the captured intent, draws its window into a bitmap, saves it as a PNG and prints the lines the
 * game received.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Starts the stand-in server and the example game under Robolectric, waits until the SDK's login
 * screen shows, writes it to target/example-login.png and prints what the game received.
 */
public class RunExample {
    /**
     * Relative to the working directory, so the target directory must exist when the run starts.
     */
    public static final String PNG = "target/example-login.png";

    public static void main(String[] args) throws Exception {
        StandInServer.start();
        Result result = JUnitCore.runClasses(Boot.class);
        result.getFailures().forEach(failure -> System.out.println("failed: " + failure.getMessage()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Robolectric render real pixels, so the bitmap drawn below is not
     * blank.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Boot {
        @Test
        public void startTheGame() throws Exception {
            // setup drives the activity through create, start and resume, which runs
            // GameActivity.onCreate and so starts init.
            Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            Intent login = null;
            // Polls for up to 20 seconds; each pass runs whatever the main looper has queued, such
            // as posted network answers, then checks for a started activity, and the 20 ms sleep
            // gives background work time to finish between passes.
            for (long end = System.currentTimeMillis() + 20000; login == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                login = shadowOf(game).getNextStartedActivity();
            }
            Activity screen = Robolectric.buildActivity(cn.norvobex.wggnlf.LgjinshurjabActivity.class, login).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            View decor = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which exists only because the
            // activity was made visible and the looper was idled.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(PNG)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("The login screen is in " + PNG);
            System.out.println("The game received: " + GameActivity.RECEIVED);
        }
    }
}
