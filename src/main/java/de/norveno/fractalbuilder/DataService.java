/*
 * Writes a bitmap as a JPEG, either to a file the caller names or to the device's public Pictures
 * storage. The second form builds a timestamped file name and returns a path string for display.
 */
package de.norveno.fractalbuilder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataService {
    public static final String FRACTAL_SHARED_FILE = "fractal_shared.jpg";
    /**
     * Gives names like fractal_yyyyMMdd_HHmmss.jpg, so saves made in the same second share a name.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    /**
     * Creates any missing parent folders, writes at quality 95 and returns the same File it was
     * given; try-with-resources closes the stream.
     */
    public static File save(Bitmap bitmap, File destination) throws IOException {
        destination.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(destination)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        }
        return destination;
    }

    public static String save(Context context, Bitmap bitmap) throws IOException {

        String name = String.format(Locale.getDefault(), "fractal_%s.jpg", DATE_FORMAT.format(new Date()));
        String path;
        OutputStream fos;
        // From Android Q on, the image goes through a MediaStore entry in Pictures/FractalBuilder,
        // and the returned path is that relative location. On older versions it is written
        // directly into the public Pictures folder with no subfolder, and the absolute path is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/FractalBuilder");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            path = String.format("%s/%s", Environment.DIRECTORY_PICTURES + "/FractalBuilder", name);
            fos = resolver.openOutputStream(imageUri);
        } else {
            String imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();
            File image = new File(imagesDir, name);
            path = image.getPath();
            fos = new FileOutputStream(image);
        }
        // Quality 100 here, against 95 for the file-based save.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
        return path;
    }
}
