/*
 * Spinner adapter that shows each palette as a picture. The string array holds file names under
 * the assets folder "gradients". The closed spinner and its dropdown rows both decode the matching
 * asset into the ImageView of one inflated layout.
 */
package de.norveno.fractalbuilder.domain;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norveno.fractalbuilder.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class PaletteAdapter extends ArrayAdapter<String> {

    /**
     * Kept as an Activity for its layout inflater and its asset manager.
     */
    private final Activity context;
    private final List<String> data;


    public PaletteAdapter(Activity context, int resource, String[] data) {
        super(context, resource, data);
        this.context = context;
        // Wraps the same array, so indices line up with adapter positions.
        this.data = Arrays.asList(data);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Closed and dropdown views share one rendering path.
        return getDropDownView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View rootView = convertView;

        // Inflates only when there is no recycled view; attachToRoot is false because the spinner
        // adds the view itself.
        if (rootView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rootView = inflater.inflate(R.layout.palette_spinner_item, parent, false);
        }

        String item = data.get(position);
        if (item != null) {
            ImageView imageView = rootView.findViewById(R.id.palette_spinner_item);

            if (imageView != null) {
                // For example, the item "a.png" opens "gradients/a.png". If the open fails, the
                // view keeps its previous image, which for a recycled view is another row's
                // gradient.
                try (InputStream imageIn = context.getAssets().open("gradients/" + item)) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(imageIn));
                } catch (IOException ignored) {
                }
            }
        }

        return rootView;
    }
}
