/*
 * Lists the supported iterations z = z^n + z_c for n = 2, 3 and 4. Each carries an HTML label, a
 * drawable hint and the square region of the complex plane used by the picker. The real axis spans
 * from xMin to xMin + regionSize, and the imaginary axis spans ±regionSize/2.
 */
package de.norveno.fractalbuilder.domain;

import androidx.annotation.DrawableRes;

import de.norveno.fractalbuilder.R;

public enum TransformationSelection {
    /**
     * For example, SECOND_POWER covers the real range -2 to 0.5 and the imaginary range -1.25 to
     * 1.25.
     */
    SECOND_POWER("<i>z</i>=<i>z</i><sup>2</sup>+<i>z</i><sub>c</sub>", 2.5, -2, R.drawable.mandelbrot_small), THIRD_POWER("<i>z</i>=<i>z</i><sup>3</sup>+<i>z</i><sub>c</sub>", 3, -1.5, R.drawable.mandelbrot3_small), FOURTH_POWER("<i>z</i>=<i>z</i><sup>4</sup>+<i>z</i><sub>c</sub>", 3, -1.5, R.drawable.mandelbrot4_small);

    private final String text;
    private final double regionSize;
    private final double xMin;
    /**
     * Drawable resource ID of the preview picture for this formula.
     */
    private final int hintPicture;

    TransformationSelection(String text, double regionSize, double xMin, int hintPicture) {
        this.text = text;
        this.regionSize = regionSize;
        this.xMin = xMin;
        this.hintPicture = hintPicture;
    }

    public String getText() {
        return text;
    }

    public double getxMin() {
        return xMin;
    }

    public double getRegionSize() {
        return regionSize;
    }

    @DrawableRes
    public int getHintPictureResource() {
        return hintPicture;
    }
}
