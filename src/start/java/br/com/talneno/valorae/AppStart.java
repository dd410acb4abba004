/*
 * Runs one JUnit method under Robolectric that starts a StubServer first and stops it in finally,
 * then builds the launcher activity through its lifecycle. It drains the main looper in rounds so
 * replies from the server get handled. It then draws the decor view into a bitmap and walks the
 * view tree depth first to print every shown text or hint.
 */
package br.com.talneno.valorae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not a test: under Robolectric, this app's host here, it launches
 * the manifest's MAIN/LAUNCHER activity with the stand-in server of stubs/ running, lets it settle,
 * writes its window to target/start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the activity so its first requests find the server listening; the finally
        // block stops it even when launching or drawing throws.
        StubServer server = StubServer.start(18089);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // asSubclass throws ClassCastException if the manifest's launcher class is not an
            // Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Thirty rounds of idling the looper and sleeping 100 ms give background replies about
            // 3 seconds to arrive and be handled; anything slower does not appear in the output.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            // The qualifiers set a 360 by 640 dp screen at xhdpi, 2 px per dp, so a full-screen
            // decor view gives a 720 by 1280 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if target
            // does not exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality value of 100 does not affect the result.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getSimpleName() + ", window in target/start.png; texts on the screen:");
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Returning here also skips every child of a hidden group.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is printed only when the text is empty, and nothing is printed when both
            // are empty.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
