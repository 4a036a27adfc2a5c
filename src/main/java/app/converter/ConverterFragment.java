/*
 * Runs a two-field unit converter screen. Keypad digits collect in inputBuffer, and updateResult
 * parses that text with the locale's number format, converts it from the unit chosen in one
 * spinner to the unit in the other, and writes the echoed input and the formatted result into the
 * two value views. isReversed decides which view and spinner is the source; selectValue1 and
 * selectValue2 flip it and reload the buffer from the newly chosen field. Picking a quantity from
 * the tablet list or the phone spinner goes through selectUnit, which swaps the current unit map
 * in the shared data holder and rebuilds both unit spinners. The host activity must implement
 * UnitConvertorHolder, which onAttach checks before onViewCreated reads from it, and the
 * accessibility actions on the two table rows are rebuilt after each state change.
 */
package app.converter;

import app.rapport.ItemClickListener;

import app.measuring.callbacks.ReportListAdapter;

import app.ui.listeners.LayoutCallback;

import animations.ThemeColors;

import de.veldalin.bosch.toolbox2.converter.model.UnitSpinnerAdapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.converter.util.UnitConvertorDataHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

import locale.LocaleUtils;

/**
 * Acts as the click handler for every keypad button and both value views, and as the item-selected
 * listener for the phone quantity spinner.
 */
public class ConverterFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    public Spinner unitSpinner1;
    public Spinner unitSpinner2;
    public UnitConvertorHolder dataHolder;
    /**
     * Read from resources in onViewCreated. It caps the digits in inputBuffer and the integer
     * digits of the result field, and it is the fraction-digit limit for echoed input.
     */
    public int maxDigits;
    public String quantityType;

    public TextView valueView1;
    public TextView valueView2;

    public View unitSelect1Layout;
    public View unitSelect2Layout;

    /**
     * false means valueView1 and unitSpinner1 are the source and valueView2 and unitSpinner2 show
     * the result; true swaps both pairs.
     */
    public boolean isReversed = false;
    /**
     * Raw typed text in the locale's format, with no grouping separators. It may carry one leading
     * '-' and at most one decimal separator, which onClick enforces.
     */
    public StringBuilder inputBuffer;

    /**
     * Ids returned by addAction; updateAccessibilityActions removes them before adding new ones,
     * so actions don't pile up on the rows.
     */
    public int swapActionId1, swapActionId2;
    public int copyActionId1, copyActionId2;

    public Spinner itemsSpinner;

    /**
     * Kept so a new copy toast can cancel the previous one instead of queuing behind it.
     */
    public Toast toast;

    public boolean isTablet;
    public String[] unitNames;
    public LinearLayout listLayout;
    /**
     * Parses the buffer and also formats the converted result; updateResult changes its maximum
     * fraction digits before each result is formatted.
     */
    public NumberFormat inputFormat;
    /**
     * Only re-formats the typed input for display, with grouping and up to maxDigits fraction
     * digits.
     */
    public NumberFormat outputFormat;
    public View keyboard;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each of these views forwards its clicks to onClick, which tells them apart by id.
        int[] buttonIds = new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button0,
                R.id.converter_value1, R.id.converter_value2, R.id.buttonC, R.id.buttonCE, R.id.buttonDec, R.id.buttonInv, R.id.buttonHide
        };
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        maxDigits = getResources().getInteger(R.integer.calculator_max_digit);

        // fetch the extras from the arguments
        Bundle extras = getArguments();
        // The arguments are required; without them the fragment fails here rather than later with
        // a null quantity type.
        if (extras == null) {
            throw new IllegalArgumentException("extras not set");
        }
        ImageView imageView = view.findViewById(R.id.image_spinner_select_unit);
        if (imageView != null) {
            Locale locale = getResources().getConfiguration().getLocales().get(0);
            // For Arabic or Hebrew ("he" and its older code "iw") the unit-picker icon is moved to
            // the parent's start edge. The new params replace any rules the layout itself had set.
            if ("ar".equals(locale.getLanguage()) || "he".equals(locale.getLanguage()) || "iw".equals(locale.getLanguage())) {
                RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                imageView.setLayoutParams(imageLayoutParams);
            }
        }
        quantityType = extras.getString("conversion_quantity");

        valueView1 = view.findViewById(R.id.converter_value1);
        valueView2 = view.findViewById(R.id.converter_value2);

        unitSelect1Layout = view.findViewById(R.id.converter_unit_select1_layout);
        unitSelect2Layout = view.findViewById(R.id.converter_unit_select2_layout);

        keyboard = view.findViewById(R.id.keyboard);

        // A long press on either value copies its shown text, including any grouping separators,
        // to the clipboard.
        valueView1.setOnLongClickListener(view1 -> {
            String cStr = valueView1.getText() + "";
            copyToClipboard(cStr);
            return true;
        });
        valueView2.setOnLongClickListener(view12 -> {
            String cStr = valueView2.getText() + "";
            copyToClipboard(cStr);
            return true;
        });

        // The active source field is disabled so it ignores clicks; the other field stays
        // clickable so that tapping it swaps direction. selectValue1 and selectValue2 keep this
        // pairing.
        valueView1.setEnabled(false);
        valueView2.setEnabled(true);

        // Needs dataHolder, which onAttach has already set. It also needs the fragment's view,
        // which is available once onViewCreated runs.
        setupUnitSpinners(dataHolder.getUnitConvertorData());

        inputBuffer = new StringBuilder(maxDigits);

        Locale loc = LocaleUtils.getLocale(getActivity());

        if (loc == null) {
            loc = Locale.getDefault();
        }
        inputFormat = NumberFormat.getInstance(loc);
        outputFormat = NumberFormat.getInstance(loc);
        outputFormat.setMaximumFractionDigits(maxDigits);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Builds display names parallel to the quantity-name array, so a list or spinner position
        // is also an index into getQuantityNames().
        unitNames = new String[dataHolder.getUnitConvertorData().getQuantityNames().length];
        for (int i = 0; i < unitNames.length; i++) {
            String unit = dataHolder.getUnitConvertorData().getQuantityNames()[i];
            // Looks up a string resource named after the lowercased quantity, so "Consumption" is
            // looked up as "consumption". When no such resource exists the id is 0 and the raw
            // name is shown.
            int resId = getResources().getIdentifier(unit.toLowerCase(), "string", getActivity().getPackageName());
            unitNames[i] = (resId != 0) ? getString(resId) : unit;
        }
        // Tablets show the quantities in a list and pick the first one at once. Phones use a
        // spinner whose listener calls selectUnit through onItemSelected.
        if (isTablet && getView() != null) {
            ListView listView = getView().findViewById(R.id.listItems);
            ArrayAdapter<String> adapter = new ConverterListAdapter(this, getActivity(), R.layout.converter_layout_listview, unitNames);
            adapter.setDropDownViewResource(R.layout.converter_layout_listview);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener(9, this));
            selectUnit(0);
        } else if (getView() != null) {
            itemsSpinner = getView().findViewById(R.id.converter_items_select);
            ArrayAdapter<String> adapter = new ReportListAdapter(getActivity(), android.R.layout.simple_spinner_item, unitNames, 4);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
            itemsSpinner.setAdapter(adapter);
            itemsSpinner.setSelection(0);
            itemsSpinner.setOnItemSelectedListener(this);
            // Opening the quantity list slides the keypad away.
            itemsSpinner.setOnTouchListener((v, event) -> {
                setKeyboardVisible(false);
                return false;
            });
        }

        // The rows are looked up in the activity, not the fragment view; requireActivity throws if
        // the fragment is detached.
        final View tableRow1 = requireActivity().findViewById(R.id.tableRow1);
        final View tableRow2 = requireActivity().findViewById(R.id.tableRow2);
        setNodeInfo(tableRow1, new ConverterClickConsumer(this, 0));
        setNodeInfo(tableRow2, new ConverterClickConsumer(this, 1));

        // Gives the rows' click action a spoken label from accessibility_pick_unit, handled by
        // ConverterButtonClickListener with index 0 or 1.
        ViewCompat.replaceAccessibilityAction(tableRow1, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, getString(R.string.accessibility_pick_unit), new ConverterButtonClickListener(this, 0));
        ViewCompat.replaceAccessibilityAction(tableRow2, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, getString(R.string.accessibility_pick_unit), new ConverterButtonClickListener(this, 1));

        updateAccessibilityActions();
    }

    /**
     * Fills both unit spinners with the keys of the current quantity's unit map, in the map's key
     * order, or with nothing when no quantity is set. The parameter hides the dataHolder field of
     * the same name.
     */
    public final void setupUnitSpinners(UnitConvertorDataHolder dataHolder) {
        if (getView() == null) {
            return;
        }
        unitSpinner1 = getView().findViewById(R.id.converter_unit_select1);
        UnitSpinnerAdapter uAdapter = new UnitSpinnerAdapter(getActivity(), R.layout.converter_spinner_item, dataHolder.currentQuantity != null ? (String[]) dataHolder.currentQuantity.keySet().toArray(new String[dataHolder.currentQuantity.keySet().size()]) : new String[]{});
        uAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner1.setAdapter(uAdapter);
        unitSpinner1.setSelection(0);
        unitSpinner1.setOnItemSelectedListener(new SpinnerItemSelectedListener(0, this));

        unitSpinner2 = getView().findViewById(R.id.converter_unit_select2);
        uAdapter = new UnitSpinnerAdapter(getActivity(), R.layout.converter_spinner_item, dataHolder.currentQuantity != null ? (String[]) dataHolder.currentQuantity.keySet().toArray(new String[dataHolder.currentQuantity.keySet().size()]) : new String[]{});
        uAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner2.setAdapter(uAdapter);
        // The second spinner starts at position 1 so that the default pair converts between two
        // different units.
        unitSpinner2.setSelection(1);
        unitSpinner2.setOnItemSelectedListener(new SpinnerItemSelectedListener(1, this));
    }

    /**
     * The position indexes both the quantity names and unitNames, which share one order.
     * Rebuilding the spinners resets their selections to 0 and 1, and the existing buffer is then
     * converted again for the new pair.
     */
    public final void selectUnit(int position) {
        String quantity = dataHolder.getUnitConvertorData().getQuantityNames()[position];
        UnitConvertorDataHolder data = dataHolder.getUnitConvertorData();
        // The raw Map cast takes the unit map for the chosen quantity; setupUnitSpinners then
        // reads its keys.
        data.currentQuantity = (Map) data.unitsByQuantity.get(quantity);
        quantityType = quantity;
        setupUnitSpinners(dataHolder.getUnitConvertorData());
        // Guards calls that arrive before onViewCreated has created the buffer.
        if (inputBuffer == null) {
            inputBuffer = new StringBuilder(maxDigits);
        }
        outputFormat.setMaximumFractionDigits(maxDigits);

        if (isTablet && getView() != null) {
            TextView typeLabel = getView().findViewById(R.id.converterTypeLabel);
            typeLabel.setText("     " + unitNames[position]);
        }
        updateResult();
    }

    /**
     * Slides the keypad in or out. Each branch returns early if the keypad is already in the
     * target state or an animation is still attached, so repeated calls don't restart it.
     */
    public final void setKeyboardVisible(boolean visible) {
        if (visible) {
            if (keyboard.getVisibility() == View.VISIBLE || keyboard.getAnimation() != null) {
                return;
            }

            // Starts one full keypad height below its place (Y from 1 to 0 relative to itself)
            // after the view is made visible.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(ThemeColors.animationDuration);

            keyboard.setVisibility(View.VISIBLE);
            keyboard.startAnimation(animation);
        } else {
            if (keyboard.getVisibility() != View.VISIBLE || keyboard.getAnimation() != null) {
                return;
            }
            // Slides down by its own height. This branch doesn't change visibility itself and
            // hands the end of the animation to the attached AnimationCallbacks.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(ThemeColors.animationDuration);
            animation.setAnimationListener(new AnimationCallbacks(0, this));
            keyboard.startAnimation(animation);
        }

    }

    /**
     * Makes valueView1 the source. It does nothing beyond showing the keypad if it already is the
     * source.
     */
    public final void selectValue1() {
        setKeyboardVisible(true);
        if (isReversed) {
            isReversed = false;
            valueView1.setBackgroundColor(getActivity().getColor(R.color.white));
            valueView2.setBackgroundColor(getActivity().getColor(R.color.rapport_btn_grey_bkg_normal));

            unitSelect1Layout.setBackgroundColor(getActivity().getColor(R.color.white));
            unitSelect2Layout.setBackgroundColor(getActivity().getColor(R.color.rapport_btn_grey_bkg_normal));

            // set text color of converter from value
            valueView1.setTextColor(getActivity().getColor(R.color.txt_converter_value));

            // set text color converter to color primary
            valueView2.setTextColor(getActivity().getColor(R.color.colorPrimary));

            // Continues from the shown result: the result text minus grouping separators becomes
            // the new input. With en-US, "1,234.5" becomes "1234.5", which is then converted back
            // the other way.
            if (countDigits(inputBuffer.toString()) > 0) {
                final char groupingSeparator = ((DecimalFormat) inputFormat).getDecimalFormatSymbols().getGroupingSeparator();
                inputBuffer.replace(0, inputBuffer.length(), valueView1.getText().toString().replace(Character.toString(groupingSeparator), ""));
                updateResult();
            } else {
                valueView1.setText(R.string.converter_from);
                valueView2.setText(R.string.converter_to);
            }
            valueView1.setEnabled(false);
            valueView2.setEnabled(true);
            updateAccessibilityActions();
        }
    }

    /**
     * Mirror of selectValue1 that makes valueView2 the source; it acts only when isReversed was
     * false.
     */
    public final void selectValue2() {
        setKeyboardVisible(true);
        if (!isReversed) {
            isReversed = true;
            valueView1.setBackgroundColor(getActivity().getColor(R.color.rapport_btn_grey_bkg_normal));
            valueView2.setBackgroundColor(getActivity().getColor(R.color.white));

            unitSelect1Layout.setBackgroundColor(getActivity().getColor(R.color.rapport_btn_grey_bkg_normal));
            unitSelect2Layout.setBackgroundColor(getActivity().getColor(R.color.white));

            valueView1.setTextColor(getActivity().getColor(R.color.colorPrimary));
            valueView2.setTextColor(getActivity().getColor(R.color.txt_converter_value));

            if (countDigits(inputBuffer.toString()) > 0) {
                final char groupingSeparator = ((DecimalFormat) inputFormat).getDecimalFormatSymbols().getGroupingSeparator();
                inputBuffer.replace(0, inputBuffer.length(), valueView2.getText().toString().replace(Character.toString(groupingSeparator), ""));
                updateResult();
            } else {
                valueView1.setText(R.string.converter_to);
                valueView2.setText(R.string.converter_from);
            }
            valueView1.setEnabled(true);
            valueView2.setEnabled(false);
            updateAccessibilityActions();
        }
    }

    /**
     * Empties the buffer and puts the from and to placeholders back on the fields that match the
     * current direction.
     */
    public final void resetConverter() {
        inputBuffer.setLength(0);

        if (isReversed) {
            valueView1.setText(getString(R.string.converter_to));
            valueView2.setText(getString(R.string.converter_from));
        } else {
            valueView1.setText(getString(R.string.converter_from));
            valueView2.setText(getString(R.string.converter_to));
        }

        updateAccessibilityActions();
    }

    /**
     * Get the number of digits in an input string, ignoring all other characters
     */
    public static int countDigits(String value) {
        // The '.' argument has no effect because separator trimming is off. "-1,234.5" gives 5.
        return countDigitsBeforeSeparator(value, false, '.');
    }

    // counts the digits, optionally only those before the last separator
    public static int countDigitsBeforeSeparator(String value, boolean beforeSeparator, char separator) {
        if (beforeSeparator && value.lastIndexOf(separator) != -1) {
            value = value.substring(0, value.lastIndexOf(separator));
        }
        value = value.replaceAll("[^0-9]", "");
        return value.length();
    }

    /**
     * Converts the buffer and writes both fields. It returns at once when detached, since it also
     * runs from listeners, and it does nothing visible when the buffer has no digits.
     */
    public final void updateResult() {
        if (!isAdded())
            return;
        // These three quantities use formulas because their units are not related by a single
        // factor. The comparison is case-sensitive, so "Consumption" must match exactly.
        if (quantityType.equals("temperature") || quantityType.equals("windforce") || quantityType.equals("Consumption")) {
            if (countDigits(inputBuffer.toString()) > 0) {
                try {
                    final String unitFrom;
                    final String unitTo;
                    if (isReversed) {
                        // The formula branch shows the buffer as typed, without the reformatting
                        // the factor branch does.
                        valueView2.setText(inputBuffer);
                        unitFrom = ((UnitSpinnerAdapter) unitSpinner2.getAdapter()).getItemKey(unitSpinner2.getSelectedItemPosition());
                        unitTo = ((UnitSpinnerAdapter) unitSpinner1.getAdapter()).getItemKey(unitSpinner1.getSelectedItemPosition());
                    } else {
                        valueView1.setText(inputBuffer);
                        unitFrom = ((UnitSpinnerAdapter) unitSpinner1.getAdapter()).getItemKey(unitSpinner1.getSelectedItemPosition());
                        unitTo = ((UnitSpinnerAdapter) unitSpinner2.getAdapter()).getItemKey(unitSpinner2.getSelectedItemPosition());
                    }
                    Number value = inputFormat.parse(inputBuffer.toString());
                    // A unit pair that matches no branch leaves 0.0; the same unit on both sides
                    // passes the value through unchanged.
                    Double output = 0.0;
                    if(unitFrom.equals("c")){
                        if(unitTo.equals("f")) {
                            // 20 c to f gives 20 × 9 / 5 + 32 = 68.
                            output = (value.doubleValue() * 9.0 / 5.0) + 32;
                        }else if(unitTo.equals("k")){
                            output = value.doubleValue() + 273.15;
                        }else{
                            output = value.doubleValue() * 1;
                        }
                    }else if(unitFrom.equals("f")){
                        if(unitTo.equals("c")) {
                            output = (value.doubleValue() - 32) * 5.0 / 9.0;
                        }else if(unitTo.equals("k")){
                            // 32 f to k gives (32 + 459.67) × 5 / 9 = 273.15.
                            output = (value.doubleValue() + 459.67) * 5.0 / 9.0;
                        }else{
                            output = value.doubleValue() * 1;
                        }
                    }else if(unitFrom.equals("k")){
                        if(unitTo.equals("c")) {
                            output = value.doubleValue() - 273.15;
                        }else if(unitTo.equals("f")){
                            output = (value.doubleValue() * 9.0 / 5.0) - 459.67;
                        }else{
                            output = value.doubleValue() * 1;
                        }
                    }else if(unitFrom.equals("bft")){
                        switch (unitTo) {
                            case "wind_kmh":
                                // 4 bft gives 4^1.5 = 8, × 3.0096 = 24.0768.
                                output = Math.pow(value.doubleValue(),1.5) * 3.0096;
                                break;
                            case "wind_ms":
                                output = Math.pow(value.doubleValue(),1.5) * 0.836;
                                break;
                            default:
                                output = value.doubleValue() * 1;
                                break;
                        }
                    }else if(unitFrom.equals("wind_kmh")){
                        switch (unitTo) {
                            case "bft":
                                // The inverse of the bft formula, rounded to a whole step and
                                // capped at 12: 24.0768 / 3.0096 = 8, and 8^(2/3) = 4.
                                output = Math.min(Math.round(Math.pow((value.doubleValue() / 3.0096), 2.0 / 3.0)), 12.0);
                                break;
                            case "wind_ms":
                                output = value.doubleValue() * 0.27777777777777777778;
                                break;
                            default:
                                output = value.doubleValue() * 1;
                                break;
                        }
                    }else if(unitFrom.equals("wind_ms")){
                        switch (unitTo) {
                            case "bft":
                                output = Math.min(Math.round(Math.pow((value.doubleValue() / 0.836), 2.0 / 3.0)), 12.0);
                                break;
                            case "wind_kmh":
                                output = value.doubleValue() * 3.6;
                                break;
                            default:
                                output = value.doubleValue() * 1;
                                break;
                        }
                    }
                    else if (unitFrom.equals("l100km")) {
                        switch (unitTo) {
                            case "mpgUS":
                                // A reciprocal relation: 5 gives 235.214583295 / 5 ≈ 47.04. Since
                                // this is double division, an input of 0 yields Infinity rather
                                // than an exception.
                                output = 235.214583295 / value.doubleValue();
                                break;
                            case "mpgGB":
                                output = 282.48093628 / value.doubleValue();
                                break;
                            default:
                                output = value.doubleValue() * 1;
                                break;
                        }
                    } else if (unitFrom.equals("mpgGB")) {
                        switch (unitTo) {
                            case "mpgUS":
                                output = value.doubleValue() * 0.832674184646044;
                                break;
                            case "l100km":
                                output =  282.48093628 / value.doubleValue();
                                break;
                            default:
                                output = value.doubleValue() * 1;
                                break;
                        }
                    } else if (unitFrom.equals("mpgUS")) {
                        switch (unitTo) {
                            case "mpgGB":
                                output = value.doubleValue() * 1.20094992548026;
                                break;
                            case "l100km":
                                output =  235.214583295 / value.doubleValue();
                                break;
                            default:
                                output = value.doubleValue() * 1;
                                break;
                        }
                    }
                    // Leaves room for the integer part in the fraction digits. With maxDigits 10,
                    // 293.15 has integer text "293", so 7 fraction digits are allowed. A minus
                    // sign counts too: -40 gives "-40", which takes 3.
                    long digi = output.longValue();
                    String maxDecimals = String.valueOf(digi);
                    inputFormat.setMaximumFractionDigits(Math.max(maxDigits - maxDecimals.length(), 0));
                    if (isReversed) {
                        valueView1.setText(inputFormat.format(output));
                    } else {
                        valueView2.setText(inputFormat.format(output));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (countDigits(inputBuffer.toString()) > 0) {
                try {
                    String unitFrom;
                    String unitTo;
                    // Re-formats the input with grouping for display, e.g. en-US "1234.5" becomes
                    // "1,234.5".
                    String sValue = outputFormat.format(inputFormat.parse(inputBuffer.toString()));
                    // keep the decimal part exactly as typed (e.g. trailing zeros or a lone separator)
                    String decimalSeparator = Character.toString(getDecimalSeparator3());
                    int bufferSeparatorIndex = inputBuffer.lastIndexOf(decimalSeparator);
                    // Formatting drops trailing zeros and a bare separator, so the typed tail is
                    // put back. "1234.50" becomes "1,234.50", and "12." becomes "12" plus ".",
                    // giving "12.".
                    if (bufferSeparatorIndex != -1) {
                        int valueSeparatorIndex = sValue.lastIndexOf(decimalSeparator);
                        if (valueSeparatorIndex != -1) {
                            sValue = sValue.substring(0, valueSeparatorIndex).concat(inputBuffer.substring(bufferSeparatorIndex));
                        } else {
                            sValue = sValue.concat(decimalSeparator);
                        }
                    }
                    if (isReversed) {
                        valueView2.setText(sValue);
                        unitFrom = ((UnitSpinnerAdapter) unitSpinner2.getAdapter()).getItemKey(unitSpinner2.getSelectedItemPosition());
                        unitTo = ((UnitSpinnerAdapter) unitSpinner1.getAdapter()).getItemKey(unitSpinner1.getSelectedItemPosition());
                    } else {
                        valueView1.setText(sValue);
                        unitFrom = ((UnitSpinnerAdapter) unitSpinner1.getAdapter()).getItemKey(unitSpinner1.getSelectedItemPosition());
                        unitTo = ((UnitSpinnerAdapter) unitSpinner2.getAdapter()).getItemKey(unitSpinner2.getSelectedItemPosition());
                    }
                    Number value = inputFormat.parse(inputBuffer.toString());

                    // Linear conversion: the data holder supplies one factor for the pair and the
                    // value is multiplied by it.
                    Double factor = dataHolder.getUnitConvertorData().getValue(unitFrom, unitTo);
                    Double output = value.doubleValue() * factor;
                    long digi = output.longValue();
                    String maxDecimals = String.valueOf(digi);
                    inputFormat.setMaximumFractionDigits(Math.max(maxDigits - maxDecimals.length(), 0));
                    if (isReversed) {
                        valueView1.setText(inputFormat.format(output));
                    } else {
                        valueView2.setText(inputFormat.format(output));
                    }
                } catch (ParseException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs even when the buffer is empty, so the copy action disappears after clearing.
        updateAccessibilityActions();
    }

    public final void copyToClipboard(CharSequence text) {
        // setPrimaryClip() with ClipboardManager and ClipData
        ClipboardManager clipboard = (ClipboardManager) (getActivity().getSystemService(Context.CLIPBOARD_SERVICE));

        // Puts the text on the clipboard as plain text under the label "simple text", then
        // confirms with a toast built from converter_clipboard.
        ClipData clip = ClipData.newPlainText("simple text", text);
        clipboard.setPrimaryClip(clip);

        String clipboardText = getResources().getString(R.string.converter_clipboard, text);
        // Cancels the previous toast so rapid copies show only the newest message.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getActivity(), clipboardText, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Clears both rows' earlier actions, then adds them only to the result-side row: row 1 when
     * reversed, row 2 otherwise. The action labelled accessibility_copy_clipboard is added only
     * when the buffer has digits; the one labelled accessibility_swap_options is always added.
     */
    public final void updateAccessibilityActions() {
        View tableRow1 = requireActivity().findViewById(R.id.tableRow1);
        View tableRow2 = requireActivity().findViewById(R.id.tableRow2);

        ViewCompat.removeAccessibilityAction(tableRow1, copyActionId1);
        ViewCompat.removeAccessibilityAction(tableRow1, swapActionId1);

        ViewCompat.removeAccessibilityAction(tableRow2, copyActionId2);
        ViewCompat.removeAccessibilityAction(tableRow2, swapActionId2);

        if (isReversed) {
            if (countDigits(inputBuffer.toString()) > 0) {
                copyActionId1 = addAction(tableRow1, R.string.accessibility_copy_clipboard, new ConverterClickConsumer(this, 2));
            }

            swapActionId1 = addAction(tableRow1, R.string.accessibility_swap_options, new ConverterClickConsumer(this, 3));
        } else {
            if (countDigits(inputBuffer.toString()) > 0) {
                copyActionId2 = addAction(tableRow2, R.string.accessibility_copy_clipboard, new ConverterClickConsumer(this, 4));
            }

            swapActionId2 = addAction(tableRow2, R.string.accessibility_swap_options, new ConverterClickConsumer(this, 5));
        }
    }

    /**
     * Performs the same host check as the Context overload below, so the host is verified
     * whichever overload the platform calls.
     */
    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof UnitConvertorHolder)) {
            throw new ClassCastException("Activity should implements ConverterDataHolderRender");
        } else {
            dataHolder = (UnitConvertorHolder) activity;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button1:
            case R.id.button2:
            case R.id.button3:
            case R.id.button4:
            case R.id.button5:
            case R.id.button6:
            case R.id.button7:
            case R.id.button8:
            case R.id.button9:
            case R.id.button0:
                // This is the result field, not the input. Typing stops once the buffer holds
                // maxDigits digits or the result's integer part reaches maxDigits.
                String value = isReversed ? valueView1.getText().toString() : valueView2.getText().toString();
                if ((countDigits(inputBuffer.toString())) < maxDigits && ((countDigitsBeforeSeparator(value, true, getDecimalSeparator3())) < maxDigits)) {
                    // Each digit button carries its digit in its tag.
                    String key = (String) v.getTag();
                    // A lone leading zero is replaced, so "0" then "5" gives "5", while a second
                    // "0" is ignored.
                    if (inputBuffer.toString().equals("0")) {
                        if (!key.equals("0")) {
                            inputBuffer.replace(0, 1, key);
                            updateResult();
                        }
                    } else {
                        inputBuffer.append(key);
                        updateResult();
                    }
                }
                break;
            case R.id.converter_value1:
                selectValue1();
                break;
            case R.id.converter_value2:
                selectValue2();
                break;
            case R.id.buttonC:
                resetConverter();
                break;
            case R.id.buttonCE:
                // One digit left ("7", "0." or "-3") resets everything. Otherwise the last
                // character goes, together with a separator just before it, so "1.5" becomes "1"
                // and "12" becomes "1".
                final int size = (countDigits(inputBuffer.toString()));
                if (size == 1) {
                    resetConverter();
                } else if (size > 1) {
                    int ce_val = 1;
                    if ((inputBuffer.charAt(inputBuffer.length() - 2)) == getDecimalSeparator3()) {
                        ce_val = 2;
                    }
                    inputBuffer.delete(inputBuffer.length() - ce_val, inputBuffer.length());
                    updateResult();
                }
                updateAccessibilityActions();
                break;
            case R.id.buttonDec:
                String sValue = isReversed ? valueView1.getText().toString() : valueView2.getText().toString();
                // Adds the decimal separator under the same digit limits as digits do, at most
                // once, with a leading zero on an empty buffer: "" becomes "0.".
                if ((countDigits(inputBuffer.toString())) < maxDigits && ((countDigitsBeforeSeparator(sValue, true, getDecimalSeparator3())) < maxDigits)) {
                    if (inputBuffer.indexOf(String.valueOf(getDecimalSeparator3())) < 0) {
                        if ((countDigits(inputBuffer.toString())) == 0) {
                            inputBuffer.append('0');
                        }
                        inputBuffer.append(getDecimalSeparator3());
                        updateResult();
                    }
                }
                break;
            case R.id.buttonInv:
                // Toggles a leading minus, but only once the buffer holds a digit, so the buffer
                // never consists of "-" alone.
                final int digits = (countDigits(inputBuffer.toString()));
                if (digits > 0) {
                    if (inputBuffer.charAt(0) == '-') {
                        inputBuffer.deleteCharAt(0);
                    } else {
                        inputBuffer.insert(0, '-');
                    }
                    updateResult();
                }
                break;
            case R.id.buttonHide:
                // Falls through to default, which does nothing more.
                setKeyboardVisible(false);
            default:
                break;
        }

    }

    /**
     * The locale's decimal separator, read from inputFormat, which is assumed to be a
     * DecimalFormat. It is only usable after onViewCreated has set inputFormat.
     */
    public final char getDecimalSeparator3() {
        final DecimalFormatSymbols symbols = ((DecimalFormat) inputFormat).getDecimalFormatSymbols();
        return (symbols.getDecimalSeparator());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container itself.
        View view = inflater.inflate(R.layout.converter, container, false);
        return view;
    }

    /**
     * Handles the phone quantity spinner. selectUnit has already converted once; the buffer is
     * then rebuilt from the input field and converted again.
     */
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectUnit(position);
        if (countDigits(inputBuffer.toString()) > 0) {
            final char groupingSeparator = ((DecimalFormat) inputFormat).getDecimalFormatSymbols().getGroupingSeparator();
            // Reloads the buffer from the input field's text, with grouping separators stripped,
            // after the new quantity is set.
            inputBuffer.replace(0, inputBuffer.length(), (isReversed ? valueView2 : valueView1).getText().toString().replace(Character.toString(groupingSeparator), ""));
            updateResult();
        } else {
            // With no digits, the fields show the placeholders that match the current direction.
            valueView1.setText(isReversed ? R.string.converter_to : R.string.converter_from);
            valueView2.setText(isReversed ? R.string.converter_from : R.string.converter_to);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * On tablets a global-layout listener is added to the list layout on every resume.
     */
    public final void onResume() {
        super.onResume();
        if (isTablet && getView() != null) {
            listLayout = getView().findViewById(R.id.converter_lts);
            ViewTreeObserver vto = listLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new LayoutCallback(3, this));
        }
    }

    /**
     * Fails fast if the host can't supply the unit data, which onViewCreated and selectUnit read
     * through dataHolder.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (!(context instanceof UnitConvertorHolder)) {
            throw new ClassCastException("Activity should implements ConverterDataHolderRender");
        } else {
            dataHolder = (UnitConvertorHolder) context;
        }
    }

    // Lets the row's accessibility node carry the text that the consumer puts on it.
    private static void setNodeInfo(View view, ConverterClickConsumer consumer) {
        // Installs a delegate on the view in place of any it had.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Runs after the default node setup, so whatever the consumer sets on the node is
                // kept.
                consumer.accept(info);
            }
        });
    }

    /**
     * Returns the id ViewCompat assigns, which the caller keeps so updateAccessibilityActions can
     * remove the action later. The handler returns true to report the action as handled.
     */
    private int addAction(View view, int labelId, ConverterClickConsumer consumer) {
        return ViewCompat.addAccessibilityAction(view, getString(labelId), (v, arguments) -> {
            consumer.accept(v);
            return true;
        });
    }
}
