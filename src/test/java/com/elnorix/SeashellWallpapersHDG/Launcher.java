/*
 * Finds the activity the package manager would launch, builds it through create, start and resume,
 * and waits for the background thumbnails. It then draws the window's decor view into a bitmap and
 * writes it as a PNG under target. Native graphics mode is what lets the drawing yield real
 * pixels.
 */
package com.elnorix.SeashellWallpapersHDG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone's launcher does, under Robolectric, and saves a picture of its screen:
 * mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The launch intent names this package's launcher activity; its class is loaded and
        // narrowed to Activity so Robolectric can build it.
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<? extends Activity> launcherClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcherClass, intent).setup().get();

        // The thumbnails are decoded in the background and handed to the main looper.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms, about one second in all, each followed by an idle so posted
            // images reach their views; nothing checks that they arrived.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        final View screen = activity.getWindow().getDecorView();
        // Sized to the decor view as laid out by setup; ARGB_8888 keeps full colour and alpha.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        final File file = new File("target", "screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
