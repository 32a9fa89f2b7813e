/*
 * A touch pad for picking the complex parameter z_c. The view maps its own area onto the square
 * region of the current transformation. Touch-down and drag events go through GestureListener,
 * which writes the real and imaginary values into the shared Controller. A release that the
 * detector does not consume calls updateAll(true). Registered as controller listener "XYView", the
 * view recomputes its marker in onUpdated from the controller's values and draws a circle there.
 */
package de.norveno.fractalbuilder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.norveno.fractalbuilder.Controller;
import de.norveno.fractalbuilder.activity.UpdateableActivity;
import de.norveno.fractalbuilder.domain.TransformationSelection;

public class XYView extends View implements UpdateableActivity {

    /**
     * Marker radius in pixels; the three constants below give its opaque colour.
     */
    private static final int radius = 10;
    private static final int RED = 153;
    private static final int GREEN = 255;
    private static final int BLUE = 102;

    Paint paint;
    private GestureDetector mDetector;

    private int height;
    private int width;
    private int pointerX;
    private int pointerY;

    private Controller controller;

    public XYView(Context context) {
        super(context);
        init();
    }

    public XYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XYView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDetector = new GestureDetector(getContext(), new GestureListener());
        mDetector.setIsLongpressEnabled(false);
        controller = Controller.getInstance();
        controller.addListener("XYView", this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255, RED, GREEN, BLUE);
        this.setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width and height are cached only here, so they stay zero until the first draw; both
        // coordinate mappings divide or multiply by them.
        this.width = this.getMeasuredWidth();
        this.height = this.getMeasuredHeight();

        // Recomputes the marker from the controller on each draw, so it follows the stored values
        // rather than the raw touch point.
        onUpdated(false);

        canvas.drawCircle(pointerX, pointerY, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean touchHandled = mDetector.onTouchEvent(event);
        // When the detector does not consume the release, the controller is asked to update all
        // listeners with notification.
        if (!touchHandled && (event.getAction() == MotionEvent.ACTION_UP)) {
            controller.updateAll(true);
            touchHandled = true;
        }

        // Shows the raw touch point until the next draw replaces it with the controller-derived
        // position.
        pointerX = (int) event.getX();
        pointerY = (int) event.getY();

        invalidate();

        return touchHandled;
    }

    @Override
    public void onUpdated(boolean shouldNotify) {
        TransformationSelection transformationSelection = controller.getTransformationSelection();
        double regionSize = transformationSelection.getRegionSize();
        double xMin = transformationSelection.getxMin();

        // For example, with SECOND_POWER (xMin -2, regionSize 2.5) on a 500-pixel-wide view, real
        // -0.75 gives (1.25 / 2.5) * 500 = 250, the centre. Imaginary 0 maps to height / 2, and
        // 1.25 maps to the top edge.
        pointerX = (int) ((controller.getValueReal() - xMin) / regionSize * width);
        pointerY = (int) ((-regionSize / 2 + regionSize - controller.getValueImaginary()) / regionSize * height);

        invalidate();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            processEvent(event);
            // Returning true from onDown is needed for the detector to go on reporting scroll
            // events in the same gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            processEvent(e2);
            return true;
        }

        private void processEvent(MotionEvent event) {
            TransformationSelection transformationSelection = controller.getTransformationSelection();
            double regionSize = transformationSelection.getRegionSize();
            double xMin = transformationSelection.getxMin();

            // This is the inverse of onUpdated. A touch at x = 250 of 500 gives -2 + 0.5 * 2.5 =
            // -0.75; y = 0 gives +regionSize/2, and y = height gives -regionSize/2.
            controller.setValueReal(xMin + (event.getX() / width) * regionSize);
            controller.setValueImaginary(-regionSize / 2 + regionSize - (event.getY() / height) * regionSize);
        }
    }
}
