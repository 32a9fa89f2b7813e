/*
 * Shows the fractal full screen in a zoomable PhotoView, drawn by a PhotoRenderingCommand that
 * also drives a progress bar. The command reads keepRenderingFlag through a supplier, and the back
 * handler clears that flag before finishing. The menu saves or shares the picture through the
 * inherited savePicture and share, which obtain the image from getBitmap.
 */
package de.norveno.fractalbuilder.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;

import com.github.chrisbanes.photoview.PhotoView;

import de.norveno.fractalbuilder.PhotoRenderingCommand;
import de.norveno.fractalbuilder.R;

/**
 * Displays and manipulates the generated picture
 */
public class FractalViewActivity extends ShareableActivity {

    private PhotoRenderingCommand photoRenderingCommand;
    /**
     * Read by the rendering command through the supplier passed in onCreate; it stays true until
     * back is pressed.
     */
    private boolean keepRenderingFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fractal_view);

        PhotoView imageView = findViewById(R.id.fractal_view);
        // Allows zooming in up to five times the fitted size.
        imageView.setMaximumScale(5);
        ProgressBar progressBar = findViewById(R.id.progress_bar_photo_view);

        // The lambda reads the field on each call, so a later change to keepRenderingFlag is seen
        // by the command rather than a copy taken here.
        photoRenderingCommand = new PhotoRenderingCommand(imageView, progressBar, () -> keepRenderingFlag);
        photoRenderingCommand.registerOnLayoutChangeListener();

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Cleared before finish() so that a command still rendering reads false from its
                // supplier.
                keepRenderingFlag = false;
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fractal_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both menu actions return true so that super does not handle the item a second time.
        if (id == R.id.menu_download) {
            savePicture();
            return true;
        }
        if (id == R.id.item_share_fractal_view) {
            share();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the inherited save and share actions the bitmap currently held by the rendering
     * command.
     */
    @Override
    Bitmap getBitmap() {
        return photoRenderingCommand.getBitmap();
    }
}
