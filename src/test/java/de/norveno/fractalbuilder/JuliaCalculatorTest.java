/*
 * Renders a 200 by 200 Julia picture for every TransformationSelection, with c set to 0 through
 * Controller.getInstance(). Each test pixel lands on an iteration count that has its own colour,
 * so reading one colour channel shows which count the calculator gave that pixel.
 */
package de.norveno.fractalbuilder;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norveno.fractalbuilder.domain.ParcelableSparseIntArray;
import de.norveno.fractalbuilder.domain.TransformationSelection;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JuliaCalculatorTest {

    @Test
    public void pointsInsideReach255AndPointsOutsideEscapeEarlyForEachPower() {
        Controller controller = Controller.getInstance();
        // With c = 0 the set is the unit disc for every power.
        controller.setValueReal(0);
        controller.setValueImaginary(0);
        ParcelableSparseIntArray colorMap = new ParcelableSparseIntArray();
        // Each count can be told from one channel: 255 is white, 1 is green, 0 and 2 are black,
        // and all other counts are red. So blue above 200 means 255, green above 200 means exactly
        // 1, and red below 50 means 0 or 2.
        for (int i = 0; i <= 255; i++) {
            colorMap.put(i, i == 255 ? Color.WHITE : i == 1 ? Color.GREEN : i < 3 ? Color.BLACK : Color.RED);
        }
        controller.setColorMap(colorMap);
        // A listener that is always active never cancels, so every render runs to the end.
        ProgressListener always = new ProgressListener() {
            @Override
            public boolean isActive() {
                return true;
            }
        };

        for (TransformationSelection power : TransformationSelection.values()) {
            controller.setTransformationSelection(power);
            // The render is expected to read c, the power and the colour map set on the Controller
            // above.
            Bitmap picture = JuliaCalculator.getInstance().createBitmap(200, 200, always);
            // The centre is 0, inside; the corner is at |z| = 2.1, outside.
            assertTrue(power.name(), Color.blue(picture.getPixel(100, 100)) > 200);
            assertTrue(power.name(), Color.red(picture.getPixel(0, 0)) < 50);
            // |z| = 1.7 stays within 2 but escapes after one step, so its count is 1.
            assertTrue(power.name(), Color.green(picture.getPixel(20, 20)) > 200);
        }
    }
}
