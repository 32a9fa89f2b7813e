/*
 * Drives MainActivity end to end through Host. Each test starts the app, waits until the preview
 * ImageView shows a rendered bitmap, then acts through spinners, buttons, touch events, menu items
 * and back presses. It then checks the parameter text, the Controller values, the picture size and
 * which screens were started. Renders run on a real thread, so changes are confirmed by waiting
 * for a bitmap object different from the one shown before. Drawer and panel animations are run to
 * their end with Host.settle before layout values are read.
 */
package de.norveno.fractalbuilder.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import de.norveno.fractalbuilder.Controller;
import de.norveno.fractalbuilder.R;
import de.norveno.fractalbuilder.domain.SizeSelection;
import de.norveno.fractalbuilder.domain.TransformationSelection;
import de.norveno.fractalbuilder.view.XYView;

import static android.os.Looper.getMainLooper;
import static de.norveno.fractalbuilder.activity.Host.await;
import static de.norveno.fractalbuilder.activity.Host.awaitNewPicture;
import static de.norveno.fractalbuilder.activity.Host.picture;
import static de.norveno.fractalbuilder.activity.Host.settle;
import static de.norveno.fractalbuilder.activity.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Used to read the c values that the UI has written to the Controller.
     */
    private static final Controller CONTROLLER = Controller.getInstance();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ImageView preview;

    /**
     * Sets the controller, activity and preview fields that the other helpers use, and returns the
     * first rendered bitmap.
     */
    private Bitmap startAndRender() throws InterruptedException {
        controller = start();
        activity = controller.get();
        preview = activity.findViewById(R.id.fractal_view);
        await(activity, () -> picture(preview) != null);
        return picture(preview);
    }

    private String parameterText() {
        return ((TextView) activity.findViewById(R.id.text_parameter_values)).getText().toString();
    }

    /**
     * Selects every item that equals the given one, so with duplicates the last match wins.
     * Choosing the item already selected triggers no new render, so the wait fails after about 10
     * s.
     */
    private Bitmap select(int spinnerId, Object item) throws InterruptedException {
        Bitmap before = picture(preview);
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
        return awaitNewPicture(activity, preview, before);
    }

    /** Starts the app, picks the menu item and opens the screen that it starts, which must be the given one. */
    private <T extends android.app.Activity> T openFromMenu(int itemId, Class<T> screen) {
        activity = start().get();
        // Drains the first-run welcome screen so the next started Intent is the one from the menu
        // item.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clickMenuItem(itemId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first view of the given type in child order, or null if
     * there is none.
     */
    private <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void startRendersTheDefaultPreview() throws InterruptedException {
        Bitmap picture = startAndRender();

        // The default preview is 250 by 250, with c = -0.75 + 0.1 i shown to three decimals and
        // the sign of the imaginary part written between the two parts.
        assertEquals(250, picture.getWidth());
        assertEquals(250, picture.getHeight());
        assertEquals("-0.750 + 0.100 i", parameterText());
    }

    @Test
    public void firstRunShowsTheHintAndTheWelcomeScreenOnce() {
        // Starting a second time in the same test must show neither the showcase hint nor the
        // welcome screen, so the first start records that it has run.
        activity = start().get();
        assertTrue(find(activity.getWindow().getDecorView(), ShowcaseView.class) != null);
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        DisplayWelcomeActivity screen = Robolectric.buildActivity(DisplayWelcomeActivity.class, welcome).setup().get();
        String text = ((TextView) screen.findViewById(R.id.welcome_text)).getText().toString();
        assertTrue(text.contains("2.2.0"));
        // The resource is HTML, so it is flattened with Html.fromHtml and trimmed before being
        // looked for in the shown text.
        assertTrue(text.contains(Html.fromHtml(screen.getString(R.string.whats_new), Html.FROM_HTML_MODE_COMPACT).toString().trim()));

        activity = start().get();
        assertNull(find(activity.getWindow().getDecorView(), ShowcaseView.class));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dragOnTheXyPickerSetsTheValuesAndReleaseRenders() throws InterruptedException {
        Bitmap before = startAndRender();
        ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(activity);
        XYView xyView = activity.findViewById(R.id.xy_view);
        float width = xyView.getWidth();
        float height = xyView.getHeight();
        long time = SystemClock.uptimeMillis();

        xyView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, width / 2, height / 2, 0));
        // Moving a quarter of the width left and a quarter of the height down shifts each value by
        // 0.625. That puts the picker's span at 2.5 on each axis, centred on -0.75 + 0 i, with
        // downward giving negative imaginary values.
        xyView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, width / 4, height * 3 / 4, 0));
        assertEquals("-1.375 - 0.625 i", parameterText());
        xyView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, width / 2, height / 2, 0));
        assertEquals("-0.750 - 0.000 i", parameterText());
        // Dragging updates the text only; the same bitmap object stays until the finger is lifted.
        assertSame(before, picture(preview));

        xyView.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, width / 2, height / 2, 0));
        awaitNewPicture(activity, preview, before);
    }

    @Test
    public void arrowsMoveOneValueEachAndRenderAfterTheLastPress() throws InterruptedException {
        Bitmap before = startAndRender();
        // Each arrow moves one value by 0.002 and updates the text at once.
        Object[][] presses = {
                {R.id.button_real_inc, "-0.748 + 0.100 i"}, {R.id.button_imag_dec, "-0.748 + 0.098 i"},
                {R.id.button_real_dec, "-0.750 + 0.098 i"}, {R.id.button_imag_inc, "-0.750 + 0.100 i"},
                {R.id.button_imag_inc, "-0.750 + 0.102 i"}};
        for (Object[] press : presses) {
            activity.findViewById((int) press[0]).performClick();
            assertEquals(press[1], parameterText());
            // One second of looper time passes after each press with no new render, so each press
            // restarts the wait.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // After 1000 + 400 ms of looper time, and 300 ms of real time for any render thread, the
        // old picture is still shown.
        assertSame(before, picture(preview));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms more, 1500 ms after the last press, brings the render.
        awaitNewPicture(activity, preview, before);
    }

    @Test
    public void randomPicksAPointOnTheHintPicturesRimAndRenders() throws InterruptedException {
        Bitmap before = startAndRender();

        activity.findViewById(R.id.button_random).performClick();

        // The SECOND_POWER hint picture is a disc of radius 30 % of the side, centred on -0.75;
        // the walk stops within a 5 % step past its rim.
        double distance = Math.hypot(CONTROLLER.getValueReal() + 0.75, CONTROLLER.getValueImaginary());
        // The radius is 0.3 × 2.5 = 0.75 in value units, given the picker's 2.5 span. The
        // tolerance of 0.06 × 2.5 = 0.15 covers the 5 % step past the rim.
        assertEquals(0.3 * 2.5, distance, 0.06 * 2.5);
        awaitNewPicture(activity, preview, before);
    }

    @Test
    public void sizeSpinnerSetsThePictureSize() throws InterruptedException {
        startAndRender();

        // Small renders 100 px wide. Switching back to Auto then renders at the preview's shorter
        // side, so each selection is a real change.
        assertEquals(100, select(R.id.size_spinner, SizeSelection.Small).getWidth());
        Bitmap auto = select(R.id.size_spinner, SizeSelection.Auto);
        assertEquals(Math.min(preview.getWidth(), preview.getHeight()), auto.getWidth());
    }

    @Test
    public void autoSizeSavedRendersAtStart() throws InterruptedException {
        // commit() writes the stored size before the activity is created, so the very first render
        // already uses Auto.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("size_selection", "Auto").commit();

        Bitmap picture = startAndRender();

        assertEquals(Math.min(preview.getWidth(), preview.getHeight()), picture.getWidth());
    }

    @Test
    public void powerSpinnerShowsTheFormulaSwitchesTheHintAndRenders() throws InterruptedException {
        startAndRender();

        select(R.id.transformation_spinner, TransformationSelection.THIRD_POWER);

        Spinner spinner = activity.findViewById(R.id.transformation_spinner);
        CharSequence formula = ((TextView) spinner.getSelectedView()).getText();
        // The exponent is a superscript span on the "3", so the plain text reads z3 and exactly
        // one SuperscriptSpan is expected.
        assertEquals("z=z3+zc", formula.toString());
        assertEquals(1, ((Spanned) formula).getSpans(0, formula.length(), SuperscriptSpan.class).length);
        XYView xyView = activity.findViewById(R.id.xy_view);
        // The picker's background hint switches to the third-power picture.
        assertEquals(R.drawable.mandelbrot3_small, shadowOf(xyView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void paletteSpinnerShowsGradientsAndRecolours() throws InterruptedException {
        Bitmap before = startAndRender();
        Spinner spinner = activity.findViewById(R.id.palette_spinner);
        // Each palette item is shown as an ImageView whose bitmap is 256 px wide.
        assertEquals(256, picture((ImageView) spinner.getSelectedView()).getWidth());

        // Item 0 is expected to differ from the start palette, so the corner pixel, which escapes
        // quickly, changes colour.
        Bitmap after = select(R.id.palette_spinner, spinner.getItemAtPosition(0));

        assertNotEquals(before.getPixel(0, 0), after.getPixel(0, 0));
    }

    @Test
    public void stateComesBackOnTheNextStart() throws InterruptedException {
        startAndRender();
        activity.findViewById(R.id.button_real_inc).performClick();
        select(R.id.size_spinner, SizeSelection.Small);
        select(R.id.transformation_spinner, TransformationSelection.FOURTH_POWER);
        // select compares items with equals. This string form finds the palette item only if that
        // item equals its own text.
        String palette = ((Spinner) activity.findViewById(R.id.palette_spinner)).getItemAtPosition(2).toString();
        select(R.id.palette_spinner, palette);
        // The first activity goes through pause, stop and destroy before a new one starts, so
        // whatever it stores on the way out is in place.
        controller.pause().stop().destroy();

        Bitmap picture = startAndRender();

        // The real part kept its +0.002 from the arrow press.
        assertEquals("-0.748 + 0.100 i", parameterText());
        assertEquals(100, picture.getWidth());
        assertEquals(TransformationSelection.FOURTH_POWER, ((Spinner) activity.findViewById(R.id.transformation_spinner)).getSelectedItem());
        assertEquals(palette, ((Spinner) activity.findViewById(R.id.palette_spinner)).getSelectedItem());
    }

    @Test
    public void shareWritesThePictureAndOffersItAsJpeg() throws InterruptedException {
        startAndRender();

        shadowOf(activity).clickMenuItem(R.id.item_share_main);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("de.norveno.fractalbuilder.activity.MainActivity.provider", uri.getAuthority());
        // Sharing first writes the picture to fractal_shared.jpg in the app's external Pictures
        // folder, which must not be empty.
        File shared = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "fractal_shared.jpg");
        assertTrue(shared.length() > 0);
    }

    @Test
    public void aboutShowsVersionWhatsNewAndHistory() {
        DisplayAboutActivity about = openFromMenu(R.id.action_about, DisplayAboutActivity.class);

        String text = ((TextView) about.findViewById(R.id.about_text)).getText().toString();
        // The about text holds the version name, the what's-new text and the version history, each
        // flattened from HTML.
        assertTrue(text.contains("2.2.0"));
        assertTrue(text.contains(Html.fromHtml(about.getString(R.string.whats_new), Html.FROM_HTML_MODE_COMPACT).toString().trim()));
        assertTrue(text.contains(Html.fromHtml(about.getString(R.string.version_history), Html.FROM_HTML_MODE_COMPACT).toString().trim()));
        about.findViewById(R.id.about_ok).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void helpShowsTheTips() {
        DisplayTipsActivity tips = openFromMenu(R.id.action_help, DisplayTipsActivity.class);

        assertTrue(((TextView) tips.findViewById(R.id.tips_text)).getText().toString().contains("Random"));
        tips.findViewById(R.id.tips_ok).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenThePanelThenExitsOnASecondPress() {
        activity = start().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        drawer.openDrawer(GravityCompat.START, false);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(activity);

        // The first back press closes only the drawer and leaves the panel expanded.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());

        // The second back press collapses the panel.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle(activity);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        // The third press only shows a toast; the fourth press, which follows it directly,
        // finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerSwitchesTitleAndHelpAndThePanelResizesThePreview() {
        activity = start().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The support toolbar is looked up by the AppCompat action_bar id.
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);

        drawer.openDrawer(GravityCompat.START, false);
        settle(activity);
        // With the drawer open the title reads Settings and the help item is hidden; closing the
        // drawer restores both.
        assertEquals("Settings", bar.getTitle().toString());
        assertFalse(bar.getMenu().findItem(R.id.action_help).isVisible());

        drawer.closeDrawer(GravityCompat.START, false);
        settle(activity);
        assertEquals("Fractal Builder", bar.getTitle().toString());
        assertTrue(bar.getMenu().findItem(R.id.action_help).isVisible());

        ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(activity);
        LinearLayout main = activity.findViewById(R.id.main_layout);
        // With the panel expanded, the main layout ends exactly where the XY selection begins, so
        // the preview area shrinks to the space above the panel.
        assertEquals(activity.findViewById(R.id.xy_selection).getTop(), main.getHeight());
    }
}
