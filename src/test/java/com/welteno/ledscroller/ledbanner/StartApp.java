package com.welteno.ledscroller.ledbanner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Choreographer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app with Robolectric as the host: the manifest's MAIN/LAUNCHER activity under the
 * manifest's Application, then each activity the app opens in turn. For every screen it prints
 * which activity is showing and writes its picture to target/screens/. Not a test; run it with
 * {@code mvn test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-port-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Frames come with the clock, one per 16 ms step, as on a device, so the banner scrolls
        // rather than jumping to the end of its animation. The main thread's Choreographer is made
        // first so that it, not the video player's, receives those frames.
        ShadowChoreographer.setPaused(true);
        Choreographer.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // As on a device, an activity that finishes in onCreate is not started or resumed; it
            // is only made visible here for its picture.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume();
            }
            controller.visible();
            // Lets the banner scroll in before its picture is taken.
            for (int step = 0; step < 3000 / 16; step++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
            Activity activity = controller.get();
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            writePng(activity.getWindow().getDecorView(), png);
            System.out.println("Showing: " + type.getName() + (activity.isFinishing() ? " (finishing)" : "")
                    + ", picture: " + png.getPath());
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
    }

    private static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
