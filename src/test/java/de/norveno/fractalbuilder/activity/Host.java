package de.norveno.fractalbuilder.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: starts MainActivity as Android does, and runs the main looper,
 * the drawing and the render threads until something is on screen.
 */
final class Host {

    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Draws the window and runs the looper, in real time, until done holds. */
    static void await(Activity activity, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            activity.getWindow().getDecorView().draw(new Canvas());
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets animations of the drawer and the panel run to their end. */
    static void settle(Activity activity) {
        for (int i = 0; i < 100; i++) {
            activity.getWindow().getDecorView().draw(new Canvas());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static Bitmap picture(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Waits for a picture other than the one shown before. */
    static Bitmap awaitNewPicture(Activity activity, ImageView view, Bitmap before) throws InterruptedException {
        await(activity, () -> picture(view) != null && picture(view) != before);
        return picture(view);
    }

    private Host() {
    }
}
