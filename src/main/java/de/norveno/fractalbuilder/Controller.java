/*
 * Holds the shared fractal state in one static instance: the Julia constant c as real and
 * imaginary parts, the image size, the transformation and the colour map. Setters for the two
 * parts of c, button fine-tuning and randomize all end in updateAll, which passes a forced flag to
 * every registered UpdateableActivity. Fine-tuning sends unforced updates right away and restarts
 * a timer that later sends a forced one. randomize reads the current XY-view bitmap and turns a
 * chosen pixel into a new c.
 */
package de.norveno.fractalbuilder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import de.norveno.fractalbuilder.activity.UpdateableActivity;
import de.norveno.fractalbuilder.domain.ParcelableSparseIntArray;
import de.norveno.fractalbuilder.domain.SizeSelection;
import de.norveno.fractalbuilder.domain.TransformationSelection;
import de.norveno.fractalbuilder.view.XYView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Controls GUI-interaction
 */

public class Controller extends AppCompatActivity {
    /**
     * Each fine-tune press moves one part of c by 0.002.
     */
    private static final double FINE_TUNING_STEP = 0.002;
    /**
     * Runs 1500 ms; the ticks every 500 ms do nothing. fineTuneValues restarts it on every press,
     * so the forced update fires only 1.5 s after the last press.
     */
    private final CountDownTimer timer = new CountDownTimer(1500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            updateAll(true);
        }
    };

    /**
     * Keyed by name, so adding a listener under an existing name replaces the earlier one.
     */
    private final Map<String, UpdateableActivity> listeners;
    private double valueReal;
    private double valueImaginary;
    private SizeSelection sizeSelection;
    private TransformationSelection transformationSelection;
    private ParcelableSparseIntArray colorMap;
    /**
     * JuliaCalculator and PhotoRenderingCommand read their parameters from this instance through
     * getInstance.
     */
    private static final Controller instance = new Controller();
    private static final Random RANDOM = new Random();

    public Controller() {
        listeners = new HashMap<>();
    }

    /**
     * Combines all five state values, so two identical states give the same number.
     */
    public int stateHashCode() {
        return Objects.hash(valueReal, valueImaginary, sizeSelection, transformationSelection, colorMap);
    }

    public static Controller getInstance() {
        return instance;
    }

    public void addListener(String name, UpdateableActivity updateableActivity) {
        listeners.put(name, updateableActivity);
    }

    public double getValueReal() {
        return valueReal;
    }

    /**
     * Only the two parts of c notify listeners when set; the other setters change state silently,
     * so callers must call updateAll themselves.
     */
    public void setValueReal(double valueReal) {
        this.valueReal = valueReal;
        updateAll(false);
    }

    public double getValueImaginary() {
        return valueImaginary;
    }

    public void setValueImaginary(double valueImaginary) {
        this.valueImaginary = valueImaginary;
        updateAll(false);
    }

    public TransformationSelection getTransformationSelection() {
        return transformationSelection;
    }

    public void setTransformationSelection(TransformationSelection transformationSelection) {
        this.transformationSelection = transformationSelection;
    }

    public ParcelableSparseIntArray getColorMap() {
        return colorMap;
    }

    public void setColorMap(ParcelableSparseIntArray colorMap) {
        this.colorMap = colorMap;
    }

    public SizeSelection getSizeSelection() {
        return sizeSelection;
    }

    public void setSizeSelection(SizeSelection sizeSelection) {
        this.sizeSelection = sizeSelection;
    }

    public void updateAll(boolean forced) {
        for (UpdateableActivity listener : listeners.values()) {
            listener.onUpdated(forced);
        }
    }

    /**
     * Needs the view background to be a BitmapDrawable and transformationSelection to be set. The
     * start point lies in the middle half of each axis: for width 400, 200 + 200*(r-0.5) gives x
     * in [100, 300).
     */
    public void randomize(XYView xyView) {
        Bitmap bitmap = ((BitmapDrawable) xyView.getBackground()).getBitmap();
        int rightLimit = bitmap.getWidth();
        int upLimit = bitmap.getHeight();
        int xCentre = (int) (rightLimit / 2.0 + rightLimit * 0.5 * (RANDOM.nextDouble() - 0.5));
        int yCentre = (int) (upLimit / 2.0 + upLimit * 0.5 * (RANDOM.nextDouble() - 0.5));
        int xStart = xCentre;
        int yStart = yCentre;
        int xEnd = xCentre;
        int yEnd = yCentre;
        int xDirect = 0;
        int yDirect = 0;

        // Each of the four directions has probability 1/4, with a 5-pixel step.
        double randomDouble = RANDOM.nextDouble();
        int step = 5;
        if (randomDouble > 0.75) {
            xDirect = step;
        } else if (randomDouble > 0.5) {
            xDirect = -step;
        } else if (randomDouble > 0.25) {
            yDirect = step;
        } else {
            yDirect = -step;
        }
        int startRed = Color.red(bitmap.getPixel(xCentre, yCentre));

        // walk in one direction while the colour stays similar; on leaving the image, try the opposite direction once
        boolean reversed = false;
        while (doNextStep(xCentre, yCentre, startRed, Color.red(bitmap.getPixel(xCentre, yCentre)))) {
            xCentre += xDirect;
            yCentre += yDirect;
            // Bounds are strict, so the walk stays one pixel inside every edge and getPixel gets
            // only valid coordinates.
            if (xCentre > 0 && xCentre < rightLimit
                    && yCentre > 0 && yCentre < upLimit) {
                continue;
            }
            // A second edge hit means both directions left the image without a colour change, so
            // the random start point is used.
            if (reversed) {
                xCentre = xStart;
                yCentre = yStart;
                break;
            }
            // xEnd and yEnd equal the start point, so the walk restarts from there in the opposite
            // direction.
            xCentre = xEnd;
            yCentre = yEnd;
            xDirect = -xDirect;
            yDirect = -yDirect;
            reversed = true;
        }

        // Maps the pixel onto the complex plane. x becomes xMin + x/width*region. y becomes
        // region/2 - y/height*region, so the top row maps to +region/2. With region 3 and height
        // 400, y = 100 gives 0.75.
        double region = transformationSelection.getRegionSize();
        valueReal = transformationSelection.getxMin() + xCentre / (double) rightLimit * region;
        valueImaginary = -region / 2 + region - yCentre / (double) upLimit * region;
        updateAll(true);
    }

    private boolean doNextStep(int xCentre, int yCentre, int startRed, int red) {
        // Continues while the red channel stays within 19 of the start value.
        return (Math.abs(red - startRed)) < 20 && xCentre >= 0;
    }

    /**
     * Any other button id changes nothing but still sends an unforced update and restarts the
     * timer.
     */
    public void fineTuneValues(View v) {
        timer.cancel();
        timer.start();
        int buttonId = v.getId();
        if (buttonId == R.id.button_real_dec) {
            valueReal -= FINE_TUNING_STEP;
        } else if (buttonId == R.id.button_real_inc) {
            valueReal += FINE_TUNING_STEP;
        } else if (buttonId == R.id.button_imag_dec) {
            valueImaginary -= FINE_TUNING_STEP;
        } else if (buttonId == R.id.button_imag_inc) {
            valueImaginary += FINE_TUNING_STEP;
        }
        updateAll(false);
    }
}
