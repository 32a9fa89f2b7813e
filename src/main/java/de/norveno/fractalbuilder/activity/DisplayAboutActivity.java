/*
 * Shows the about screen by filling the about string resource's placeholders with the build's
 * version name, the what's-new text and the version history, then rendering the result as HTML in
 * a text view. Links in the text can be tapped, and the OK button closes the screen.
 */
package de.norveno.fractalbuilder.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import de.norveno.fractalbuilder.BuildConfig;
import de.norveno.fractalbuilder.R;

/**
 * Presents information about this application to the user
 */
public class DisplayAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_about);

        TextView tvAbout = findViewById(R.id.about_text);
        // Without this movement method, anchor links in the HTML would display but not react to
        // taps.
        tvAbout.setMovementMethod(LinkMovementMethod.getInstance());

        String aboutString = getString(R.string.about);
        // Each replace swaps every occurrence of its placeholder; a placeholder missing from the
        // resource is simply left out.
        aboutString = aboutString.replace("{{version_number}}", BuildConfig.VERSION_NAME)
                                 .replace("{{whats_new}}", getString(R.string.whats_new))
                                 .replace("{{version_history}}", getString(R.string.version_history));

        //noinspection deprecation
        Spanned about = Html.fromHtml(aboutString);
        tvAbout.setText(about);

        findViewById(R.id.about_ok).setOnClickListener(v -> finish());
    }
}
