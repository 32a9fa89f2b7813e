/*
 * Renders a Julia set for z -> z^n + c, where c, n and the colour map come from the shared
 * Controller. Each pixel is coloured by the number of iterations before escape. Progress is
 * reported roughly every twentieth of the columns, and rendering stops with null when the listener
 * reports inactive.
 */
package de.norveno.fractalbuilder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.norveno.fractalbuilder.domain.ParcelableSparseIntArray;
import de.norveno.fractalbuilder.domain.TransformationSelection;

import java.io.ByteArrayOutputStream;

/**
 * Calculates fractal Images
 */
public class JuliaCalculator {
    private static final JuliaCalculator instance = new JuliaCalculator();

    private final Controller controller;

    /**
     * Iteration counts run from 0 to 255 and are used directly as colour map keys.
     */
    private static final int MAX_ITER = 255;

    /**
     * The shorter image side spans 3 units, centred on the origin.
     */
    private static final int REGION = 3;

    public JuliaCalculator() {
        controller = Controller.getInstance();
    }

    public static JuliaCalculator getInstance() {
        return instance;
    }

    public Bitmap createBitmap(int xSize, int ySize, ProgressListener progressListener) {
        double valueReal = controller.getValueReal();
        double valueImaginary = controller.getValueImaginary();
        ParcelableSparseIntArray colorMap = controller.getColorMap();
        Bitmap image = Bitmap.createBitmap(xSize, ySize, Bitmap.Config.ARGB_8888);
        int divisor = 20;
        // Scaling by the shorter side keeps pixels square. For 800x400, xRegion is 6 and yRegion
        // is 3, so x covers -3..3 and y covers -1.5..1.5.
        double scale = Math.min(xSize, ySize);
        double xRegion = xSize * REGION / scale;
        double yRegion = ySize * REGION / scale;
        for (int x = 0; x < xSize; x++) {
            // Checks cancellation and reports progress every xSize/20 columns. For xSize 400 the
            // checks come at x = 0, 20, 40..., and x = 20 reports 21*100/400 = 5 percent.
            if (x % (xSize / divisor) == 0) {
                if (!progressListener.isActive()) {
                    return null;
                }
                int percents = (x + 1) * 100 / xSize;
                progressListener.update(percents);
            }
            double deltaX = (x / (double) xSize - .5) * xRegion;
            for (int y = 0; y < ySize; y++) {
                double deltaY = (y / (double) ySize - .5) * yRegion;
                int iterNum = julia(deltaX, deltaY, valueReal, valueImaginary, controller.getTransformationSelection());
                image.setPixel(x, y, colorMap.get(iterNum));
            }
        }
        // The result goes through a JPEG round trip at quality 50, so the returned bitmap is a
        // decoded copy, not the one drawn.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] byteArray = baos.toByteArray();
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * Stops once |z|^2 exceeds 4, meaning |z| > 2. Returns the number of completed iterations, or
     * MAX_ITER if z never escapes.
     */
    private static int julia(double startReal, double startImaginary, double valueReal, double valueImaginary, TransformationSelection transformationSelection) {
        double r = startReal;
        double b = startImaginary;
        int i;
        for (i = 0; i < MAX_ITER; i++) {
            double r2 = r * r;
            double b2 = b * b;
            if (r2 + b2 > 4) {
                break;
            }
            double re;
            double im;
            switch (transformationSelection) {
                // (r+ib)^2 = r^2 - b^2 + 2rb·i, plus c.
                case SECOND_POWER:
                    re = r2 - b2 + valueReal;
                    im = r * 2 * b + valueImaginary;
                    r = re;
                    b = im;
                    break;
                // (r+ib)^3 = r(r^2 - 3b^2) + b(3r^2 - b^2)·i, plus c.
                case THIRD_POWER:
                    re = r * (r2 - 3 * b2) + valueReal;
                    im = b * (3 * r2 - b2) + valueImaginary;
                    r = re;
                    b = im;
                    break;
                // (r+ib)^4 = r^4 - 6r^2b^2 + b^4 + 4rb(r^2 - b^2)·i, plus c. The empty default
                // adds nothing after this case, and any other selection leaves z unchanged.
                case FOURTH_POWER:
                    re = (r2 - 6 * b2) * r2 + b2 * b2 + valueReal;
                    im = 4 * r * b * (r2 - b2) + valueImaginary;
                    r = re;
                    b = im;
                default:
            }

        }
        return i;
    }
}
