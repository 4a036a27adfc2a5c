/*
 * Edits a photo's dimension label with an on-screen keypad and lets the user choose a unit for it.
 * The value, the unit and an arc flag come from the intent extras, or from saved state after
 * recreation. Each key edits the currentInput builder, and the builder is then copied into
 * dimensionView, so the two stay equal. Input can be a decimal with the locale separator, a
 * fraction with "/", or a whole number followed by two spaces; the key handlers refuse mixing
 * these forms. Done returns the text and the chosen unit, and remembers the unit under
 * "measurement_unit" as the default for next time.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import app.listeners.LongClickActionListener;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.view.FitTextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import locale.LocaleUtils;

import de.veldalin.bosch.toolbox2.converter.model.UnitSpinnerAdapter;

public class ImageDetailsUnitPicker extends DefaultToolbarActivity implements View.OnClickListener {
    public StringBuilder currentInput;
    public FitTextView dimensionView;
    public String dimensionValue;
    public String dimensionUnit;
    public boolean isArc;
    public NumberFormat numberFormat;
    /**
     * Caps the digit count checked by the digit and decimal keys; onCreate sets it to 99.
     */
    public int maxLength;
    public Spinner unitSpinner;
    public Toast toast;

    /**
     * The separator follows the locale chosen in onCreate, for example ',' for German and '.' for
     * English.
     */
    public final char getDecimalSeparator() {
        return ((DecimalFormat) this.numberFormat).getDecimalFormatSymbols().getDecimalSeparator();
    }

    // Counts the digits 0-9, optionally only those before the last occurrence of the given character.
    public static int countDigits(String text, boolean untilLast, char c) {
        if (untilLast && text.lastIndexOf(c) != -1) {
            text = text.substring(0, text.lastIndexOf(c));
        }
        return text.replaceAll("[^0-9]", "").length();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // All ten digit buttons share one handler, which reads the digit to add from the button's
        // tag.
        if (id == R.id.button1 || id == R.id.button2 || id == R.id.button3 || id == R.id.button4 || id == R.id.button5 || id == R.id.button6 || id == R.id.button7 || id == R.id.button8 || id == R.id.button9 || id == R.id.button0) {
            onKeyDigitClicked(view);
        } else if (id == R.id.buttonC) {
            onKeyCClicked(view);
        } else if (id == R.id.buttonCE) {
            onKeyCEClicked(view);
        } else if (id == R.id.buttonDec) {
            onKeyDecimalPointClicked(view);
        } else {
            // The fraction key works only for non-arcs, only after at least one character, only
            // once, and only without a decimal separator. It is allowed after the double space, so
            // "1  3/4" is possible.
            if (id == R.id.buttonInv) {
                String text = this.dimensionView.getText().toString();
                if (!this.isArc && !TextUtils.isEmpty(text) && !text.contains("/") && text.indexOf(getDecimalSeparator()) == -1) {
                    this.currentInput.append("/");
                    this.dimensionView.setText(this.currentInput);
                }
            } else if (id == R.id.buttonSpace) {
                String text = this.dimensionView.getText().toString();
                // The double space marks a whole number before a fraction. It is allowed once, and
                // only before any separator or slash.
                if (!this.isArc && !TextUtils.isEmpty(text) && text.indexOf(getDecimalSeparator()) == -1 && !text.contains("/") && !text.contains("  ")) {
                    this.currentInput.append("  ");
                    this.dimensionView.setText(this.currentInput);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Ends up as the spinner index chosen by the unit search below.
        int i = 0;
        boolean hasSavedInput = false;
        setContentView(R.layout.measurement_camera_unit_picker);
        setupToolbar();
        setHomeAsUpEnabled(true);
        setTitle(getTitle());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
        }
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Spinner spinner = (Spinner) findViewById(R.id.converter_unit_select1);
                // getBoolean returns false when the extra is missing, so the default is a line
                // rather than an arc.
                boolean arc = extras.getBoolean("itsArc");
                this.isArc = arc;
                // For arcs the unit spinner is hidden (View.GONE), and isArc blocks the
                // fraction and space keys.
                if (arc) {
                    spinner.setVisibility(View.GONE);
                }
                this.dimensionValue = extras.getString("dimension_value");
                this.dimensionUnit = extras.getString("dimension_unit");
            }
        }
        Locale locale = LocaleUtils.getLocale(this);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        this.numberFormat = NumberFormat.getInstance(locale);
        this.maxLength = 99;
        FitTextView fitTextView = (FitTextView) findViewById(R.id.tvDimensionCameraUnit);
        this.dimensionView = fitTextView;
        int selection = 0;
        if (bundle != null) {
            fitTextView.setText(bundle.getString("unitTextInput"));
            selection = bundle.getInt("unitMeasurementInput");
            String savedInput = bundle.getString("currentInputAsString");
            if (!TextUtils.isEmpty(savedInput)) {
                this.currentInput = new StringBuilder(savedInput);
                this.dimensionValue = savedInput;
                hasSavedInput = true;
            } else {
                this.currentInput = new StringBuilder(this.maxLength);
                // A saved empty string still counts as saved input. This keeps an input the user
                // cleared empty after recreation, instead of reloading the intent value.
                hasSavedInput = savedInput != null;
            }
        }
        if (!hasSavedInput) {
            // 99 is only the starting capacity of the builder; the digit limit is enforced by the
            // key handlers.
            this.currentInput = new StringBuilder(this.maxLength);
        }
        if (!hasSavedInput && !TextUtils.isEmpty(this.dimensionValue)) {
            this.dimensionView.setText(this.dimensionValue);
            // Seeds the builder from the intent value so editing continues from the existing
            // label.
            if (!this.currentInput.toString().equals(this.dimensionValue)) {
                this.currentInput.append(this.dimensionValue);
            }
        }
        String savedUnit = PreferenceManager.getDefaultSharedPreferences(this).getString("measurement_unit", "");
        if (TextUtils.isEmpty(this.dimensionUnit)) {
            // If a value came in without a unit, "no unit" is used. Otherwise the last remembered
            // unit is used, or "no unit" if none is stored.
            String unit = !TextUtils.isEmpty(this.dimensionValue) ? getString(R.string.no_unit_measurement_camera) : !TextUtils.isEmpty(savedUnit) ? savedUnit : getString(R.string.no_unit_measurement_camera);
            this.dimensionUnit = unit;
        }
        String[] unitEntries = getResources().getStringArray(R.array.line_unit_entries);
        String[] noUnitEntries = {getString(R.string.no_unit_measurement_camera)};
        // The array is "no unit" followed by the line_unit_entries entries, so index 0 is always
        // the no-unit choice.
        String[] units = new String[(unitEntries.length + 1)];
        units[0] = noUnitEntries[0];
        int next = 1;
        for (String entry : unitEntries) {
            units[next] = entry;
            next++;
        }
        // This searches linearly for dimensionUnit. If it is not found, the index falls back to
        // the saved spinner position, which is 0 on a fresh start.
        while (true) {
            if (i >= units.length) {
                i = selection;
                break;
            } else if (units[i].equals(this.dimensionUnit)) {
                break;
            } else {
                i++;
            }
        }
        Spinner unitSelect = (Spinner) findViewById(R.id.converter_unit_select1);
        this.unitSpinner = unitSelect;
        Drawable drawable = null;
        if (unitSelect.getBackground().getConstantState() != null) {
            // A new drawable from the constant state is tinted, so the shared spinner background
            // is not altered elsewhere.
            drawable = this.unitSpinner.getBackground().getConstantState().newDrawable();
        }
        if (drawable != null) {
            drawable.setColorFilter(getColor(R.color.calendar_selected_day), PorterDuff.Mode.SRC_ATOP);
            this.unitSpinner.setBackground(drawable);
        }
        ArrayAdapter unitAdapter = new UnitSpinnerAdapter(this, android.R.layout.simple_spinner_item, units);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.unitSpinner.setAdapter(unitAdapter);
        this.unitSpinner.setSelection(i);
        this.dimensionView.setOnLongClickListener(new LongClickActionListener(this, 3));
        int[] buttonIds = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button0, R.id.buttonSpace, R.id.buttonC, R.id.buttonCE, R.id.buttonDec, R.id.buttonInv, R.id.buttonHide};
        ((TextView) findViewById(R.id.buttonInv)).setText(getString(R.string.measuring_camera_fractions));
        int buttonIndex = 0;
        // The loop runs over all 16 ids. buttonHide matches no branch in onClick, so clicking it
        // does nothing.
        while (buttonIndex < 16) {
            findViewById(buttonIds[buttonIndex]).setOnClickListener(this);
            buttonIndex++;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onKeyCClicked(View view) {
        this.currentInput.setLength(0);
        this.dimensionView.setText(this.currentInput);
    }

    public void onKeyCEClicked(View view) {
        // Passing false makes the '.' argument irrelevant, so every digit in the input is counted.
        int digits = countDigits(this.currentInput.toString(), false, '.');
        if (!TextUtils.isEmpty(this.currentInput.toString()) && this.currentInput.toString().contains("/")) {
            // A slash counts as one more digit, so "3/" deletes only the slash instead of clearing
            // the whole input.
            digits++;
        }
        // With a single digit, such as "5" or "5,", everything is cleared. With no digits, nothing
        // changes.
        if (digits == 1) {
            onKeyCClicked(view);
        } else if (digits > 1) {
            StringBuilder sb = this.currentInput;
            // When the character before the last is the separator, both are removed, so "12,5"
            // becomes "12". Otherwise one character is removed, so "123" becomes "12".
            sb.delete(sb.length() - (sb.charAt(sb.length() - 2) == getDecimalSeparator() ? 2 : 1), this.currentInput.length());
            this.dimensionView.setText(this.currentInput);
        }
    }

    public void onKeyDecimalPointClicked(View view) {
        String input = this.currentInput.toString();
        // A separator is added only below the digit limit, and only when there is no fraction, no
        // double space and no separator yet.
        if (countDigits(this.currentInput.toString(), false, '.') < this.maxLength && countDigits(input, true, getDecimalSeparator()) < this.maxLength && !input.contains("/") && !input.contains("  ") && this.currentInput.indexOf(String.valueOf(getDecimalSeparator())) < 0) {
            if (countDigits(this.currentInput.toString(), false, '.') == 0) {
                // An empty input gets a leading zero, so "" becomes "0," in a comma locale.
                this.currentInput.append('0');
            }
            this.currentInput.append(getDecimalSeparator());
            this.dimensionView.setText(this.currentInput);
        }
    }

    public void onKeyDigitClicked(View view) {
        String shown = this.dimensionView.getText().toString();
        // The second limit counts only the digits before the last separator in the shown text.
        if (countDigits(this.currentInput.toString(), false, '.') < this.maxLength && countDigits(shown, true, getDecimalSeparator()) < this.maxLength) {
            String tag = (String) view.getTag();
            // A lone "0" is replaced by a non-zero digit, and a second zero is ignored, so "0"
            // then "7" gives "7". "0," does not equal "0", so digits are appended after it.
            if (this.currentInput.toString().equals("0")) {
                if (!tag.equals("0")) {
                    this.currentInput.replace(0, 1, tag);
                }
            } else {
                this.currentInput.append(tag);
            }
            this.dimensionView.setText(this.currentInput);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        if (menuItem.getItemId() == R.id.done_menu_item) {
            Intent intent = new Intent();
            intent.putExtra("REQ_DIM_UNIT_EDIT_PHOTO", this.dimensionView.getText().toString());
            String unit = this.unitSpinner.getSelectedItem().toString();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            // The unit extra is left out for "no unit". The preference below is still written with
            // it, so a later open without a value starts on "no unit".
            if (!unit.equals(getString(R.string.no_unit_measurement_camera))) {
                intent.putExtra("REQ_DIM_UNIT_MEASURE_PHOTO", this.unitSpinner.getSelectedItem().toString());
            }
            editor.putString("measurement_unit", unit).apply();
            setResult(Activity.RESULT_OK, intent);
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // These keys match the ones onCreate reads when it restores the text, the spinner position
        // and the builder.
        bundle.putString("unitTextInput", this.dimensionView.getText().toString());
        bundle.putInt("unitMeasurementInput", this.unitSpinner.getSelectedItemPosition());
        bundle.putString("currentInputAsString", this.currentInput.toString());
        super.onSaveInstanceState(bundle);
    }
}
