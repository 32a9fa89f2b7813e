/*
 * Shows the tips string resource as compact-mode HTML with tappable links, and closes when the OK
 * button is pressed.
 */
package de.norveno.fractalbuilder.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import de.norveno.fractalbuilder.R;

/**
 * Presents a help dialog
 */
public class DisplayTipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_tips);

        TextView textView = findViewById(R.id.tips_text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Compact mode separates block-level elements with single line breaks instead of blank
        // lines.
        Spanned help = Html.fromHtml(getString(R.string.tips), Html.FROM_HTML_MODE_COMPACT);
        textView.setText(help);

        findViewById(R.id.tips_ok).setOnClickListener(v -> finish());
    }
}
