/*
 * Main screen of the app. A drawer holds spinners for picture size, transformation and colour
 * palette; arrow buttons, a sliding panel and a text field show and tune the complex parameter.
 * All of these write into the shared Controller, which this activity joins as a listener;
 * onUpdated refreshes the parameter text and regenerates the preview when asked. Settings are
 * written to the default SharedPreferences in onPause and onSaveInstanceState and read back in
 * onResume, which pushes them into the controller and calls updateAll. The preview is redrawn only
 * when the controller's state hash has changed, and tapping it opens FractalViewActivity.
 */
package de.norveno.fractalbuilder.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.norveno.fractalbuilder.BuildConfig;
import de.norveno.fractalbuilder.Controller;
import de.norveno.fractalbuilder.PhotoRenderingCommand;
import de.norveno.fractalbuilder.R;
import de.norveno.fractalbuilder.domain.PaletteAdapter;
import de.norveno.fractalbuilder.domain.ParcelableSparseIntArray;
import de.norveno.fractalbuilder.domain.SizeSelection;
import de.norveno.fractalbuilder.domain.TransformationAdapter;
import de.norveno.fractalbuilder.domain.TransformationSelection;
import de.norveno.fractalbuilder.view.XYView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.stream.IntStream;

/**
 * The main application control activity
 */
public class MainActivity extends ShareableActivity implements UpdateableActivity {

    /**
     * Preference key holding the version code of the last run; onCreate compares it with
     * BuildConfig.VERSION_CODE.
     */
    private static final String LAST_OPENED_VERSION = "lastOpenedVersion";
    /**
     * Keys under which saveState writes, and loadState reads, the drawer selections and the
     * complex parameter.
     */
    private static final String STATE_SIZE_SELECTION = "size_selection";
    private static final String STATE_TRANSFORMATION_TYPE = "transformation_item";
    private static final String STATE_VALUE_REAL = "value_real";
    private static final String STATE_VALUE_IMAGINARY = "value_imaginary";
    private static final String STATE_PALETTE_NAME = "palette_name";
    /**
     * Index into the palette asset list, used for the first colour map and whenever no palette
     * name has been stored.
     */
    private static final int DEFAULT_PALETTE = 14;

    /**
     * Singleton shared with the rest of the app; every spinner and button here writes into it.
     */
    private static final Controller CONTROLLER = Controller.getInstance();

    private LinearLayout xySelectionView;
    private LinearLayout mainLinearLayoutView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout mDrawerLinear;
    private TextView textParameterValues;
    private PhotoRenderingCommand photoRenderingCommand;
    private ArrayAdapter<TransformationSelection> transformationSpinnerAdapter;
    private Spinner transformationSpinner;
    private Spinner sizeSpinner;
    private Spinner paletteSpinner;
    private ArrayAdapter<SizeSelection> sizeSpinnerAdapter;
    private ArrayAdapter<String> paletteSpinnerAdapter;
    /**
     * Time in milliseconds of the last back press that reached the exit branch. It starts at 0, so
     * the first such press never exits.
     */
    private long exitPressedTime;
    /**
     * State hash of the last preview that was rendered; null until loadState or generateFractal
     * sets it.
     */
    private Integer lastStateHashCode;
    private XYView xyView;
    /**
     * Created on the thread that builds the activity, so posted layout changes run on that
     * thread's looper.
     */
    private final Handler handler = new Handler();
    private ActionBarHelper mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before the spinners are wired, so updates their listeners trigger can reach
        // onUpdated.
        CONTROLLER.addListener(MainActivity.class.getSimpleName(), this);
        // Must run before onResume, because loadState reads the spinners and adapters created
        // here.
        prepareDrawerSpinners();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        SlidingUpPanelLayout slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(@NonNull View panel, float slideOffset) {
                // Only a child panel resizes the preview; a callback whose panel is the layout
                // itself is ignored.
                if (!(panel instanceof SlidingUpPanelLayout)) {
                    updateXYViewSize(panel);
                }
            }

            @Override
            public void onPanelStateChanged(@NonNull View panel, @NonNull SlidingUpPanelLayout.PanelState previousState, @NonNull SlidingUpPanelLayout.PanelState newState) {
            }
        });

        xySelectionView = findViewById(R.id.xy_selection);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerTitle(GravityCompat.START, getString(R.string.drawer_title));
        mDrawerLinear = findViewById(R.id.left_drawer);


        // Back is handled in stages: an open drawer closes first, then an expanded panel
        // collapses, and only after that can the activity exit.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    // Exits only if the previous exit-branch press was under 2000 ms ago. Example:
                    // a press at t=0 shows the toast; a press at t=1500 finishes; a press at
                    // t=2500 shows the toast again, because the time is renewed on each press.
                    if (exitPressedTime + 2000 > System.currentTimeMillis()) {
                        finish();
                    } else {
                        Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
                    }
                    exitPressedTime = System.currentTimeMillis();
                }
            }
        });

        // Reads the support action bar and the titles; it must exist before the first drawer event
        // reaches DrawerListener.
        mActionBar = createActionBarHelper();
        mActionBar.init();

        // The overrides invalidate the options menu so that onPrepareOptionsMenu runs again and
        // hides or shows the help item.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };
        // The toggle is not added as a listener itself; DrawerListener forwards each event to it
        // and to the title helper.
        mDrawerLayout.addDrawerListener(new DrawerListener());

        long lastOpenedVersion = sharedPref.getLong(LAST_OPENED_VERSION, -1);

        // -1 means nothing is stored yet. Any stored value below the version code shows the hint
        // and welcome screen once, and writing it stops them repeating. A new version shows them
        // again.
        if (lastOpenedVersion < BuildConfig.VERSION_CODE) {
            //first run after installation or update
            new ShowcaseView.Builder(this)
                    .setStyle(R.style.CustomShowcaseTheme)
                    .setTarget(new ViewTarget(findViewById(R.id.button_imag_inc)))
                    .setContentTitle("Configure your fractal here")
                    .setContentText("Set anchor point close to the picture boundaries for better results and use arrows for fine tuning")
                    .hideOnTouchOutside()
                    .build();
            Intent intent = new Intent(this, DisplayWelcomeActivity.class);
            startActivity(intent);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(LAST_OPENED_VERSION, BuildConfig.VERSION_CODE);
            editor.apply();
        }

        // All four arrow buttons share one handler, which receives the clicked View and so can
        // tell which button was pressed.
        IntStream
                .of(R.id.button_imag_inc, R.id.button_imag_dec, R.id.button_real_inc, R.id.button_real_dec)
                .forEach(buttonId -> findViewById(buttonId).setOnClickListener(CONTROLLER::fineTuneValues));
    }

    /**
     * Looks up the views that the listeners, loadState and updateXYViewSize use, and fills the
     * three spinners with their adapters.
     */
    private void prepareDrawerSpinners() {
        sizeSpinner = findViewById(R.id.size_spinner);
        transformationSpinner = findViewById(R.id.transformation_spinner);
        paletteSpinner = findViewById(R.id.palette_spinner);
        textParameterValues = findViewById(R.id.text_parameter_values);
        mainLinearLayoutView = findViewById(R.id.main_layout);
        xyView = findViewById(R.id.xy_view);

        // Size spinner
        sizeSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, SizeSelection.values());
        sizeSpinner.setAdapter(sizeSpinnerAdapter);

        // Each size pick is written to the controller, followed by a full update that asks for
        // regeneration.
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SizeSelection item = (SizeSelection) parent.getItemAtPosition(position);
                CONTROLLER.setSizeSelection(item);
                CONTROLLER.updateAll(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Transformation spinner
        transformationSpinnerAdapter = new TransformationAdapter(this, android.R.layout.simple_spinner_dropdown_item, TransformationSelection.values());
        transformationSpinner.setAdapter(transformationSpinnerAdapter);

        transformationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TransformationSelection item = (TransformationSelection) parent.getItemAtPosition(position);
                CONTROLLER.setTransformationSelection(item);
                // Swaps the background of the anchor view for the hint picture of the chosen
                // transformation.
                xyView.setBackgroundResource(item.getHintPictureResource());
                CONTROLLER.updateAll(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //palettes spinner
        try {
            // Each file name in the gradients asset folder becomes a palette entry; saveState
            // later stores one of these names.
            String[] palettes = getAssets().list("gradients");
            paletteSpinnerAdapter = new PaletteAdapter(this, android.R.layout.simple_spinner_dropdown_item, palettes);
            paletteSpinner.setAdapter(paletteSpinnerAdapter);

            // Loads the first colour map by index, so the folder needs more than DEFAULT_PALETTE
            // files or this throws ArrayIndexOutOfBoundsException.
            loadColorMap(palettes[DEFAULT_PALETTE]);
        } catch (IOException ignored) {
            //No palettes found
        }

        paletteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item's string is the asset file name that loadColorMap opens.
                loadColorMap(parent.getItemAtPosition(position).toString());
                CONTROLLER.updateAll(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Keeps the current width of the main layout and sets its height to the top edge of the xy
     * selection view, so the preview ends where the sliding panel begins.
     */
    private void updateXYViewSize(@NonNull View panel) {
        int width = mainLinearLayoutView.getWidth();
        int height = xySelectionView.getTop();
        // A top of 0 or less means nothing usable has been measured yet, so no size is applied.
        if (height > 0) {
            // Posted, so the new layout parameters are applied after the slide callback has
            // returned.
            handler.post(() ->
                    mainLinearLayoutView.setLayoutParams(new LinearLayout.LayoutParams(width, height))
            );
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Settings are stored in SharedPreferences rather than in outState; the bundle is left to
        // super.
        saveState();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        saveState();
        super.onPause();
    }

    /**
     * Settings are restored on every resume, so changes made while paused are replaced by the
     * stored values.
     */
    @Override
    protected void onResume() {
        loadState();
        super.onResume();
    }

    private void saveState() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // SharedPreferences cannot store a double, so the raw IEEE bits go in as a long; loadState
        // turns them back into exactly the same value.
        editor.putLong(STATE_VALUE_REAL, Double.doubleToLongBits(CONTROLLER.getValueReal()));
        editor.putLong(STATE_VALUE_IMAGINARY, Double.doubleToLongBits(CONTROLLER.getValueImaginary()));
        // Stored through toString and restored with valueOf, so the round trip works only while
        // toString returns the constant's name; otherwise valueOf throws IllegalArgumentException.
        editor.putString(STATE_SIZE_SELECTION, CONTROLLER.getSizeSelection().toString());
        editor.putString(STATE_TRANSFORMATION_TYPE, CONTROLLER.getTransformationSelection().toString());
        // Stores the asset file name shown by the spinner, which loadState maps back to a
        // position.
        editor.putString(STATE_PALETTE_NAME, paletteSpinner.getSelectedItem().toString());
        editor.apply();
    }

    private void loadState() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults for a first run: real part -0.75, imaginary part 0.1, Medium size and
        // SECOND_POWER.
        double valueReal = Double.longBitsToDouble(sharedPref.getLong(STATE_VALUE_REAL, Double.doubleToLongBits(-0.75)));
        double valueImaginary = Double.longBitsToDouble(sharedPref.getLong(STATE_VALUE_IMAGINARY, Double.doubleToLongBits(0.1)));
        String sizeSelection = sharedPref.getString(STATE_SIZE_SELECTION, null);
        SizeSelection sizeSelected = sizeSelection != null ? SizeSelection.valueOf(sizeSelection) : SizeSelection.Medium;
        int itemPosition = sizeSpinnerAdapter.getPosition(sizeSelected);
        sizeSpinner.setSelection(itemPosition);

        String transformation = sharedPref.getString(STATE_TRANSFORMATION_TYPE, null);
        TransformationSelection transSelected = transformation != null ? TransformationSelection.valueOf(transformation) : TransformationSelection.SECOND_POWER;
        itemPosition = transformationSpinnerAdapter.getPosition(transSelected);
        transformationSpinner.setSelection(itemPosition);

        String paletteSelection = sharedPref.getString(STATE_PALETTE_NAME, null);
        // A stored name is mapped back to its adapter position; with none stored, the default
        // index is used.
        itemPosition = paletteSelection != null ? paletteSpinnerAdapter.getPosition(paletteSelection) : DEFAULT_PALETTE;
        paletteSpinner.setSelection(itemPosition);

        // The controller gets the stored values directly, and one updateAll(true) at the end
        // triggers the refresh.
        CONTROLLER.setSizeSelection(sizeSelected);
        CONTROLLER.setTransformationSelection(transSelected);
        // If the asset cannot be opened, the IOException is swallowed and the controller keeps its
        // previous colour map.
        loadColorMap(paletteSelection);
        CONTROLLER.setValueReal(valueReal);
        CONTROLLER.setValueImaginary(valueImaginary);
        CONTROLLER.updateAll(true);

        // Recorded after the update, so a later generateFractal with unchanged state does not
        // render again.
        lastStateHashCode = CONTROLLER.stateHashCode();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after restoration, so the drawer indicator matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(@NonNull Menu menu) {
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerLinear);
        // Help is hidden while the drawer is open; invalidateOptionsMenu from the toggle causes
        // this to run again on open and close.
        menu.findItem(R.id.action_help).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checked first, so a tap on the home icon opens or closes the drawer before any menu item
        // is matched.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.action_about) {
            showAbout();
            return true;
        }
        if (id == R.id.action_help) {
            showHelp();
            return true;
        }
        if (id == R.id.item_share_main) {
            share();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard and resets the progress bar. It starts a new preview render only
     * when the controller's state hash differs from the last one rendered, and in every case it
     * makes the preview open the full view when tapped.
     */
    public void generateFractal() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        ImageView fractalView = findViewById(R.id.fractal_view);
        ProgressBar progressBar = findViewById(R.id.progress_bar_main);
        progressBar.setVisibility(View.INVISIBLE);
        // With an unchanged hash, no command is created, the current picture stays, and only the
        // click listener is set again.
        if (lastStateHashCode == null || lastStateHashCode != CONTROLLER.stateHashCode()) {
            lastStateHashCode = CONTROLLER.stateHashCode();

            // The supplier always returns true, so a preview render is never told to stop, unlike
            // in FractalViewActivity.
            photoRenderingCommand = new PhotoRenderingCommand(fractalView, progressBar, () -> true);
            photoRenderingCommand.setMaxDefaultSize();
            photoRenderingCommand.setFinalProgressBarVisibility(View.INVISIBLE);

            // Posted, so that the view's size is read after layout: before it, the view is 0 by 0.
            PhotoRenderingCommand command = photoRenderingCommand;
            fractalView.post(() -> command.drawWithFixedSize(fractalView.getWidth(), fractalView.getHeight()));
        }
        fractalView.setOnClickListener(this::openPicture);
    }

    /**
     * Takes a View so it can serve as a click handler; the clicked view is ignored and xyView goes
     * to the controller instead.
     */
    public void randomize(View view) {
        CONTROLLER.randomize(xyView);
    }

    public void openPicture(View view) {
        Intent intent = new Intent(this, FractalViewActivity.class);
        // If FractalViewActivity is already in the task, the activities above it are removed and
        // that instance is reused instead of a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showHelp() {
        Intent intent = new Intent(this, DisplayTipsActivity.class);
        startActivity(intent);
    }

    private void showAbout() {
        Intent intent = new Intent(this, DisplayAboutActivity.class);
        startActivity(intent);
    }

    /**
     * Writes the parameter as "real ± imag i" with three decimals in the device locale. Example:
     * -0.75 and 0.1 give "-0.750 + 0.100 i"; an imaginary part of 0 or below shows " - " with its
     * absolute value.
     */
    private void updateParameterValuesField() {
        String real = String.format(Locale.getDefault(), "%5.3f", CONTROLLER.getValueReal());
        double imaginary = CONTROLLER.getValueImaginary();
        String plusMinus = imaginary > 0 ? " + " : " - ";
        String imaginaryText = String.format(Locale.getDefault(), "%5.3f", Math.abs(imaginary));
        textParameterValues.setText(String.format("%s%s%s i", real, plusMinus, imaginaryText));
    }

    /**
     * Decodes gradients/<name> as a bitmap and reads its first row from x=0 upward into an
     * index-to-colour map, which it hands to the controller. The stream is closed by
     * try-with-resources, and an IOException leaves the controller's map unchanged.
     */
    private void loadColorMap(String name) {
        AssetManager assets = getAssets();
        try (InputStream in = assets.open("gradients/" + name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            ParcelableSparseIntArray intArray = new ParcelableSparseIntArray();
            for (int i = 0; i < 255; i++) {
                // Forces full alpha: a pixel of 0x00336699 is stored as 0xFF336699.
                intArray.put(i, 0xFF000000 | bitmap.getPixel(i, 0));
            }
            CONTROLLER.setColorMap(intArray);
        } catch (IOException ignored) {
        }
    }

    /**
     * Called by the controller: the parameter text is always refreshed, and the preview only when
     * regenerate is true.
     */
    @Override
    public void onUpdated(boolean regenerate) {
        updateParameterValuesField();
        if (regenerate) generateFractal();
    }

    @Override
    Bitmap getBitmap() {
        // Returns the bitmap of the command most recently created by generateFractal.
        return photoRenderingCommand.getBitmap();
    }

    /**
     * Switches the action bar title between the activity title and the settings title as the
     * drawer closes or opens.
     */
    private class ActionBarHelper {
        private final ActionBar mActionBar;
        private CharSequence mDrawerTitle;
        private CharSequence mTitle;

        ActionBarHelper() {
            mActionBar = getSupportActionBar();
        }

        /**
         * Turns on the up indicator, which the drawer toggle uses, and records both titles for
         * later swaps.
         */
        public void init() {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mTitle = MainActivity.this.getTitle();
            mDrawerTitle = MainActivity.this.getString(R.string.action_settings);
        }

        public void onDrawerClosed() {
            mActionBar.setTitle(mTitle);
        }

        public void onDrawerOpened() {
            mActionBar.setTitle(mDrawerTitle);
        }

        public void setTitle(CharSequence title) {
            mTitle = title;
        }
    }

    private ActionBarHelper createActionBarHelper() {
        return new ActionBarHelper();
    }

    /**
     * Forwards each drawer event to the toggle, and the open and close events also to the title
     * helper.
     */
    private class DrawerListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerOpened(View drawerView) {
            mDrawerToggle.onDrawerOpened(drawerView);
            mActionBar.onDrawerOpened();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mDrawerToggle.onDrawerClosed(drawerView);
            mActionBar.onDrawerClosed();
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            mDrawerToggle.onDrawerStateChanged(newState);
        }
    }
}
