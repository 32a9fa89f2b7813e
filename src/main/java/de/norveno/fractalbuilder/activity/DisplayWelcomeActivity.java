/*
 * Shows the welcome text after an install or update, which MainActivity starts once per version
 * code. The welcome resource's version and what's-new placeholders are filled in before the string
 * is rendered as compact HTML with tappable links. OK closes the screen.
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
 * Welcome dialog shown after update installation
 */
public class DisplayWelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_welcome);

        TextView textView = findViewById(R.id.welcome_text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        String aboutString = getString(R.string.welcome);
        // Only these two placeholders are replaced here; the version history placeholder is filled
        // only by the about screen.
        aboutString = aboutString.replace("{{version_number}}", BuildConfig.VERSION_NAME)
                .replace("{{whats_new}}", getString(R.string.whats_new));

        Spanned welcome = Html.fromHtml(aboutString, Html.FROM_HTML_MODE_COMPACT);
        textView.setText(welcome);

        findViewById(R.id.welcome_ok).setOnClickListener(v -> finish());
    }
}
