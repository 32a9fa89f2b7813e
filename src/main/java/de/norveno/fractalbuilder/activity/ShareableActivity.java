/*
 * Lets activities export the bitmap that their subclass supplies through getBitmap. savePicture
 * first asks for confirmation in a dialog, then stores the image through DataService and shows the
 * returned path in a toast. share writes the image to a fixed file name in the app's external
 * pictures directory and passes a FileProvider content URI to a send chooser. Both paths report
 * failure with a toast instead of throwing.
 */
package de.norveno.fractalbuilder.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import de.norveno.fractalbuilder.BuildConfig;
import de.norveno.fractalbuilder.DataService;
import de.norveno.fractalbuilder.R;

import java.io.File;
import java.io.IOException;

public abstract class ShareableActivity extends AppCompatActivity {

    /**
     * Saving only happens through the positive button's listener; the negative button has a null
     * listener, so it just closes the dialog.
     */
    protected void savePicture() {
        String title = getString(R.string.save_confirm_title);
        String message = getString(R.string.save_confirm);
        String yesButton = getString(R.string.yes);
        String noButton = getString(R.string.no);

        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesButton, getSaveListener())
                .setNegativeButton(noButton, null).show();
    }

    protected void share() {
        try {
            File directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Each share overwrites the same file, so only the latest shared image stays on disk.
            File imageFile = new File(directory, DataService.FRACTAL_SHARED_FILE);
            DataService.save(getBitmap(), imageFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // getUriForFile throws unless a provider with exactly this authority (application ID
            // plus the local class name) is declared; the catch below turns that into the error
            // toast.
            final Uri imageUri = FileProvider.getUriForFile(this.getApplicationContext(),
                    String.format("%s.%s.provider", BuildConfig.APPLICATION_ID, getLocalClassName()), imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/jpeg");

            // A chooser lets the user pick a target app each time instead of reusing a default.
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG)
                    .show();
        }


    }

    /**
     * getBitmap runs only when the user taps yes, so the image saved is the current one, not the
     * one at dialog creation.
     */
    private DialogInterface.OnClickListener getSaveListener() {
        return (dialog, which) -> {
            try {

                String path = DataService.save(getApplicationContext(), getBitmap());
                Toast.makeText(getApplicationContext(), getString(R.string.saved_in) + path, Toast.LENGTH_LONG).show();

            } catch (IOException ex) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_saving), Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Subclasses supply the image that both save and share export.
     */
    abstract Bitmap getBitmap();

}
