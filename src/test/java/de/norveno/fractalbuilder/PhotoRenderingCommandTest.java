/*
 * Runs PhotoRenderingCommand against a real background render while the Robolectric main looper is
 * driven by hand. Each test first sets Controller values under which every point escapes at once,
 * then starts a render with drawWithFixedSize. It then sleeps and idles the main looper until the
 * render thread has gone far enough. The BooleanSupplier given to the constructor is the render's
 * "still wanted" flag. Counting how often it is asked lets a test stop a render partway.
 */
package de.norveno.fractalbuilder;

import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import de.norveno.fractalbuilder.domain.ParcelableSparseIntArray;
import de.norveno.fractalbuilder.domain.SizeSelection;
import de.norveno.fractalbuilder.domain.TransformationSelection;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoRenderingCommandTest {

    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    private final ProgressBar progressBar = new ProgressBar(RuntimeEnvironment.getApplication());

    /**
     * An empty colour map and a c outside the set keep each render short, and Auto makes the
     * picture size follow the size passed to drawWithFixedSize.
     */
    private static void setUpController() {
        Controller controller = Controller.getInstance();
        controller.setTransformationSelection(TransformationSelection.SECOND_POWER);
        // Far outside the set, so every point escapes at once.
        controller.setValueReal(5);
        controller.setValueImaginary(5);
        controller.setColorMap(new ParcelableSparseIntArray());
        controller.setSizeSelection(SizeSelection.Auto);
    }

    @Test
    public void autoSizeIsTheShorterSideAtMost800() throws InterruptedException {
        setUpController();
        PhotoRenderingCommand command = new PhotoRenderingCommand(view, progressBar, () -> true);
        // With setMaxDefaultSize set, Auto is expected to take the shorter side of 1000 by 900,
        // which is 900, and cap it at 800, giving an 800 by 800 picture.
        command.setMaxDefaultSize();

        command.drawWithFixedSize(1000, 900);

        // Polls up to 2000 times at 5 ms, about 10 s in all, idling the main looper on each pass
        // so that a result posted to the main thread gets delivered.
        for (int i = 0; i < 2000 && command.getBitmap() == null; i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(800, command.getBitmap().getWidth());
        assertEquals(800, command.getBitmap().getHeight());
    }

    @Test
    public void aRenderWhoseFlagTurnsFalseGivesNoPicture() throws InterruptedException {
        setUpController();
        AtomicInteger asked = new AtomicInteger();
        // The flag answers true on the first two calls and false from the third call on, so the
        // render is stopped before it finishes.
        PhotoRenderingCommand command = new PhotoRenderingCommand(view, progressBar, () -> asked.incrementAndGet() < 3);

        command.drawWithFixedSize(400, 400);

        // Once the third call has come, the looper is idled so that anything the stopped render
        // posted runs before the checks.
        waitUntilAsked(asked, 3);
        shadowOf(getMainLooper()).idle();
        assertNull(command.getBitmap());
        assertNull(view.getDrawable());
    }

    @Test
    public void aCancelledLaterRenderKeepsTheFinishedPicture() throws InterruptedException {
        setUpController();
        AtomicInteger asked = new AtomicInteger();
        // A 40-column render asks 20 times: the first render runs whole, the second one stops.
        PhotoRenderingCommand command = new PhotoRenderingCommand(view, progressBar, () -> asked.incrementAndGet() <= 20);

        // The first render uses calls 1 to 20, which are all true, so it completes. The second
        // render's first call is the 21st, which is false.
        command.drawWithFixedSize(40, 40);
        waitUntilAsked(asked, 20);
        command.drawWithFixedSize(40, 40);
        waitUntilAsked(asked, 21);
        shadowOf(getMainLooper()).idle();

        assertNotNull(command.getBitmap());
        assertNotNull(view.getDrawable());
    }

    /**
     * Polls the counter for up to about 10 s, then sleeps 100 ms more so the render thread can
     * finish whatever it does after its last call.
     */
    private static void waitUntilAsked(AtomicInteger asked, int times) throws InterruptedException {
        for (int i = 0; i < 2000 && asked.get() < times; i++) {
            Thread.sleep(5);
        }
        Thread.sleep(100);
    }
}
