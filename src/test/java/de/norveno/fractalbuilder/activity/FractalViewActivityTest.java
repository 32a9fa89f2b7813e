/*
 * Reaches FractalViewActivity the way a user does: MainActivity is started through Host, its
 * preview is awaited, the preview is tapped, and the new activity is built from the captured
 * Intent. The tests then check the full-size render, cancelling with back, saving to MediaStore
 * behind a yes/no dialog, and sharing through a FileProvider URI. Host.await draws the window,
 * sleeps and idles the looper until its condition holds or 2000 rounds pass.
 */
package de.norveno.fractalbuilder.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import de.norveno.fractalbuilder.R;

import static android.os.Looper.getMainLooper;
import static de.norveno.fractalbuilder.activity.Host.await;
import static de.norveno.fractalbuilder.activity.Host.picture;
import static de.norveno.fractalbuilder.activity.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FractalViewActivityTest {

    /**
     * Returns the controller before create, so each caller decides how far to drive the lifecycle.
     */
    private ActivityController<FractalViewActivity> tapPreview() throws InterruptedException {
        MainActivity main = start().get();
        ImageView preview = main.findViewById(R.id.fractal_view);
        await(main, () -> picture(preview) != null);
        // Drains whatever MainActivity started on its own, such as the welcome screen on a first
        // run, so the next read is the Intent caused by the click.
        shadowOf(main).getNextStartedActivity();
        preview.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FractalViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FractalViewActivity.class, intent);
    }

    private FractalViewActivity openPicture() throws InterruptedException {
        return tapPreview().setup().get();
    }

    /**
     * Waits until the PhotoView shows a bitmap, which means the full render has finished and been
     * delivered.
     */
    private FractalViewActivity openAndRender() throws InterruptedException {
        FractalViewActivity activity = openPicture();
        PhotoView view = activity.findViewById(R.id.fractal_view);
        await(activity, () -> picture(view) != null);
        return activity;
    }

    @Test
    public void tapOnThePreviewOpensTheFullPictureAndBackCancelsIt() throws InterruptedException {
        long time = System.nanoTime();
        FractalViewActivity activity = openAndRender();
        long renderTime = System.nanoTime() - time;
        PhotoView view = activity.findViewById(R.id.fractal_view);

        // The full picture is rendered at the view's own size, the progress bar is hidden
        // afterwards, and zoom is capped at 5.
        assertEquals(view.getWidth(), picture(view).getWidth());
        assertEquals(view.getHeight(), picture(view).getHeight());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_photo_view).getVisibility());
        assertEquals(5, view.getMaximumScale(), 0);

        // Back comes before the layout that starts the render, so the render can't finish first.
        ActivityController<FractalViewActivity> cancelled = tapPreview().create();
        // Back is pressed on a created but not yet started activity, so it is already finishing
        // when start, resume and visible run.
        cancelled.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(cancelled.get().isFinishing());
        cancelled.start().resume().visible();
        // Waits as long as the first full render took, converted from nanoseconds to milliseconds,
        // so a render that ignored the cancel would have had time to arrive.
        Thread.sleep(renderTime / 1_000_000);
        shadowOf(getMainLooper()).idle();
        assertNull(cancelled.get().getBitmap());
    }

    @Test
    public void saveAsksAndWritesAJpegToPicturesOnYesOnly() throws InterruptedException {
        FractalViewActivity activity = openAndRender();
        ShadowContentResolver resolver = shadowOf(activity.getApplicationContext().getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The test expects the save's insert to receive id 1 in the external images collection. It
        // registers a stream for that URI so the written bytes can be read back.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);

        shadowOf(activity).clickMenuItem(R.id.menu_download);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // The first insert's values must put the picture in Pictures/FractalBuilder.
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/FractalBuilder", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The bytes written start with the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, written.toByteArray()[0]);
        assertEquals((byte) 0xD8, written.toByteArray()[1]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved in Pictures/FractalBuilder/fractal_"));

        // Declining the dialog must insert nothing more and show no second toast, so both counts
        // stay at 1.
        shadowOf(activity).clickMenuItem(R.id.menu_download);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareOffersTheFullPictureAndToastsAnErrorWithoutOne() throws InterruptedException {
        FractalViewActivity activity = openAndRender();

        shadowOf(activity).clickMenuItem(R.id.item_share_fractal_view);

        // The started activity is a chooser, and the send Intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("de.norveno.fractalbuilder.activity.FractalViewActivity.provider", uri.getAuthority());

        // An activity built without the preview's Intent, and only created, has no picture.
        // Sharing from it shows the error toast and starts nothing.
        FractalViewActivity empty = Robolectric.buildActivity(FractalViewActivity.class).create().get();
        shadowOf(empty).clickMenuItem(R.id.item_share_fractal_view);
        assertEquals(empty.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
