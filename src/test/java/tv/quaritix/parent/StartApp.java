package tv.quaritix.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import tv.quaritix.parent.ui.activity.MainActivity;

/**
 * The README's start command: starts the backend stand-in, boots the app from its manifest, opens
 * the launcher activity, follows the screens it opens, then prints what the last one shows and
 * writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = runner.launch(MainActivity.class, launcher);
            Intent next;
            while ((next = nextStarted(screen)) != null) {
                screen = runner.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
            AppRunner.waitUntil(() -> true);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : AppRunner.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
            File png = new File("target/screen.png");
            AppRunner.screenshot(screen, png);
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            runner.stop();
        }
    }

    /** The activity that the screen starts within a few seconds (splash calls included), if any. */
    private static Intent nextStarted(Activity screen) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (screen.isFinishing()) {
                continue;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }
}
