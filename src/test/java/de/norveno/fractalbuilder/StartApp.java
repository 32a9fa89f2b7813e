/*
 * Builds MainActivity with native graphics. It keeps drawing the decor view into one ARGB bitmap
 * while advancing the main looper and sleeping, so the render thread can hand the preview over. It
 * stops when the preview ImageView has a drawable or after 600 rounds. It then saves that bitmap
 * as a PNG and reports the outcome instead of asserting it.
 */
package de.norveno.fractalbuilder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import de.norveno.fractalbuilder.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The host's part of a start: launches MainActivity as a user opens the app, waits for the
 * preview fractal, and writes the whole window to target/main-screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible before the window
        // is measured for the screen bitmap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView preview = activity.findViewById(R.id.fractal_view);
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Each round moves the looper clock 50 ms and sleeps 10 ms of real time. 600 rounds come
        // to at most 30 s of looper time and 6 s of sleep.
        for (int i = 0; i < 600 && preview.getDrawable() == null; i++) {
            window.draw(new Canvas(screen));
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A final draw makes the saved image show the latest state, even when the loop ended at
        // its limit.
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and try-with-resources closes the stream
        // after compress.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Because nothing is asserted, a missing preview still leaves a screenshot and a passing
        // run. Only this line tells whether the preview arrived.
        System.out.println("Wrote target/main-screen.png; preview rendered: " + (preview.getDrawable() != null));
    }
}
