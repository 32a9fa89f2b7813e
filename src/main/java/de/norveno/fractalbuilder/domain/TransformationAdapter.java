/*
 * Spinner adapter that lists fractal formulas. Each entry's HTML text is parsed into styled text
 * and shown in the TextView of one layout. The same view is used for the closed spinner and its
 * dropdown rows.
 */
package de.norveno.fractalbuilder.domain;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norveno.fractalbuilder.R;

import java.util.Arrays;
import java.util.List;

public class TransformationAdapter extends ArrayAdapter<TransformationSelection> {

    private final Activity context;
    private final List<TransformationSelection> data;


    public TransformationAdapter(Activity context, int resource, TransformationSelection[] data) {
        // The array also goes to ArrayAdapter, which supplies the item count used for the
        // positions.
        super(context, resource, data);
        this.context = context;
        this.data = Arrays.asList(data);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View rootView = convertView;

        // Inflates only when no recycled view is offered.
        if (rootView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rootView = inflater.inflate(R.layout.spinner_item, parent, false);
        }

        TransformationSelection item = data.get(position);
        if (item != null) {
            final TextView textView = rootView.findViewById(R.id.spinner_item);

            if (textView != null) {
                // The i, sup and sub tags become italic, superscript and subscript spans; this
                // two-argument fromHtml requires API 24.
                textView.setText(Html.fromHtml(item.getText(), Html.FROM_HTML_MODE_COMPACT));
            }
        }

        return rootView;
    }
}
