/*
 * Renders a fractal into an ImageView on a background thread and shows a progress bar only for
 * slow renders. A layout change, or a direct drawWithFixedSize call, starts a thread that calls
 * JuliaCalculator.createBitmap. The result is posted back through a Handler to update the view.
 * Once one render succeeds, isRendered blocks further renders, and cancellation works through the
 * supplied flag.
 */
package de.norveno.fractalbuilder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.function.Supplier;

public class PhotoRenderingCommand {

    private static final int MAX_DEFAULT_SIZE = 800;
    private static final JuliaCalculator JULIA_CALCULATOR = JuliaCalculator.getInstance();
    private static final Controller CONTROLLER = Controller.getInstance();

    private final ImageView photoView;
    private final Supplier<Boolean> keepRenderingFlagSupplier;
    private final ProgressBar progressBar;
    private final ProgressListener progressListener;
    private final Handler progressHandler;

    private Bitmap bitmap;
    /**
     * Null means render at the view size; setMaxDefaultSize switches to a square image sized from
     * the Controller's SizeSelection.
     */
    private Integer maxDefaultSize;
    private boolean isRendered;
    private int finalProgressBarVisibility = View.GONE;

    public PhotoRenderingCommand(ImageView photoView, ProgressBar progressBar, Supplier<Boolean> keepRenderingFlagSupplier) {
        this.progressBar = progressBar;
        this.photoView = photoView;
        this.keepRenderingFlagSupplier = keepRenderingFlagSupplier;
        progressBar.setProgress(0);
        // Mirrors each progress report into the bar, and cancels rendering once the supplier
        // returns false.
        progressListener = new ProgressListener() {
            @Override
            public void update(int progress) {
                super.update(progress);
                progressBar.setProgress(progress);
            }
            @Override
            public boolean isActive() {
                return keepRenderingFlagSupplier.get();
            }
        };
        // The Handler binds to the looper of the thread that builds this object, so the posted
        // view updates run there.
        progressHandler = new Handler();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setMaxDefaultSize() {
        this.maxDefaultSize = MAX_DEFAULT_SIZE;
    }

    public void setFinalProgressBarVisibility(int finalProgressBarVisibility) {
        this.finalProgressBarVisibility = finalProgressBarVisibility;
    }

    /**
     * Each layout change asks for a render at the view's current size until one render has
     * succeeded.
     */
    public void registerOnLayoutChangeListener() {
        photoView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int newWidth = view.getWidth();
            int newHeight = view.getHeight();
            drawWithFixedSize(newWidth, newHeight);
        });
    }

    public void drawWithFixedSize(int width, int height) {
        // isRendered is set only in the posted callback, so renders started before the first one
        // finishes can run in parallel.
        if (!isRendered) {
            prepareCancelableThread(width, height).start();
        }
    }

    private Thread prepareCancelableThread(int width, int height) {
        return new Thread(() -> {
            // After one second the bar appears only if progress is between 1 and 49, so renders
            // that are fast or nearly done never show it.
            progressHandler.postDelayed(() -> {
                int progress = progressListener.getProgress();
                if (progress > 0 && progress < 50) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }, 1000);
            // Each render keeps its own result, so a parallel or cancelled one cannot replace it.
            final Bitmap rendered;
            if (maxDefaultSize != null) {
                int size = extractSize(CONTROLLER.getSizeSelection().getSize(), width, height);
                rendered = JULIA_CALCULATOR.createBitmap(size, size, progressListener);
            } else {
                rendered = JULIA_CALCULATOR.createBitmap(width, height, progressListener);
            }
            // A cancelled render returns null, which leaves the image, the bar and isRendered
            // untouched, so the next layout change tries again.
            progressHandler.post(() -> {
                if (rendered != null) {
                    bitmap = rendered;
                    isRendered = true;
                    photoView.setImageBitmap(bitmap);
                    progressBar.setVisibility(finalProgressBarVisibility);
                }
            });
        });
    }

    /**
     * -1 means automatic: the smaller view side, capped at maxDefaultSize. A 1080x1920 view gives
     * 800. This is called only when maxDefaultSize is set.
     */
    private int extractSize(int size, int width, int height) {
        return size == -1 ? Math.min(Math.min(width, height), maxDefaultSize) : size;
    }
}
