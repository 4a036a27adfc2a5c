/*
 * Displays a photo with measurement drawings (lines, arcs, and text, audio and video pins) held in
 * a Sketch that is read from a JSON file, and lets the user add, edit, comment, rename, move and
 * export them. onCreate builds the exporter and calls setupViews, which either loads the image and
 * sketch from the intent paths or rebuilds everything from a MeasureState that
 * onRetainCustomNonConfigurationInstance stored across a configuration change. Button taps pass
 * through onClick, which switches the visible menus and sets the measure view's MeasureMode, and
 * results from started activities come back through onActivityResult by request code. Three lists
 * carry pending work: addedObjects holds new objects, and originalObjects and editedObjects hold a
 * snapshot pair. Back, home and the confirm item each discard, apply or save that work, and
 * confirm also rewrites the JSON file.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import storage.StorageUtils;

import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.adapters.FragmentTransactions;

import app.tasks.TaskHolder;

import app.util.DispatchRunnable;

import app.measuring.callbacks.DrawingExporter;
import app.measuring.callbacks.EditorActionHandler;
import app.measuring.callbacks.ExportCallback;
import app.measuring.callbacks.FocusChangeHandler;
import app.measuring.callbacks.KeyboardFocusListener;
import app.measuring.callbacks.MeasureDialogButtonListener;
import app.measuring.callbacks.MeasureDialogListener;
import app.measuring.callbacks.MeasureKeypadListener;
import app.measuring.callbacks.MeasureState;
import app.measuring.callbacks.PictureExportSubscriber;
import app.measuring.callbacks.UnitListAdapter;

import app.sketch.Annotation;
import app.sketch.Arc;
import app.sketch.AudioPin;
import app.sketch.Line;
import app.sketch.Point2;
import app.sketch.Sketch;
import app.sketch.TextPin;
import app.sketch.VideoPin;

import touch.MeasureListener;
import app.view.dispatch.MeasureMode;

import org.apache.commons.io.FileUtils;

import app.measure.ImageInfoFragment;
import app.measure.TooltipFragment;

import app.rating.MultiActionClickListener;

import app.listeners.LongClickActionListener;

import app.coroutines.ResultHandler;

import app.ui.listeners.LayoutCallback;

import app.projectui.EditorActionListener;

import app.rapport3.ReportItemClickListener;

import export.options.ExportOption;
import export.options.ExportOptionsFragment;


import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import locale.LocaleUtils;

import app.logging.AppLogger;

import util.Strings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.helper.VideoRecorder;
import de.veldalin.bosch.toolbox2.measuringcamera.view.AnimatedLinearLayout;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView;
import de.veldalin.bosch.toolbox2.view.FitTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ImageDetails extends DefaultToolbarActivity implements View.OnClickListener, MeasureListener, FragmentManager.OnBackStackChangedListener, ExportCallback {

    public static final int DEFAULT_FLAG;

    /**
     * Path of the displayed image. The companion export path is built by replacing ".jpg" with
     * "_toolbox.jpg", the title comes from its base name, and a move result (request 3) rewrites
     * it.
     */
    public String imagePath;

    /**
     * Path of the sketch JSON file. It comes from the "jsonPath" extra, or from StorageUtils when
     * that extra is empty. The confirm item writes the serialized sketch here.
     */
    public String jsonPath;

    public MeasureImageView measureView;

    /**
     * Sketch parsed from jsonPath. If the file is missing or unreadable it stays null, and that
     * null is passed to measureView.setMeasure.
     */
    public Sketch measure;

    /**
     * Object last passed to editObject. The audio and video results (requests 1 and 2) use it only
     * when it has the matching pin type, and they clear it when the recording fails.
     */
    public Object activeObject;

    /**
     * Live objects captured by the confirm item when hasEdits is set, kept in parallel with
     * editedObjects. applyEdits hands these to measureView.addUnsavedObject.
     */
    public ArrayList<Object> originalObjects = new ArrayList<>();

    /**
     * Copies of the captured objects that keep the source identityHash or id. applyEdits puts them
     * back into the view sketch's lists.
     */
    public ArrayList<Object> editedObjects = new ArrayList<>();

    /**
     * Lines, arcs and pins created through editObject and not yet confirmed. A non-empty list
     * makes onPrepareOptionsMenu show the confirm item instead of the info item. It is created
     * only in setupViews, either fresh or taken from MeasureState.
     */
    public ArrayList<Object> addedObjects;

    /**
     * Pin that waits for a result from an overview activity (requests 4, 5 and 6). Each of those
     * result branches sets it back to null, whatever the outcome.
     */
    public Annotation pendingPin;

    /**
     * When true, onCreateOptionsMenu inflates nothing. onBackStackChanged sets it from the back
     * stack count, and the value editor sets it to true.
     */
    public boolean hideOptionsMenu;

    public RelativeLayout mainContainer;

    public FrameLayout infoContainer;

    /**
     * Set by editObject for an audio pin. While it is true, a request-1 result replaces the pin's
     * uri from "EXTRA_RES_RECORD_CHANGED" and does not open the audio overview.
     */
    public boolean editingAudio;

    public DrawingExporter exporter;

    public int exportMode;

    /**
     * Subscription of the running export. onStop unsubscribes it so the result is no longer
     * delivered.
     */
    public Subscription exportSubscription;

    public View titleButton;

    public View metricsButton;

    public View pinsButton;

    public View shareButton;

    public View lineValueButton;

    public View lineColorButton;

    public View lineUnitButton;

    public View lineDeleteButton;

    public View singleArrowButton;

    public View doubleArrowButton;

    public View arcButton;

    public View pinTextButton;

    public View pinAudioButton;

    public View pinVideoButton;

    public View lineCommentButton;

    /**
     * Together with addedObjects, this decides whether the confirm item is shown. Confirm resets
     * it after it takes its snapshot.
     */
    public boolean hasEdits = false;

    public AnimatedLinearLayout addMenu;

    public AnimatedLinearLayout editMenu;

    public AnimatedLinearLayout drawingMenu;

    public AnimatedLinearLayout pinsMenu;

    public AnimatedLinearLayout editValueMenu;

    public AnimatedLinearLayout colorsMenu;

    public AnimatedLinearLayout unitsMenu;

    public AnimatedLinearLayout renameMenu;

    public EditText renameEdit;

    public EditText valueEdit;

    public LinearLayout unitsContainer;

    public boolean infoVisible = false;

    public RelativeLayout tabletContainer;

    /**
     * Read from a resource boolean in onCreate. On tablets the image view also gets this click
     * listener, and the unit button opens an in-place keypad dialog instead of
     * ImageDetailsUnitPicker.
     */
    public boolean isTablet = false;

    public final KeyboardFocusListener renameFocusListener = new KeyboardFocusListener(this);

    public final EditorActionListener renameEditorListener = new EditorActionListener(this, 2);

    /**
     * Written by onPrepareOptionsMenu. It is true when nothing is added and there are no edits.
     * The home button uses it to choose between finishing and committing pending work.
     */
    public boolean isAtRoot = false;

    /**
     * Set by showSelection for the current selection. It hides the unit list in the tablet dialog
     * and is passed as "itsArc" to the phone picker.
     */
    public boolean isArc = false;

    /**
     * This field and the three that follow are set only when the tablet unit dialog opens. The
     * keypad handlers and getDecimalSeparator read them, so those handlers must not run before the
     * dialog is built.
     */
    public FitTextView inputField;

    public StringBuilder inputBuilder;

    public int maxInputLength;

    public NumberFormat numberFormat;

    public Toast toast;

    public Dialog unitDialog;

    public String selectedUnit = "";

    public String selectedValue = "";

    /**
     * One listener instance is shared by all 16 keypad buttons of the tablet unit dialog.
     */
    public final MeasureKeypadListener keypadListener = new MeasureKeypadListener(this, 1);

    static {
        DEFAULT_FLAG = 0;
    }

    /** Whether the list holds an object of the same type with the same id. */
    public static boolean containsObject(Object measureObject, ArrayList list) {
        // A match needs both objects to be non-null and of exactly the same runtime class, so a
        // subclass instance never matches its parent. Lines and arcs are compared by identityHash
        // and pins by id. Example: a TextPin copy made by the confirm item has the source id, so
        // it matches the original. An Annotation of any other type never matches.
        for (Object other : list) {
            if (other != null && measureObject != null && other.getClass() == measureObject.getClass()) {
                if (measureObject instanceof Line) {
                    if (((Line) other).identityHash == ((Line) measureObject).identityHash) {
                        return true;
                    }
                } else if (measureObject instanceof Arc) {
                    if (((Arc) other).identityHash == ((Arc) measureObject).identityHash) {
                        return true;
                    }
                } else if (measureObject instanceof Annotation) {
                    if (measureObject instanceof TextPin) {
                        if (((TextPin) measureObject).id == ((TextPin) other).id) {
                            return true;
                        }
                    } else if (measureObject instanceof AudioPin) {
                        if (((AudioPin) measureObject).id == ((AudioPin) other).id) {
                            return true;
                        }
                    } else if (measureObject instanceof VideoPin && ((VideoPin) measureObject).id == ((VideoPin) other).id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts ASCII digits only. With integerPartOnly, everything from the last separator on is
     * dropped first. For example, "12,345.6" with '.' gives 5 digits for the integer part and 6
     * otherwise. value must not be null.
     */
    public static int countDigits(String value, boolean integerPartOnly, char separator) {
        String text;
        if (integerPartOnly && value.lastIndexOf(separator) != -1) {
            text = value.substring(0, value.lastIndexOf(separator));
        }
        else {
            text = value;
        }
        // The regex strips every non-digit, including signs, spaces, slashes and the separator
        // itself. So "1 1/2" counts 3 digits.
        return text.replaceAll("[^0-9]", "").length();
    }

    /**
     * Restores the captured snapshot. Each original goes to addUnsavedObject, and each edited copy
     * is appended straight into the matching list of the view's sketch. onBackPressed calls this
     * only when both lists are non-empty.
     */
    public final void applyEdits() {
        for (Object original : this.originalObjects) {
            this.measureView.addUnsavedObject(original);
        }
        for (Object edited : this.editedObjects) {
            if (edited instanceof Line) {
                this.measureView.measure.lines.add((Line) edited);
                // Only the line and arc branches trigger a redraw. Pins are appended without
                // calling invalidate here.
                this.measureView.invalidate();
            } else if (edited instanceof Arc) {
                this.measureView.measure.arcs.add((Arc) edited);
                this.measureView.invalidate();
            } else if (edited instanceof Annotation) {
                if (edited instanceof TextPin) {
                    this.measureView.measure.texts.add((TextPin) edited);
                } else if (edited instanceof AudioPin) {
                    this.measureView.measure.audios.add((AudioPin) edited);
                } else if (edited instanceof VideoPin) {
                    this.measureView.measure.videos.add((VideoPin) edited);
                }
            }
        }
        // New list objects are assigned instead of clearing the old ones, so any reference taken
        // earlier, such as one held by a retained MeasureState, keeps its former contents.
        this.originalObjects = new ArrayList<>();
        this.editedObjects = new ArrayList<>();
    }

    /**
     * Showing adds an ImageInfoFragment for imagePath to the back stack, which also fires
     * onBackStackChanged. Hiding pops that entry. Both paths swap which container is visible.
     */
    public final void setInfoVisible(boolean visible) {
        if (visible) {
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", this.imagePath);
            ImageInfoFragment imageInfoFragment = new ImageInfoFragment();
            imageInfoFragment.setArguments(bundle);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.image_info_container, imageInfoFragment, "image_info");
            // The back stack entry lets popBackStack in the hide path remove the fragment. Because
            // the count rises above zero, onBackStackChanged also hides the options menu.
            transaction.addToBackStack(null);
            transaction.commit();
            // The image area and the info area swap places.
            this.mainContainer.setVisibility(View.GONE);
            this.infoContainer.setVisibility(View.VISIBLE);
            this.infoVisible = visible;
            return;
        }
        this.mainContainer.setVisibility(View.VISIBLE);
        this.infoContainer.setVisibility(View.GONE);
        getSupportFragmentManager().popBackStack();
        this.infoVisible = visible;
        // visible is false on this path, so this line allows the options menu to be inflated
        // again.
        this.hideOptionsMenu = visible;
    }

    public final char getDecimalSeparator() {
        // Depends on numberFormat having been set by the tablet unit dialog, and on that format
        // being a DecimalFormat.
        return ((DecimalFormat) this.numberFormat).getDecimalFormatSymbols().getDecimalSeparator();
    }

    /**
     * Passing null matches no menu, so every main menu and sub menu hides. The metrics and pins
     * buttons are also deselected.
     */
    public final void resetMenus() {
        showSubMenu(null);
        showMainMenu(null);
        clearButtonSelection();
    }

    /**
     * Binds the views and loads state from one of two sources. With a null state it reads the
     * intent extras and the files. Otherwise it copies every field back from the retained
     * MeasureState. After that it builds the menus and the color and unit buttons, then reopens
     * any text input or info panel the state recorded.
     */
    public final void setupViews(MeasureState measureState) {
        boolean freshStart;
        MeasureImageView measureImageView = (MeasureImageView) findViewById(R.id.image_details_measureview);
        this.measureView = measureImageView;
        measureImageView.setListener(this);
        if (this.isTablet) {
            this.measureView.setOnClickListener(this);
        }
        this.measureView.setMode(MeasureMode.PANZOOM);
        boolean showInfo = true;
        // A null state means a fresh launch. A non-null state comes from
        // onRetainCustomNonConfigurationInstance after a configuration change.
        if (measureState == null) {
            freshStart = true;
        } else {
            freshStart = false;
        }
        if (freshStart) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                // Without extras the activity finishes before any menu field is bound, so nothing
                // below runs.
                finish();
                return;
            }
            this.imagePath = extras.getString("imagePath");
            String string = extras.getString("jsonPath");
            this.jsonPath = string;
            if (TextUtils.isEmpty(string)) {
                try {
                    // If the path cannot be derived, the activity finishes, because later saves
                    // need a JSON path.
                    this.jsonPath = StorageUtils.getJsonPath(this.imagePath, StorageUtils.useAppStorage(getApplicationContext()));
                } catch (Exception e) {
                    finish();
                    return;
                }
            }
            this.measureView.setImageBitmap(AppLogger.loadBitmap(1, this.imagePath));
            try {
                this.measure = Sketch.fromJson(DrawingExporter.readJsonFile(this.jsonPath));
            } catch (FileNotFoundException notFound) {
                try {
                    File file = new File(this.jsonPath);
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    Timber.e("Error creating file %s", e.getMessage());
                }
            } catch (IOException e) {
                Timber.e("Error loading file %s", e.getMessage());
            }
            // addedObjects exists only from this point on a fresh start. On a restore it comes
            // from the state's labels.
            this.addedObjects = new ArrayList<>();
            this.measureView.setMeasure(this.measure);
            this.measureView.setMode(MeasureMode.PANZOOM);
        }
        else {
            // The state's field names do not match their contents. keypadHandler carries the view
            // state: payload is the sketch, secondary the unsaved removed objects, tertiary the
            // selection, and primary the mode. These mirror onRetainCustomNonConfigurationInstance
            // field for field.
            TaskHolder holder = measureState.keypadHandler;
            this.measure = (Sketch) holder.payload;
            this.activeObject = measureState.selectedObject;
            this.originalObjects = measureState.points;
            this.editedObjects = measureState.lines;
            this.addedObjects = measureState.labels;
            this.pendingPin = measureState.selection;
            this.imagePath = measureState.inputText;
            this.jsonPath = measureState.unitText;
            this.hasEdits = measureState.pinned;
            this.editingAudio = measureState.dirty;
            this.measureView.setImageBitmap(AppLogger.loadBitmap(1, this.imagePath));
            this.measureView.setMeasure(this.measure);
            this.measureView.setUnsavedRemovedObjects((List) holder.secondary);
            this.measureView.setSelectedObject(holder.tertiary);
            this.measureView.setMode((MeasureMode) holder.primary);
        }
        setTitleFor(AppLogger.getBaseName(this.imagePath));
        this.addMenu = (AnimatedLinearLayout) findViewById(R.id.image_details_menu_add);
        this.editMenu = (AnimatedLinearLayout) findViewById(R.id.image_details_menu_edit);
        this.drawingMenu = (AnimatedLinearLayout) findViewById(R.id.image_details_menu_drawing);
        this.pinsMenu = (AnimatedLinearLayout) findViewById(R.id.image_details_menu_pins);
        this.editValueMenu = (AnimatedLinearLayout) findViewById(R.id.image_details_menu_edit_value);
        this.colorsMenu = (AnimatedLinearLayout) findViewById(R.id.image_details_menu_colors);
        this.unitsMenu = (AnimatedLinearLayout) findViewById(R.id.image_details_menu_units);
        this.renameMenu = (AnimatedLinearLayout) findViewById(R.id.ll_rename_image);
        this.addMenu.setVisibility(View.VISIBLE);
        View title = findViewById(R.id.image_details_button_title);
        this.titleButton = title;
        title.setOnClickListener(this);
        View metrics = findViewById(R.id.image_details_button_metrics);
        this.metricsButton = metrics;
        metrics.setOnClickListener(this);
        View pins = findViewById(R.id.image_details_button_pins);
        this.pinsButton = pins;
        pins.setOnClickListener(this);
        View share = findViewById(R.id.image_details_button_share);
        this.shareButton = share;
        share.setOnClickListener(this);
        View lineValue = findViewById(R.id.image_details_button_line_value);
        this.lineValueButton = lineValue;
        lineValue.setOnClickListener(this);
        View lineColor = findViewById(R.id.image_details_button_line_color);
        this.lineColorButton = lineColor;
        lineColor.setOnClickListener(this);
        View lineUnit = findViewById(R.id.image_details_button_line_unit);
        this.lineUnitButton = lineUnit;
        lineUnit.setOnClickListener(this);
        View lineDelete = findViewById(R.id.image_details_button_line_delete);
        this.lineDeleteButton = lineDelete;
        lineDelete.setOnClickListener(this);
        View single = findViewById(R.id.image_details_button_single);
        this.singleArrowButton = single;
        single.setOnClickListener(this);
        View doubleArrow = findViewById(R.id.image_details_button_double);
        this.doubleArrowButton = doubleArrow;
        doubleArrow.setOnClickListener(this);
        View arc = findViewById(R.id.image_details_button_arc);
        this.arcButton = arc;
        arc.setOnClickListener(this);
        View pinText = findViewById(R.id.image_details_button_pin_text);
        this.pinTextButton = pinText;
        pinText.setOnClickListener(this);
        View pinAudio = findViewById(R.id.image_details_button_pin_audio);
        this.pinAudioButton = pinAudio;
        pinAudio.setOnClickListener(this);
        View pinVideo = findViewById(R.id.image_details_button_pin_video);
        this.pinVideoButton = pinVideo;
        pinVideo.setOnClickListener(this);
        View lineComment = findViewById(R.id.image_details_button_line_comment);
        this.lineCommentButton = lineComment;
        lineComment.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.image_details_menu_colors_inflate_container);
        String[] colorValues = getResources().getStringArray(R.array.line_color_values);
        String[] colorEntries = getResources().getStringArray(R.array.line_color_entries);
        if (colorValues.length == colorEntries.length) {
            // Each color button is tagged with its parsed int color and shares the row width by
            // weight 1/n. Its height is 48 dp converted to pixels. Example: 6 colors at density 2
            // give a weight of about 0.167 and a height of 96 px. A color string that fails to
            // parse is logged and skipped. Nothing is built when the value and entry arrays differ
            // in length.
            float density = getResources().getDisplayMetrics().density;
            for (String colorValue : colorValues) {
                try {
                    int parseColor = Color.parseColor(colorValue);
                    ImageButton imageButton = new ImageButton(this);
                    imageButton.setImageDrawable(new ColorDrawable(parseColor));
                    imageButton.setTag(Integer.valueOf(parseColor));
                    imageButton.setPadding(8, 8, 8, 8);
                    imageButton.setOnClickListener(new MeasureKeypadListener(this, 0));
                    linearLayout.addView(imageButton, new LinearLayout.LayoutParams(0, (int) (48.0f * density), 1.0f / colorValues.length));
                } catch (Exception e) {
                    Timber.e("Error color views %s", e.getMessage());
                }
            }
        }
        this.unitsContainer = (LinearLayout) findViewById(R.id.image_details_menu_units_inflate_container);
        String[] unitValues = getResources().getStringArray(R.array.line_unit_values);
        String[] unitEntries = getResources().getStringArray(R.array.line_unit_entries);
        ImageButton hideUnitsButton = new ImageButton(this);
        hideUnitsButton.setImageResource(R.drawable.vector_ic_units_hide);
        hideUnitsButton.setScaleType(ImageView.ScaleType.CENTER);
        hideUnitsButton.setBackgroundColor(getColor(R.color.measureview_button_color));
        // The hide button is added first, so it sits at child index 0. showSelection highlights
        // index 0 when a line has an empty unit.
        hideUnitsButton.setOnClickListener(new MultiActionClickListener(4, this, hideUnitsButton));
        this.unitsContainer.addView(hideUnitsButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Unit buttons are built only when the value and entry arrays have the same length. The
        // hide button above is added in either case.
        if (unitValues.length == unitEntries.length) {
            for (int i = 0; i < unitValues.length; i++) {
                String unitValue = unitValues[i];
                String unitEntry = unitEntries[i];
                Button button = new Button(this);
                // Each unit button is tagged with its unit value. showSelection matches a line's
                // unit against these tags.
                button.setTag(unitValue);
                button.setText(unitEntry);
                button.setBackgroundColor(getColor(R.color.measureview_button_color));
                button.setTextColor(Color.WHITE);
                button.setOnClickListener(new MultiActionClickListener(5, this, button));
                this.unitsContainer.addView(button, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        this.valueEdit = (EditText) findViewById(R.id.image_details_edit_value);
        this.valueEdit.setOnFocusChangeListener(new FocusChangeHandler(1, this));
        this.valueEdit.setOnEditorActionListener(new EditorActionHandler(1, this));
        this.renameEdit = (EditText) findViewById(R.id.et_rename_image);
        this.renameEdit.setOnFocusChangeListener(this.renameFocusListener);
        this.renameEdit.setOnEditorActionListener(this.renameEditorListener);
        setRenameVisible(false);
        // A selection restored from state replaces the add menu with the selection menus.
        // Otherwise a restored drawing mode other than PANZOOM starts with all menus hidden.
        if (this.measureView.getSelectedObject() != null) {
            this.addMenu.setVisibility(View.GONE);
            showSelection(this.measureView.getSelectedObject());
        } else if (this.measureView.getMode() != MeasureMode.PANZOOM) {
            resetMenus();
        }
        if (!freshStart) {
            Editable inputBuffer = measureState.inputBuffer;
            Editable displayBuffer = measureState.displayBuffer;
            // Reopening goes through onClick first, which fills the field (the file name for
            // rename, or the line's value). The saved buffer is set afterwards, so the user's
            // unfinished text replaces that default.
            if (inputBuffer != null) {
                onClick(this.titleButton);
                this.renameEdit.setText(measureState.inputBuffer);
            } else if (displayBuffer != null) {
                onClick(this.lineValueButton);
                this.valueEdit.setText(displayBuffer);
            }
        }
        this.measureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The info panel is reopened only for a restore whose state recorded it as visible.
        if (freshStart || !measureState.visible) {
            showInfo = false;
        }
        if (showInfo) {
            setInfoVisible(true);
        }
    }

    /**
     * Lines and arcs only join addedObjects, and the menu refresh lets the confirm item appear.
     * Each pin type also joins addedObjects and opens its own activity: a text pin goes to
     * PinTextOverview through showTextPin (request 4), an audio pin to PinAudioOverview (request
     * 1), and a video pin to VideoRecorder (request 2). Every pin case returns the view to
     * PANZOOM. activeObject is set for every type.
     */
    public final void editObject(Object measureObject) {
        if ((measureObject instanceof Line) || (measureObject instanceof Arc)) {
            this.addedObjects.add(measureObject);
            invalidateOptionsMenu();
        }
        this.activeObject = measureObject;
        if (measureObject instanceof TextPin) {
            this.addedObjects.add(measureObject);
            invalidateOptionsMenu();
            showTextPin((TextPin) this.activeObject, false);
            this.measureView.setMode(MeasureMode.PANZOOM);
        }
        if (measureObject instanceof AudioPin) {
            // This is set before the activity starts, so the request-1 result takes the "changed
            // recording" branch.
            this.editingAudio = true;
            startActivityForResult(new Intent(getApplicationContext(), PinAudioOverview.class), 1);
            this.addedObjects.add(measureObject);
            invalidateOptionsMenu();
            this.measureView.setMode(MeasureMode.PANZOOM);
        }
        if (measureObject instanceof VideoPin) {
            startActivityForResult(new Intent(getApplicationContext(), VideoRecorder.class), 2);
            this.addedObjects.add(measureObject);
            invalidateOptionsMenu();
            this.measureView.setMode(MeasureMode.PANZOOM);
        }
    }

    public final void showSelection(Object selectedObject) {
        setRenameVisible(false);
        showSubMenu(null);
        // When there are pending additions but activeObject is not among them and is not a pin,
        // the list is replaced without calling addUnsavedObject, and activeObject is cleared.
        if (!this.addedObjects.contains(this.activeObject) && !this.addedObjects.isEmpty() && !(this.activeObject instanceof Annotation)) {
            this.addedObjects = new ArrayList<>();
            this.activeObject = null;
            invalidateOptionsMenu();
        }
        Button button = (Button) findViewById(R.id.image_details_button_line_unit);
        if (selectedObject != null) {
            // Remembered for the unit picker. It stays at its old value when the selection is
            // null.
            this.isArc = selectedObject instanceof Arc;
            button.setVisibility(View.VISIBLE);
        }
        // With no selection, taps alternate. If the add or edit menu is showing, everything hides.
        // Otherwise the add menu appears, but only while no finger is down on the view.
        if (selectedObject == null) {
            if (this.addMenu.getVisibility() == View.VISIBLE || this.editMenu.getVisibility() == View.VISIBLE) {
                resetMenus();
            }
            else if (!this.measureView.isTouchDown) {
                showMainMenu(this.addMenu);
            }
            return;
        }
        // Anything else that is not a line or an arc ends with all menus reset.
        if (!(selectedObject instanceof Line) && !(selectedObject instanceof Arc)) {
            resetMenus();
            return;
        }
        if (selectedObject instanceof Line) {
            Line line = (Line) selectedObject;
            String value = line.value;
            String unit = line.unit;
            // Clearing and then appending places the cursor after the value. line.unit must not be
            // null for the comparison below.
            this.valueEdit.setText("");
            this.valueEdit.append(value);
            if (this.unitsContainer != null) {
                for (int i = 0; i < this.unitsContainer.getChildCount(); i++) {
                    // Only the unit buttons carry tags. The untagged hide button is highlighted
                    // only through the empty-unit check after this loop.
                    if (unit.equals(this.unitsContainer.getChildAt(i).getTag())) {
                        this.unitsContainer.getChildAt(i).setBackgroundColor(getColor(R.color.unit_selected_button_color));
                    } else {
                        this.unitsContainer.getChildAt(i).setBackgroundColor(getColor(R.color.unit_button_color));
                    }
                }
                if (unit.equals("")) {
                    this.unitsContainer.getChildAt(0).setBackgroundColor(getColor(R.color.unit_selected_button_color));
                }
            }
        }
        if (selectedObject instanceof Arc) {
            Arc arc = (Arc) selectedObject;
            String value = arc.value;
            // An arc with an empty value leaves the field blank. Arcs have no unit, so the unit
            // buttons are left unchanged.
            if (value.length() == 0) {
                this.valueEdit.setText("");
                return;
            } else {
                this.valueEdit.setText("");
                this.valueEdit.append(value);
            }
        }
    }

    /**
     * Keeps the pin for the request-4 result. Text type 2 and the existing flag tell
     * PinTextOverview whether this is a new pin. editObject passes false.
     */
    public final void showTextPin(TextPin textPin, boolean existing) {
        this.pendingPin = textPin;
        startActivityForResult(new Intent(this, PinTextOverview.class).putExtra("EXTRA_TEXT_TYPE", 2).putExtra("EXTRA_PIN_EXISTING", existing).putExtra("EXTRA_PIN_TEXT", textPin.text), 4);
    }

    /**
     * Hands every pending addition to addUnsavedObject, then starts a new empty list and clears
     * activeObject. The menu refresh switches the confirm item back to the info item.
     */
    public final void discardAdded() {
        Iterator<Object> it = this.addedObjects.iterator();
        while (it.hasNext()) {
            this.measureView.addUnsavedObject(it.next());
        }
        this.addedObjects = new ArrayList<>();
        this.activeObject = null;
        invalidateOptionsMenu();
    }

    public final void setTitleFor(String fileName) {
        // A name of exactly 15 characters that contains "_" shows a generic title. Example:
        // "abcdefg_hijklmn" shows the string resource, while "photo" is shown as it is. fileName
        // must not be null.
        if (!(fileName.length() != 15) && fileName.contains("_")) {
            setTitle(getResources().getString(R.string.image_editing));
        } else {
            setTitle(fileName);
        }
    }

    /**
     * At most one of the add, edit and edit-value menus is visible. The chosen one animates in
     * only if it was hidden, so calling twice does not replay the animation. null hides all three.
     */
    public final void showMainMenu(AnimatedLinearLayout animatedLinearLayout) {
        for (AnimatedLinearLayout menu : new AnimatedLinearLayout[]{this.addMenu, this.editMenu, this.editValueMenu}) {
            if (menu == animatedLinearLayout) {
                if (menu.getVisibility() != View.VISIBLE) {
                    menu.startAnimation(menu.showAnimation);
                }
            } else {
                menu.hide();
            }
        }
    }

    /**
     * Showing also shows the rename sub menu, which hides the other sub menus through showSubMenu.
     * Hiding clears focus before GONE so the keyboard focus does not stay on a hidden field.
     */
    public final void setRenameVisible(boolean visible) {
        if (visible) {
            this.renameEdit.setVisibility(View.VISIBLE);
            this.renameEdit.requestFocus();
            showSubMenu(this.renameMenu);
            return;
        }
        this.renameEdit.clearFocus();
        this.renameEdit.setVisibility(View.GONE);
        showSubMenu(null);
    }

    public final void showProgress(boolean visible) {
        findViewById(R.id.progressbar_indicator).setVisibility(visible ? 0 : 8);
    }

    /**
     * This works like showMainMenu, but over the five sub menus. null hides all of them.
     */
    public final void showSubMenu(AnimatedLinearLayout animatedLinearLayout) {
        for (AnimatedLinearLayout menu : new AnimatedLinearLayout[]{this.drawingMenu, this.pinsMenu, this.colorsMenu, this.unitsMenu, this.renameMenu}) {
            if (menu == animatedLinearLayout) {
                if (menu.getVisibility() != View.VISIBLE) {
                    menu.startAnimation(menu.showAnimation);
                }
            } else {
                menu.hide();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of its buttons. "Yes" and "don't
     * show again" go to MeasureDialogListener with modes 1 and 0, and "no" only dismisses.
     * onBackPressed shows it while the MEASUREMENT_WARNING preference is true, which is its
     * default.
     */
    public final void showUnsavedDialog() {
        AppCompatDialog appCompatDialog = new AppCompatDialog(this);
        appCompatDialog.getWindow();
        appCompatDialog.setTitle(android.R.string.dialog_alert_title);
        appCompatDialog.setContentView(R.layout.layout_maesurement_camera_allert_dialog);
        appCompatDialog.setCancelable(false);
        TextView textView = (TextView) appCompatDialog.findViewById(R.id.alert_text_with_tick_mark);
        if (textView != null) {
            textView.setText(getString(R.string.alert_dialog_text_three_part_one) + AndroidUtils.fromHtml("<html>&#10004;</html>") + getString(R.string.alert_dialog_text_three_part_two));
        }
        Button yesButton = (Button) appCompatDialog.findViewById(R.id.button_yes);
        if (yesButton != null) {
            yesButton.setOnClickListener(new MeasureDialogListener(this, appCompatDialog, 1));
        }
        Button noButton = (Button) appCompatDialog.findViewById(R.id.button_no);
        if (noButton != null) {
            noButton.setOnClickListener(v -> appCompatDialog.dismiss());
        }
        Button dontShowAgainButton = (Button) appCompatDialog.findViewById(R.id.button_dont_show_again);
        if (dontShowAgainButton != null) {
            dontShowAgainButton.setOnClickListener(new MeasureDialogListener(this, appCompatDialog, 0));
        }
        appCompatDialog.show();
    }

    public final void startExport(int mode) {
        boolean legacyStorage;
        this.exportMode = mode;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            legacyStorage = true;
        } else {
            legacyStorage = false;
        }
        // Before Android Q, mode 3 needs the write-storage permission. Without it the method asks
        // with code 121 and returns. onRequestPermissionsResult calls startExport(3) again once
        // permission is granted.
        if (mode == 3 && legacyStorage && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 121);
            return;
        }
        showProgress(true);
        boolean appStorage = StorageUtils.useAppStorage(getApplicationContext());
        // The drawing image is loaded, and PictureExportSubscriber receives the result for this
        // mode on the main thread. The subscription is kept so onStop can cancel it.
        this.exportSubscription = this.exporter.loadDrawingImage(this.imagePath, appStorage).observeOn(AndroidSchedulers.mainThread()).subscribe(new PictureExportSubscriber(this, mode));
    }

    public final void clearButtonSelection() {
        this.metricsButton.setSelected(false);
        this.pinsButton.setSelected(false);
    }

    @Override
    public final void onPrepared() {
        showProgress(false);
        // The progress bar always hides, but the export notice is skipped while the activity is
        // finishing.
        if (!isFinishing()) {
            this.exporter.showExportNotice();
        }
    }

    /**
     * Called from the request-7 result. It drops any snapshot, returns to the edit menu and writes
     * the value. The unit is kept only when it is non-null, is not the "no unit" label, and the
     * value is non-empty. Example: value "" with unit "mm" stores unit "". Any exception from the
     * view resets the value to "".
     */
    public final void applyDimension(String value, String unit) {
        this.editedObjects.clear();
        this.originalObjects.clear();
        showSubMenu(null);
        showMainMenu(this.editMenu);
        try {
            this.measureView.setSelectedObjectValue(value);
            if (unit != null && !unit.equals(getString(R.string.no_unit_measurement_camera)) && !TextUtils.isEmpty(value)) {
                this.measureView.setSelectedObjectUnit(unit);
            } else {
                this.measureView.setSelectedObjectUnit("");
            }
        } catch (Exception e) {
            this.measureView.setSelectedObjectValue("");
        }
        this.measureView.setMode(MeasureMode.PANZOOM);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String uri;
        String emptyUri = "";
        // Request codes: 1 audio recording, 2 video recording, 3 move, 4 text pin, 5 video
        // overview, 6 audio overview, 7 unit picker, 8 line comment.
        switch (requestCode) {
            case 1:
                // A failed or cancelled recording, or an activeObject that is not an audio pin,
                // deletes the current selection and clears activeObject.
                if (resultCode != RESULT_OK || intent == null || !(this.activeObject instanceof AudioPin)) {
                    this.activeObject = null;
                    this.measureView.deleteSelected(false);
                    return;
                } else if (this.editingAudio) {
                    ((AudioPin) this.activeObject).uri = intent.getStringExtra("EXTRA_RES_RECORD_CHANGED");
                    return;
                } else {
                    // For a new recording the uri comes from the result data. The overview then
                    // opens under request 6, and that result may remove the pin again.
                    if (intent.getData() != null) {
                        AudioPin audioPin = (AudioPin) this.activeObject;
                        audioPin.uri = intent.getData().toString();
                        this.pendingPin = audioPin;
                        startActivityForResult(new Intent(this, PinAudioOverview.class).putExtra("EXTRA_RECORD_URI_STRING", audioPin.uri), 6);
                        return;
                    }
                    return;
                }
            case 2:
                if (resultCode == RESULT_OK && intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        uri = extras.getString("uri");
                    }
                    else {
                        uri = emptyUri;
                    }
                    // A success that yields no video pin or an empty uri returns without deleting
                    // anything. Only the failure path below deletes the selection.
                    if (!(this.activeObject instanceof VideoPin) || TextUtils.isEmpty(uri)) {
                        return;
                    }
                    VideoPin videoPin = (VideoPin) this.activeObject;
                    videoPin.uri = uri;
                    this.pendingPin = videoPin;
                    startActivityForResult(new Intent(this, PinVideoOverview.class).putExtra("EXTRA_VIDEO_PATH", videoPin.uri), 5);
                    return;
                }
                this.activeObject = null;
                this.measureView.deleteSelected(false);
                return;
            case 3:
                // The image, the JSON file and the companion "_toolbox.jpg" file are moved one by
                // one, so a failed move is logged and the others still happen. jsonPath is
                // rewritten only if its own move succeeded.
                if (resultCode == RESULT_OK && intent != null) {
                    String stringExtra = intent.getStringExtra("path");
                    File file = new File(stringExtra);
                    try {
                        FileUtils.moveFileToDirectory(new File(this.imagePath), file, true);
                    } catch (Exception e) {
                        Timber.e("Error moving file %s", e.getMessage());
                    }
                    try {
                        FileUtils.moveFileToDirectory(new File(this.jsonPath), file, true);
                        this.jsonPath = new File(file, new File(this.jsonPath).getName()).getPath();
                    } catch (Exception e) {
                        Timber.e("Error moving file %s", e.getMessage());
                    }
                    try {
                        // The companion path is built from the old imagePath, so this move must
                        // run before imagePath is reassigned below.
                        FileUtils.moveFileToDirectory(new File(this.imagePath.replace(".jpg", "_toolbox.jpg")), file, true);
                    } catch (Exception e) {
                        Timber.e("Error moving file %s", e.getMessage());
                    }
                    // The new path is the target directory followed by the old path's tail from
                    // lastIndexOf(47), including that character. This is assigned even if the
                    // image move failed.
                    this.imagePath = Strings.newBuilder(stringExtra).append(this.imagePath.substring(this.imagePath.lastIndexOf(47))).toString();
                    return;
                }
                return;
            case 4:
                if (resultCode == RESULT_OK && intent != null && this.pendingPin != null) {
                    // A deletion removes the selection when activeObject is set. Otherwise the pin
                    // goes to addUnsavedObject. Any other success copies the returned text onto
                    // the pending text pin.
                    if (intent.getBooleanExtra("EXTRA_PIN_DELETED", false)) {
                        if (this.activeObject != null) {
                            this.activeObject = null;
                            this.measureView.deleteSelected(false);
                        } else {
                            this.measureView.addUnsavedObject(this.pendingPin);
                        }
                        invalidateOptionsMenu();
                    } else {
                        String pinText = intent.getStringExtra("EXTRA_PIN_TEXT");
                        Annotation annotation = this.pendingPin;
                        if (annotation instanceof TextPin) {
                            ((TextPin) annotation).text = pinText;
                        }
                    }
                }
                this.pendingPin = null;
                return;
            case 5:
                if (resultCode == RESULT_OK && intent != null && this.pendingPin != null) {
                    // A deletion hands the pending pin to addUnsavedObject. Otherwise a non-null
                    // new uri replaces the video pin's uri.
                    if (intent.getBooleanExtra("EXTRA_RESULT_DELETED", false)) {
                        this.measureView.addUnsavedObject(this.pendingPin);
                    } else {
                        String videoUri = intent.getStringExtra("EXTRA_NEW_VIDEO_URI");
                        if (videoUri != null) {
                            Annotation annotation = this.pendingPin;
                            if (annotation instanceof VideoPin) {
                                ((VideoPin) annotation).uri = videoUri;
                            }
                        }
                    }
                }
                this.pendingPin = null;
                return;
            case 6:
                if (resultCode == RESULT_OK && intent != null && this.pendingPin != null) {
                    // Only a deletion is acted on. A successful result without the deleted flag
                    // leaves the audio pin as it is.
                    if (intent.getBooleanExtra("EXTRA_RES_RECORD_DELETED", false)) {
                        this.measureView.addUnsavedObject(this.pendingPin);
                    }
                }
                this.pendingPin = null;
                return;
            case 7:
                if (resultCode == RESULT_OK && intent != null) {
                    applyDimension(intent.getStringExtra("REQ_DIM_UNIT_EDIT_PHOTO"), intent.getStringExtra("REQ_DIM_UNIT_MEASURE_PHOTO"));
                    return;
                }
                return;
            case 8:
                if (resultCode == RESULT_OK && intent != null) {
                    // A deleted comment is stored as an empty string, not removed.
                    if (intent.getBooleanExtra("EXTRA_PIN_DELETED", false)) {
                        this.measureView.setSelectedObjectComment("");
                        return;
                    }
                    this.measureView.setSelectedObjectComment(intent.getStringExtra("EXTRA_PIN_TEXT"));
                    return;
                }
                return;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                return;
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            // While the info panel is open, back only closes it.
            if (this.infoVisible) {
                setInfoVisible(false);
                invalidateOptionsMenu();
                return;
            }
            // The quick exit needs no pending additions, no removals waiting in the view, and
            // snapshot lists that either differ in size or are equal. Example: two empty lists are
            // equal, so a session with nothing pending leaves at once. The result always names the
            // companion "_toolbox.jpg" path.
            if ((this.editedObjects.size() != this.originalObjects.size() || this.editedObjects.equals(this.originalObjects)) && this.addedObjects.isEmpty() && this.measureView.getUnsavedRemovedObjects().isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("path", this.imagePath.replace(".jpg", "_toolbox.jpg"));
                setResult(RESULT_OK, intent);
                super.onBackPressed();
                return;
            }
            // The preference defaults to true, so the dialog appears and the activity stays open
            // until the user chooses.
            if (getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("MEASUREMENT_WARNING", true)) {
                showUnsavedDialog();
                return;
            }
            // With the warning turned off, pending additions are discarded, a snapshot is applied,
            // and the view's unsaved objects are saved before the activity leaves with the same
            // result.
            if (!this.addedObjects.isEmpty()) {
                discardAdded();
            }
            if (!this.originalObjects.isEmpty() && !this.editedObjects.isEmpty()) {
                applyEdits();
            }
            this.measureView.saveUnsavedObjects();
            Intent intent = new Intent();
            intent.putExtra("path", this.imagePath.replace(".jpg", "_toolbox.jpg"));
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        } catch (Exception e) {
            Timber.e("Error navigating back %s", e.getMessage());
        }
    }

    @Override
    public final void onBackStackChanged() {
        this.hideOptionsMenu = getSupportFragmentManager().getBackStackEntryCount() > 0;
        invalidateOptionsMenu();
    }

    /**
     * Dispatches on view identity. Each branch sets up menus, and most of them return right away.
     */
    @Override
    public void onClick(View view) {
        MeasureImageView measureImageView = this.measureView;
        ArrayList<Integer> excludedOptions = null;
        if (view == this.titleButton) {
            clearButtonSelection();
            resetMenus();
            String path = this.imagePath;
            // Takes the path before lastIndexOf(46), splits it on "/" and keeps the last piece.
            // The loop assigns only the final index. An empty piece leaves the edit's earlier text
            // in place.
            String[] parts = path.substring(0, path.lastIndexOf(46)).split("/");
            String fileName = "";
            for (int i = 0; i < parts.length; i++) {
                if (i == parts.length - 1) {
                    fileName = parts[i];
                }
            }
            if (!fileName.isEmpty()) {
                this.renameEdit.setText(fileName);
                this.renameEdit.setSelection(fileName.length());
            }
            setRenameVisible(true);
            // The runnable is posted, so it runs after the rename field's pending layout work.
            this.renameEdit.post(new DispatchRunnable(4, this));
            return;
        }
        if (view == this.metricsButton) {
            clearButtonSelection();
            this.metricsButton.setSelected(true);
            showSubMenu(this.drawingMenu);
            return;
        }
        if (view == this.pinsButton) {
            clearButtonSelection();
            this.pinsButton.setSelected(true);
            showSubMenu(this.pinsMenu);
            return;
        }
        if (view == this.shareButton) {
            clearButtonSelection();
            showSubMenu(null);
            this.measureView.setMode(MeasureMode.PANZOOM);
            // The sheet is built only while the activity is alive and no fragment tagged "export"
            // exists.
            if (!isFinishing() && getSupportFragmentManager().findFragmentByTag("export") == null) {
                Object[] options = {ExportOption.EXPORT_FILES, ExportOption.SAVE_LOCALLY};
                ArrayList<Object> optionList = new ArrayList<>(2);
                for (int i = 0; i < 2; i++) {
                    Object option = options[i];
                    Objects.requireNonNull(option);
                    optionList.add(option);
                }
                Iterable iterable = Collections.unmodifiableList(optionList);
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_TITLE", null);
                bundle.putString("EXTRA_SUBTITLE", null);
                if (iterable != null) {
                    excludedOptions = new ArrayList<>();
                    // Both listed options are passed by ordinal under EXTRA_EXCLUDED_OPTIONS. The
                    // chosen option is handed to ResultHandler(2, this).
                    for (ExportOption exportOption : (Iterable<ExportOption>) iterable) {
                        excludedOptions.add(Integer.valueOf(exportOption.ordinal()));
                    }
                }
                bundle.putIntegerArrayList("EXTRA_EXCLUDED_OPTIONS", excludedOptions);
                ExportOptionsFragment exportOptionsFragment = new ExportOptionsFragment();
                exportOptionsFragment.setArguments(bundle);
                exportOptionsFragment.onOptionSelected = new ResultHandler(2, this);
                exportOptionsFragment.show(getSupportFragmentManager(), "MeasureCameraExportMethodBottomSheetDialog");
                return;
            }
        } else {
            // A tap on the image toggles between the main and the edit menus.
            if (view == measureImageView || view == null) {
                // An open value editor returns to the edit menu. Otherwise the add menu shows and
                // any rename input closes. Both paths go back to PANZOOM.
                if (this.editValueMenu.getVisibility() == View.VISIBLE) {
                    showSubMenu(null);
                    showMainMenu(this.editMenu);
                    this.measureView.setMode(MeasureMode.PANZOOM);
                    return;
                }
                showSubMenu(null);
                showMainMenu(this.addMenu);
                this.measureView.setMode(MeasureMode.PANZOOM);
                setRenameVisible(false);
                return;
            }
            if (view == this.lineValueButton) {
                showSubMenu(null);
                showMainMenu(this.editValueMenu);
                // The options menu hides while the value is typed. A failure to show the soft
                // keyboard is logged and the menus stay open.
                this.hideOptionsMenu = true;
                invalidateOptionsMenu();
                this.valueEdit.requestFocus();
                try {
                    ((InputMethodManager) getSystemService("input_method")).showSoftInput(this.valueEdit, 0);
                    return;
                } catch (Exception e) {
                    Timber.e("Error showing keyboard %s", e.getMessage());
                    return;
                }
            }
            if (view == this.lineColorButton) {
                showSubMenu(this.colorsMenu);
                return;
            }
            if (view == this.lineDeleteButton) {
                measureImageView.deleteSelected(true);
                return;
            }
            if (view == this.lineUnitButton) {
                if (this.isTablet) {
                    // Captured before the dialog is built, so the unit list can be hidden for an
                    // arc.
                    boolean arcSelected = this.isArc;
                    this.unitDialog = new Dialog(this);
                    this.unitDialog.requestWindowFeature(1);
                    this.unitDialog.setCancelable(true);
                    this.unitDialog.setContentView(R.layout.quickaction);
                    Dialog dialog = this.unitDialog;
                    String savedUnit = PreferenceManager.getDefaultSharedPreferences(this).getString("measurement_unit", "");
                    if (this.measureView.getSelectedObject() != null) {
                        this.selectedUnit = this.measureView.getSelectedObjectUnit();
                        this.selectedValue = this.measureView.getSelectedObjectValue();
                    } else {
                        this.selectedUnit = "";
                        this.selectedValue = "";
                    }
                    // A value without a unit shows the "no unit" label. A saved unit preference
                    // wins only when there is no value. Example: value "", preference "cm" selects
                    // "cm". Value "12", unit "" selects the label.
                    if (!TextUtils.isEmpty(this.selectedValue) && TextUtils.isEmpty(this.selectedUnit)) {
                        this.selectedUnit = getString(R.string.no_unit_measurement_camera);
                    }
                    if (!TextUtils.isEmpty(savedUnit) && TextUtils.isEmpty(this.selectedValue)) {
                        this.selectedUnit = savedUnit;
                    }
                    ListView unitList = (ListView) dialog.findViewById(R.id.converter_unit_select1);
                    ImageView cancelView = (ImageView) dialog.findViewById(R.id.ivCancelTabletUnits);
                    ImageView acceptView = (ImageView) dialog.findViewById(R.id.ivAcceptTabletUnits);
                    String[] unitEntries = getResources().getStringArray(R.array.line_unit_entries);
                    String[] noUnit = {getString(R.string.no_unit_measurement_camera)};
                    // The "no unit" label takes slot 0 and the entries shift up by one. Example: 5
                    // entries give a list of 6.
                    String[] units = new String[unitEntries.length + 1];
                    units[0] = noUnit[0];
                    int length = unitEntries.length;
                    int index = 1;
                    for (int i = 0; i < length; i++) {
                        units[index] = unitEntries[i];
                        index++;
                    }
                    Locale locale = LocaleUtils.getLocale(this);
                    // The keypad uses the app locale, or the default locale when none is set. It
                    // allows 99 digits and is seeded with the current value.
                    this.numberFormat = NumberFormat.getInstance(locale == null ? Locale.getDefault() : locale);
                    this.maxInputLength = 99;
                    this.inputBuilder = new StringBuilder(99);
                    this.inputField = (FitTextView) dialog.findViewById(R.id.tvDimensionCameraUnit);
                    this.inputField.setText(this.selectedValue);
                    this.inputBuilder.append(this.selectedValue);
                    UnitListAdapter unitListAdapter = new UnitListAdapter(this, this, units);
                    unitList.setOnItemClickListener(new ReportItemClickListener(this, unitListAdapter, 2));
                    unitList.setAdapter(unitListAdapter);
                    this.inputField.setOnLongClickListener(new LongClickActionListener(this, 2));
                    int[] keyIds = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                            R.id.button7, R.id.button8, R.id.button9, R.id.button0, R.id.buttonC, R.id.buttonCE,
                            R.id.buttonDec, R.id.buttonInv, R.id.buttonSpace, R.id.buttonHide};
                    // All 16 keys, digits and the control keys alike, route through
                    // keypadListener.
                    for (int i = 0; i < 16; i++) {
                        dialog.findViewById(keyIds[i]).setOnClickListener(this.keypadListener);
                    }
                    ((TextView) dialog.findViewById(R.id.buttonInv)).setText(getString(R.string.measuring_camera_fractions));
                    cancelView.setOnClickListener(new MeasureDialogButtonListener(this, 0));
                    acceptView.setOnClickListener(new MeasureDialogButtonListener(this, 1));
                    if (this.unitDialog.getWindow() != null) {
                        this.unitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    // For an arc only the keypad value can be edited, because the unit list is
                    // hidden.
                    if (arcSelected) {
                        View unitListView = (ListView) this.unitDialog.findViewById(R.id.converter_unit_select1);
                        if (unitListView != null) {
                            unitListView.setVisibility(View.GONE);
                        }
                    }
                    this.unitDialog.show();
                    resetMenus();
                    return;
                }
                // On phones the picker opens under request 7 with the arc flag and the current
                // value and unit. Its result goes to applyDimension.
                Intent intent = new Intent(getApplicationContext(), ImageDetailsUnitPicker.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("itsArc", this.isArc);
                bundle.putString("dimension_value", this.measureView.getSelectedObjectValue());
                bundle.putString("dimension_unit", this.measureView.getSelectedObjectUnit());
                intent.putExtras(bundle);
                startActivityForResult(intent, 7);
                return;
            }
            if (view == this.singleArrowButton) {
                // The tooltip shows when global tips are on, or on first use, since the first-use
                // flag defaults to true. The flag is then written false, so later taps show it
                // only while global tips stay on. The same pattern repeats for each tool below.
                if (getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIPS", false)
                        || getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIP_SINGLE_FIRST", true)) {
                    TooltipFragment.show(getSupportFragmentManager(), getString(R.string.line_notes_tooltip));
                    PreferenceConnector.writeBoolean(this, "NOTEPAD_TIP_SINGLE_FIRST", false);
                }
                this.measureView.setMode(MeasureMode.ADD_LINE_SINGLE_ARROW);
                resetMenus();
                return;
            }
            if (view == this.doubleArrowButton) {
                if (getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIPS", false)
                        || getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIP_DOUBLE_FIRST", true)) {
                    TooltipFragment.show(getSupportFragmentManager(), getString(R.string.line_notes_tooltip));
                    PreferenceConnector.writeBoolean(this, "NOTEPAD_TIP_DOUBLE_FIRST", false);
                }
                this.measureView.setMode(MeasureMode.ADD_LINE_DOUBLE_ARROW);
                resetMenus();
                return;
            }
            if (view == this.arcButton) {
                if (getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIPS", false)
                        || getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIP_ARC_FIRST", true)) {
                    TooltipFragment.show(getSupportFragmentManager(), getString(R.string.angle_notes_tooltip));
                    PreferenceConnector.writeBoolean(this, "NOTEPAD_TIP_ARC_FIRST", false);
                }
                this.measureView.setMode(MeasureMode.ADD_ARC);
                resetMenus();
                return;
            }
            if (view == this.pinTextButton) {
                if (getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIPS", false)
                        || getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIP_TEXT_FIRST", true)) {
                    TooltipFragment.show(getSupportFragmentManager(), getString(R.string.text_notes_tooltip));
                    PreferenceConnector.writeBoolean(this, "NOTEPAD_TIP_TEXT_FIRST", false);
                }
                this.measureView.setMode(MeasureMode.ADD_TEXT);
                resetMenus();
                return;
            }
            if (view == this.pinAudioButton) {
                if (getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIPS", false)
                        || getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIP_AUDIO_FIRST", true)) {
                    TooltipFragment.show(getSupportFragmentManager(), getString(R.string.audio_notes_tooltip));
                    PreferenceConnector.writeBoolean(this, "NOTEPAD_TIP_AUDIO_FIRST", false);
                }
                this.measureView.setMode(MeasureMode.ADD_AUDIO);
                resetMenus();
                return;
            }
            if (view == this.pinVideoButton) {
                if (getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIPS", false)
                        || getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("NOTEPAD_TIP_VIDEO_FIRST", true)) {
                    // The video tooltip joins two strings and a bold hint heading as HTML.
                    TooltipFragment.show(getSupportFragmentManager(),
                            AndroidUtils.fromHtml(getString(R.string.video_notes_tooltip1) + "<br/><br/> <b>"
                            + getString(R.string.hint) + ":</b><br/>" + getString(R.string.video_notes_tooltip2)));
                    PreferenceConnector.writeBoolean(this, "NOTEPAD_TIP_VIDEO_FIRST", false);
                }
                this.measureView.setMode(MeasureMode.ADD_VIDEO);
                resetMenus();
                return;
            }
            if (view == this.lineCommentButton) {
                // The comment editor uses text type 1 and counts as existing when the comment is
                // non-empty. Its result returns under request 8.
                String selectedObjectComment = measureImageView.getSelectedObjectComment();
                startActivityForResult(new Intent(this, PinTextOverview.class).putExtra("EXTRA_TEXT_TYPE", 1)
                        .putExtra("EXTRA_PIN_EXISTING", !TextUtils.isEmpty(selectedObjectComment))
                        .putExtra("EXTRA_PIN_TEXT", selectedObjectComment), 8);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The containers and the exporter must exist before setupViews, because setInfoVisible and
        // the export path use them.
        super.onCreate(bundle);
        setContentView(R.layout.image_details);
        this.isTablet = getResources().getBoolean(R.bool.isTablet);
        this.exporter = new DrawingExporter(getApplicationContext(), this, this);
        setupToolbar();
        setTitle(getTitle());
        setHomeAsUpEnabled(true);
        this.mainContainer = (RelativeLayout) findViewById(R.id.image_details_container);
        this.infoContainer = (FrameLayout) findViewById(R.id.image_info_container);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Only a MeasureState from a configuration change restores the screen. Anything else
        // starts fresh from the intent.
        Object lastCustomNonConfigurationInstance = getLastCustomNonConfigurationInstance();
        if (lastCustomNonConfigurationInstance instanceof MeasureState) {
            setupViews((MeasureState) lastCustomNonConfigurationInstance);
            return;
        }
        setupViews(null);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true with no inflated items leaves the toolbar without the info and confirm
        // items.
        if (!this.hideOptionsMenu) {
            getMenuInflater().inflate(R.menu.image_details, menu);
        }
        return true;
    }

    /**
     * Refuses input when the digit limit is reached, when a fraction ("/") is present, or when a
     * double space is present. The separator is added only once, with a leading "0" if there are
     * no digits yet. Example with '.': "" becomes "0." and "12" becomes "12.".
     */
    public void onKeyDecimalPointClicked(View view) {
        String current = this.inputBuilder.toString();
        // The first count uses '.' without integerPartOnly, so it counts every digit whatever the
        // locale separator is.
        if (countDigits(this.inputBuilder.toString(), false, '.') >= this.maxInputLength || countDigits(current, true, getDecimalSeparator()) >= this.maxInputLength || current.contains("/") || current.contains("  ")) {
            return;
        }
        if (this.inputBuilder.indexOf(String.valueOf(getDecimalSeparator())) < 0) {
            if (countDigits(this.inputBuilder.toString(), false, '.') == 0) {
                this.inputBuilder.append('0');
            }
            this.inputBuilder.append(getDecimalSeparator());
            this.inputField.setText(this.inputBuilder);
        }
    }

    /**
     * Each key's digit is its view tag. A lone "0" is replaced by a non-zero digit and stays "0"
     * for another zero. Otherwise the digit is appended. Example: "0" then "7" gives "7", and "12"
     * then "3" gives "123".
     */
    public void onKeyDigitClicked(View view) {
        String shown = this.inputField.getText().toString();
        if (countDigits(this.inputBuilder.toString(), false, '.') >= this.maxInputLength || countDigits(shown, true, getDecimalSeparator()) >= this.maxInputLength) {
            return;
        }
        String digit = (String) view.getTag();
        if (this.inputBuilder.toString().equals("0")) {
            if (!digit.equals("0")) {
                this.inputBuilder.replace(0, 1, digit);
            }
        } else {
            this.inputBuilder.append(digit);
        }
        this.inputField.setText(this.inputBuilder);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While the action bar is hidden, back only shows it again.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportActionBar() != null && !getSupportActionBar().isShowing()) {
            getSupportActionBar().show();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // MENU clears the editor.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSelection(null);
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            // With pending work, every added object goes to addUnsavedObject. Those also found in
            // both snapshot lists are passed twice, once in the first loop. The list is then
            // cleared, the view saves its unsaved objects, and the icon switches back. At root,
            // nothing pending finishes the activity, while pending additions are discarded
            // instead.
            if (!this.isAtRoot) {
                // Iterates over a copy, so the later loop and clear cannot disturb this pass.
                for (Object added : new ArrayList<>(this.addedObjects)) {
                    if (this.originalObjects.contains(added) && this.editedObjects.contains(added)) {
                        this.measureView.addUnsavedObject(added);
                    }
                }
                Iterator<Object> it = this.addedObjects.iterator();
                while (it.hasNext()) {
                    this.measureView.addUnsavedObject(it.next());
                }
                this.addedObjects.clear();
                this.measureView.invalidate();
                this.measureView.saveUnsavedObjects();
                if (getSupportActionBar() != null) {
                    this.isAtRoot = true;
                    getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back);
                }
                resetMenus();
                return true;
            } else if (this.addedObjects.isEmpty()) {
                finish();
                return true;
            } else {
                discardAdded();
                resetMenus();
                // Discarding also closes an open info panel, and the activity stays open.
                if (this.infoVisible) {
                    setInfoVisible(false);
                    return true;
                }
                return true;
            }
        } else if (menuItem.getItemId() == R.id.menu_image_details_info) {
            setInfoVisible(true);
            return true;
        } else if (menuItem.getItemId() == R.id.menu_image_details_confirm) {
            showMainMenu(null);
            showSubMenu(null);
            MeasureImageView measureImageView = this.measureView;
            // With edits, the selection is captured. Each copy keeps the source identity, the live
            // object goes to originalObjects, and the view then saves its unsaved objects.
            if (this.hasEdits) {
                this.hasEdits = false;
                invalidateOptionsMenu();
                this.editedObjects.clear();
                this.originalObjects.clear();
                Object selectedObject = this.measureView.getSelectedObject();
                if (selectedObject instanceof Line) {
                    Line line = (Line) selectedObject;
                    // Each copy keeps the source id, so containsObject can match it against
                    // the original.
                    Line copy = new Line(new Point2(line.getStartPoint().posX, line.getStartPoint().posY), new Point2(line.getEndPoint().posX, line.getEndPoint().posY), line.value, line.unit, line.arrow, line.color, line.identityHash);
                    copy.comment = line.comment;
                    this.editedObjects.add(copy);
                } else if (selectedObject instanceof Arc) {
                    Arc arc = (Arc) selectedObject;
                    this.editedObjects.add(new Arc(new Point2(arc.getStartPoint().posX, arc.getStartPoint().posY), new Point2(arc.getMiddlePoint().posX, arc.getMiddlePoint().posY), new Point2(arc.getEndPoint().posX, arc.getEndPoint().posY), arc.value, arc.color, arc.identityHash));
                } else if (selectedObject instanceof TextPin) {
                    TextPin textPin = (TextPin) selectedObject;
                    this.editedObjects.add(new TextPin(textPin.posX, textPin.posY, textPin.text, textPin.id));
                } else if (selectedObject instanceof AudioPin) {
                    AudioPin audioPin = (AudioPin) selectedObject;
                    this.editedObjects.add(new AudioPin(audioPin.posX, audioPin.posY, audioPin.uri, audioPin.id));
                } else if (selectedObject instanceof VideoPin) {
                    VideoPin videoPin = (VideoPin) selectedObject;
                    this.editedObjects.add(new VideoPin(videoPin.posX, videoPin.posY, videoPin.uri, videoPin.id));
                }
                this.originalObjects.add(this.measureView.getSelectedObject());
                this.measureView.saveUnsavedObjects();
            }
            // The view's drag point and selection are cleared directly after the snapshot above.
            measureImageView.dragPoint = null;
            measureImageView.selectedObject = null;
            measureImageView.invalidate();
            this.activeObject = null;
            this.addedObjects = new ArrayList<>();
            invalidateOptionsMenu();
            // The selection was just cleared, so this runs the null branch of showSelection.
            showSelection(this.measureView.getSelectedObject());
            this.measureView.setMode(MeasureMode.PANZOOM);
            try {
                // The whole sketch is serialized and copied to jsonPath in 4096-character chunks.
                // The try-with-resources block closes the writer even when a write fails.
                String json = this.measureView.getMeasure().toJson().toString();
                File file = new File(this.jsonPath);
                StringReader stringReader;
                try (Writer writer = new FileWriter(file)) {
                    stringReader = new StringReader(json);
                    char[] buffer = new char[4096];
                    while (true) {
                        int read = stringReader.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        writer.write(buffer, 0, read);
                    }
                }
                stringReader.close();
                File toolboxFile = new File(this.imagePath.replace(".jpg", "_toolbox.jpg"));
                // After a save, an existing companion "_toolbox.jpg" file is deleted. Every path
                // through this item returns true.
                if (toolboxFile.exists()) {
                    toolboxFile.delete();
                    return true;
                }
            } catch (IOException e) {
                Timber.e("Error saving JSON %s", e.getMessage());
                return true;
            }
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem infoItem = menu.findItem(R.id.menu_image_details_info);
        MenuItem confirmItem = menu.findItem(R.id.menu_image_details_confirm);
        if (infoItem != null && confirmItem != null) {
            ArrayList<Object> arrayList = this.addedObjects;
            // A null list counts as empty. With nothing pending the info item shows and isAtRoot
            // becomes true. Otherwise confirm shows.
            if ((arrayList == null || arrayList.isEmpty()) && !this.hasEdits) {
                infoItem.setVisible(true);
                confirmItem.setVisible(false);
                this.isAtRoot = true;
            } else {
                infoItem.setVisible(false);
                confirmItem.setVisible(true);
                this.isAtRoot = false;
            }
        }
        if (getSupportActionBar() != null) {
            // The home icon matches isAtRoot: a back arrow at root and an abort icon while work is
            // pending.
            if (this.isAtRoot) {
                getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 121 restarts an export, and a denial falls through to super.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant for any other request code is consumed without further action.
            if (requestCode == 121) {
                startExport(3);
                return;
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On tablets each resume adds another global layout listener to the container.
        if (this.isTablet) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.image_details_container);
            this.tabletContainer = relativeLayout;
            relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(1, this));
        }
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Stores the activity fields and the view state that setupViews reads back, under the same
        // field names.
        MeasureState measureState = new MeasureState();
        measureState.selectedObject = this.activeObject;
        measureState.points = this.originalObjects;
        measureState.lines = this.editedObjects;
        measureState.labels = this.addedObjects;
        measureState.selection = this.pendingPin;
        measureState.inputText = this.imagePath;
        measureState.unitText = this.jsonPath;
        measureState.pinned = this.hasEdits;
        measureState.dirty = this.editingAudio;
        MeasureImageView measureImageView = this.measureView;
        TaskHolder holder = new TaskHolder(2);
        holder.primary = measureImageView.getMode();
        holder.tertiary = measureImageView.getSelectedObject();
        holder.secondary = measureImageView.getUnsavedRemovedObjects();
        holder.payload = measureImageView.getMeasure();
        measureState.keypadHandler = holder;
        // A text buffer is kept only while its input is visible. setupViews reopens the matching
        // editor only for a non-null buffer.
        measureState.inputBuffer = this.renameEdit.getVisibility() == View.VISIBLE ? this.renameEdit.getText() : null;
        measureState.displayBuffer = this.editValueMenu.getVisibility() == View.VISIBLE ? this.valueEdit.getText() : null;
        measureState.visible = this.infoVisible;
        return measureState;
    }

    @Override
    public final void onStop() {
        // Stopping cancels a running export, so PictureExportSubscriber receives nothing more, and
        // the progress bar hides.
        super.onStop();
        showProgress(false);
        Subscription subscription = this.exportSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
            this.exportSubscription = null;
        }
    }

    @Override
    public final void onFinished() {
        // The export has ended, so the progress bar is hidden.
        showProgress(false);
    }
}
