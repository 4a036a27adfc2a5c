/*
 * Runs a two-line unit converter: digit, sign, decimal and clear key handlers edit a typed input
 * string, and each edit calls calculate, which shows the formatted input on one label and the
 * converted result on the other. The quantity key and a parcelable unit data holder arrive as
 * intent extras. Two spinners list the holder's base units, and a selection change also
 * recalculates. The inverted flag decides which label and spinner act as the source. Temperature,
 * wind force and consumption use fixed formulas; every other quantity multiplies by a rate from
 * the holder.
 */
package de.veldalin.bosch.toolbox2.converter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.TitleActivity;
import de.veldalin.bosch.toolbox2.converter.model.UnitSpinnerAdapter;
import de.veldalin.bosch.toolbox2.converter.util.UnitConvertorDataHolder;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Converts an entered value between the units of the selected quantity.
 */
@Deprecated
public class Converter extends TitleActivity {

  public static final String EXTRA_CONVERSION_QUANTITY_TRANSLATED = "conversion_quantity_name";
  public static final String EXTRA_CONVERSION_DATA_SOURCE = "conversion_data_source";
  public static final String EXTRA_CONVERSION_QUANTITY = "conversion_quantity";
  private static final char MINUS = '-';
  private static final String ZERO = "0";
  /**
   * Loaded from an integer resource in onCreate; it caps both the typed digits and the integer
   * digits shown in the result.
   */
  private int MAX_DIGITS;
  /**
   * False means label1 and spinner 1 are the source and label2 shows the result; true swaps both
   * roles.
   */
  private boolean converterDisplayInverted = false;

  private UnitConvertorDataHolder dataSouce;

  /**
   * The raw typed input in the preference locale's format: an optional leading minus, digits and
   * at most one decimal separator.
   */
  private StringBuilder currentInputAsString;

  private String currentQuantity;

  // views
  private View display;
  private TextView label1;
  private TextView label2;
  private Spinner unitSpinner1;
  private Spinner unitSpinner2;
  private Toast clipboardToast;

  /**
   * Formats the typed value for display and keeps up to MAX_DIGITS fraction digits.
   */
  private NumberFormat inputFormatter;
  /**
   * Parses the typed input and formats results; its maximum fraction digits are reset on each
   * calculation, and its symbols supply the decimal and grouping separators.
   */
  private NumberFormat resultFormatter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    MAX_DIGITS = getResources().getInteger(R.integer.calculator_max_digit);

    // Without extras there is nothing to convert, so the else branch finishes the activity.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      extras.getString(EXTRA_CONVERSION_QUANTITY_TRANSLATED);
      dataSouce = (UnitConvertorDataHolder) extras.getParcelable(EXTRA_CONVERSION_DATA_SOURCE);
      currentQuantity = extras.getString(EXTRA_CONVERSION_QUANTITY);

      display = findViewById(R.id.converter_display);
      label1 = (TextView) findViewById(R.id.converter_value1);
      label1.setOnLongClickListener(new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          // Only the result label can be copied, and only while some digits have been typed;
          // returning true consumes the long press.
          if (converterDisplayInverted && digitsLength(currentInputAsString.toString()) > 0)
            copyToClipboard(label1.getText());
          return true;
        }
      });
      label2 = (TextView) findViewById(R.id.converter_value2);
      label2.setOnLongClickListener(new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          if (!converterDisplayInverted && digitsLength(currentInputAsString.toString()) > 0)
            copyToClipboard(label2.getText());
          return true;
        }
      });
      // Both spinners must exist before calculate runs, because it reads their selected unit keys.
      initSpinnersWithUnits(dataSouce);

      currentInputAsString = new StringBuilder(MAX_DIGITS);

      resultFormatter = DecimalFormat.getInstance(LocaleDelegate.getPreferenceLocale(this));

      inputFormatter = DecimalFormat.getInstance(LocaleDelegate.getPreferenceLocale(this));
      inputFormatter.setMaximumFractionDigits(MAX_DIGITS);
    } else {
      Log.v("Converter", "extras not set");
      finish();
    }
  }

  private void initSpinnersWithUnits(UnitConvertorDataHolder unitsSource) {
    unitSpinner1 = (Spinner) findViewById(R.id.converter_unit_select1);
    // Both spinners list the same base units; spinner 1 starts on the first unit and spinner 2 on
    // the second, so the initial pair converts between two different units.
    ArrayAdapter<String> sourceUnitAdapter = new UnitSpinnerAdapter(this, android.R.layout.simple_spinner_item,
        unitsSource.getBaseUnits());
    sourceUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    unitSpinner1.setAdapter(sourceUnitAdapter);

    unitSpinner1.setSelection(0);
    unitSpinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        calculate();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        // skip
      }
    });
    unitSpinner2 = (Spinner) findViewById(R.id.converter_unit_select2);
    ArrayAdapter<String> targetUnitAdapter = new UnitSpinnerAdapter(this, android.R.layout.simple_spinner_item,
        unitsSource.getBaseUnits());
    targetUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    unitSpinner2.setAdapter(targetUnitAdapter);

    unitSpinner2.setSelection(1);
    unitSpinner2.setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        calculate();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        // skip
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.converter;
  }

  @Override
  protected CharSequence getTitle(Resources resources) {
    return resources.getText(R.string.title_converter);
  }

  /**
   * Clears the input and puts the from and to placeholders back on the labels, following the
   * current orientation.
   */
  public void onKeyCClicked(View view) {
    currentInputAsString.setLength(0);
    if (converterDisplayInverted) {
      label1.setText(getString(R.string.converter_to));
      label2.setText(getString(R.string.converter_from));
    } else {
      label1.setText(getString(R.string.converter_from));
      label2.setText(getString(R.string.converter_to));
    }
  }

  /**
   * Removes the last typed character and recalculates. When the character before it is the decimal
   * separator, both are removed, so "12,5" becomes "12" and not "12,". Input with a single digit,
   * such as "7" or "-7", is cleared completely instead.
   */
  public void onKeyCEClicked(View view) {
    int length = digitsLength(currentInputAsString.toString());
    if (length >= 1) {
      if (length == 1) {
        onKeyCClicked(view);
      } else {
        int sizeToClear = 1;
        if (currentInputAsString.charAt(currentInputAsString.length() - 2) == getDecSeparator()) {
          sizeToClear = 2;
        }
        currentInputAsString.delete(currentInputAsString.length() - sizeToClear, currentInputAsString.length());
        calculate();
      }
    }
  }

  /**
   * Toggles a leading minus on non-empty input; empty input is left alone so a lone "-" can never
   * appear.
   */
  public void onKeyInvertClicked(View view) {
    if (digitsLength(currentInputAsString.toString()) > 0) {
      if (currentInputAsString.charAt(0) == MINUS) {
        currentInputAsString.deleteCharAt(0);
      } else {
        currentInputAsString.insert(0, MINUS);
      }
      calculate();
    }
  }

  public void onKeyDecimalPointClicked(View view) {

    String currentValueAsString;
    if (converterDisplayInverted)
      currentValueAsString = label1.getText().toString();
    else
      currentValueAsString = label2.getText().toString();

    // The separator is accepted only while both digit limits still allow another digit and no
    // separator has been typed yet. On empty input a "0" is put in front, giving "0,".
    if (digitsLength(currentInputAsString.toString()) < MAX_DIGITS
        && digitsLength(currentValueAsString, true, getDecSeparator()) < MAX_DIGITS
        && currentInputAsString.indexOf(String.valueOf(getDecSeparator())) < 0) {
      if (digitsLength(currentInputAsString.toString()) == 0) {
        currentInputAsString.append('0');
      }
      currentInputAsString.append(getDecSeparator());
      calculate();
    }
  }

  public void onKeyDigitClicked(View view) {
    String currentValueAsString;
    if (converterDisplayInverted)
      currentValueAsString = label1.getText().toString();
    else
      currentValueAsString = label2.getText().toString();

    // The limit checks both the typed digits and the integer digits of the result label, so a
    // result that already has MAX_DIGITS integer digits blocks further input.
    if (digitsLength(currentInputAsString.toString()) < MAX_DIGITS
        && digitsLength(currentValueAsString, true, getDecSeparator()) < MAX_DIGITS) {
      // Each digit key carries its digit as a string in its view tag.
      String digit = (String) view.getTag();
      // A lone "0" is replaced by the next non-zero digit, so "0" then "7" gives "7"; another "0"
      // is ignored.
      if (currentInputAsString.toString().equals(ZERO)) {
        if (!digit.equals("0")) {
          currentInputAsString.replace(0, 1, digit);
          calculate();
        }
      } else {
        currentInputAsString.append(digit);
        calculate();
      }
    }
  }

  /**
   * Handles quantities whose conversions are not a plain factor, using formulas keyed by the unit
   * strings. A pair of identical units copies the input unchanged. If the source unit matches none
   * of the keys, the result stays 0.
   */
  private void calculateHardcodedQuantity() {
    if (digitsLength(currentInputAsString.toString()) > 0) {
      try {
        // Formats the parsed value with grouping, then puts back the typed fraction so trailing
        // zeros and a trailing separator stay visible. For example, with a comma decimal locale,
        // "1234,50" parses to 1234.5 and formats to "1.234,5"; cutting at the separator and
        // appending ",50" shows "1.234,50". Input "12," formats to "12" with no separator, so the
        // separator is appended, giving "12,".
        String inputText = inputFormatter.format(resultFormatter.parse(currentInputAsString.toString()));
        String decimalSeparator = Character.toString(getDecSeparator());
        int decPosition = currentInputAsString.lastIndexOf(decimalSeparator);
        if (decPosition != -1) {
          int inputDecPosition = inputText.lastIndexOf(decimalSeparator);
          if (inputDecPosition != -1) {
            inputText = inputText.substring(0, inputDecPosition).concat(
                currentInputAsString.substring(decPosition));
          } else {
            inputText = inputText.concat(decimalSeparator);
          }
        }
        String fromUnit;
        String toUnit;
        if (converterDisplayInverted) {
          label2.setText(inputText);
          fromUnit =
              ((UnitSpinnerAdapter) unitSpinner2.getAdapter())
                  .getItemKey(unitSpinner2.getSelectedItemPosition());
          toUnit =
              ((UnitSpinnerAdapter) unitSpinner1.getAdapter())
                  .getItemKey(unitSpinner1.getSelectedItemPosition());
        } else {
          label1.setText(inputText);
          fromUnit =
              ((UnitSpinnerAdapter) unitSpinner1.getAdapter())
                  .getItemKey(unitSpinner1.getSelectedItemPosition());
          toUnit =
              ((UnitSpinnerAdapter) unitSpinner2.getAdapter())
                  .getItemKey(unitSpinner2.getSelectedItemPosition());
        }
        Number input = resultFormatter.parse(currentInputAsString.toString());
        Double result = 0.;
        if (fromUnit.equals("°C")) {
          if (toUnit.equals("°F")) {
            // For example, 100 °C gives 100 * 9 / 5 + 32 = 212 °F.
            result = input.doubleValue() * 9d / 5d + 32;
          } else {
            result = 1d * input.doubleValue();
          }
        } else if (fromUnit.equals("°F")) {
          if (toUnit.equals("°C")) {
            result = (input.doubleValue() - 32) * 5d / 9d;
          } else {
            result = 1d * input.doubleValue();
          }
        } else if (fromUnit.equals("Bft")) {
          if (toUnit.equals("km/h")) {
            // For example, 4 Bft gives 3.0096 * 4^1.5 = 3.0096 * 8, about 24.08 km/h.
            result = 3.0096 * Math.pow(input.doubleValue(), 3d / 2d);
          } else if (toUnit.equals("m/s")) {
            result = 0.836 * Math.pow(input.doubleValue(), 3d / 2d);
          } else {
            result = 1d * input.doubleValue();
          }
        } else if (fromUnit.equals("km/h")) {
          if (toUnit.equals("Bft")) {
            // The inverse formula is rounded to a whole Beaufort number and capped at 12; for
            // example, 24.08 km/h gives (24.08 / 3.0096)^(2/3) = 8^(2/3) = 4.
            result = Math.min(Math.round(Math.pow(input.doubleValue() / 3.0096, 2d / 3d)), 12d);
          } else if (toUnit.equals("m/s")) {
            result = input.doubleValue() * (1d / 3.6d);
          } else {
            result = 1d * input.doubleValue();
          }
        } else if (fromUnit.equals("m/s")) {
          if (toUnit.equals("km/h")) {
            result = input.doubleValue() * 3.6d;
          } else if (toUnit.equals("Bft")) {
            result = Math.min(Math.round(Math.pow(input.doubleValue() / 0.836, 2d / 3d)), 12d);
          } else {
            result = 1d * input.doubleValue();
          }
        } else if (fromUnit.equals("l/100 km")) {
          if (toUnit.equals("MPG (GB)")) {
            // Input of zero divides a double by zero, which gives Infinity and does not throw.
            result = 282.48093628d / input.doubleValue();
          } else if (toUnit.equals("MPG (US)")) {
            result = 235.214583295d / input.doubleValue();
          } else {
            result = 1d * input.doubleValue();
          }
        } else if (fromUnit.equals("MPG (GB)")) {
          if (toUnit.equals("l/100 km")) {
            result = 282.48093628d / input.doubleValue();
          } else if (toUnit.equals("MPG (US)")) {
            result = 0.832674184646044d * input.doubleValue();
          } else {
            result = 1d * input.doubleValue();
          }
        } else if (fromUnit.equals("MPG (US)")) {
          if (toUnit.equals("MPG (GB)")) {
            result = 1.20094992548026d * input.doubleValue();
          } else if (toUnit.equals("l/100 km")) {
            result = 235.214583295d / input.doubleValue();
          } else {
            result = 1d * input.doubleValue();
          }
        }
        // The integer part's length, including any minus sign, is taken from the fraction digits
        // allowed, so the result keeps about MAX_DIGITS characters. For example, 212.0 has
        // intPartLen 3 and may show MAX_DIGITS - 3 fraction digits; a result of -5.5 has
        // intPartLen 2.
        int intPartLen = String.valueOf(result.longValue()).length();
        resultFormatter.setMaximumFractionDigits(Math.max(MAX_DIGITS - intPartLen, 0));
        if (converterDisplayInverted) {
          label1.setText(resultFormatter.format(result));
        } else {
          label2.setText(resultFormatter.format(result));
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Dispatches on the quantity key: the three hardcoded quantities go to
   * calculateHardcodedQuantity, every other quantity is input times the holder's rate for the
   * selected source and target units. Nothing is shown while no digit has been typed, and a parse
   * failure is only logged.
   */
  private void calculate() {
    if (currentQuantity.equals("temperature") || currentQuantity.equals("windforce")
        || currentQuantity.equals("Consumption")) {
      calculateHardcodedQuantity();
    } else {
      if (digitsLength(currentInputAsString.toString()) > 0) {
        try {
          String inputText = inputFormatter.format(resultFormatter.parse(currentInputAsString.toString()));
          String decimalSeparator = Character.toString(getDecSeparator());
          int decPosition = currentInputAsString.lastIndexOf(decimalSeparator);
          if (decPosition != -1) {
            int inputDecPosition = inputText.lastIndexOf(decimalSeparator);
            if (inputDecPosition != -1) {
              inputText = inputText.substring(0, inputDecPosition).concat(
                  currentInputAsString.substring(decPosition));
            } else {
              inputText = inputText.concat(decimalSeparator);
            }
          }
          String fromUnit;
          String toUnit;
          if (converterDisplayInverted) {
            label2.setText(inputText);
            fromUnit =
                ((UnitSpinnerAdapter) unitSpinner2.getAdapter())
                    .getItemKey(unitSpinner2.getSelectedItemPosition());
            toUnit =
                ((UnitSpinnerAdapter) unitSpinner1.getAdapter())
                    .getItemKey(unitSpinner1.getSelectedItemPosition());
          } else {
            label1.setText(inputText);
            fromUnit =
                ((UnitSpinnerAdapter) unitSpinner1.getAdapter())
                    .getItemKey(unitSpinner1.getSelectedItemPosition());
            toUnit =
                ((UnitSpinnerAdapter) unitSpinner2.getAdapter())
                    .getItemKey(unitSpinner2.getSelectedItemPosition());
          }
          Number input = resultFormatter.parse(currentInputAsString.toString());
          Double conversionRate = dataSouce.getConversionRate(fromUnit, toUnit);
          // For example, input 2 with a rate of 1000 gives 2000.0.
          Double result = input.doubleValue() * conversionRate;

          int intPartLen = String.valueOf(result.longValue()).length();
          resultFormatter.setMaximumFractionDigits(Math.max(MAX_DIGITS - intPartLen, 0));
          if (converterDisplayInverted) {
            label1.setText(resultFormatter.format(result));
          } else {
            label2.setText(resultFormatter.format(result));
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @SuppressWarnings("deprecation")
  private void copyToClipboard(CharSequence value) {
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    clipboardManager.setText(value);
    Resources resources = getResources();
    String toastText = resources.getString(R.string.converter_clipboard, value);
    if (clipboardToast != null) {
      clipboardToast.cancel();
    }
    clipboardToast = Toast.makeText(this, toastText, Toast.LENGTH_LONG);
    clipboardToast.show();
  }

  /**
   * Both separators come from the result formatter's locale symbols, so they match the text that
   * parses the input and formats the labels.
   */
  private char getDecSeparator() {
    DecimalFormatSymbols sym = ((DecimalFormat) resultFormatter).getDecimalFormatSymbols();
    return sym.getDecimalSeparator();
  }

  private char getGroupingSeparator() {
    DecimalFormatSymbols sym = ((DecimalFormat) resultFormatter).getDecimalFormatSymbols();
    return sym.getGroupingSeparator();
  }

  /**
   * Makes label1 the input side again. The flag is flipped before calculate runs, so the result is
   * written to label2. The previous result shown on label1 becomes the new input after its
   * grouping separators are removed, for example "1.234,5" becomes "1234,5"; with no input only
   * the placeholders are swapped.
   */
  public void onLabel1Clicked(View view) {
    if (converterDisplayInverted) {
      converterDisplayInverted = false;
      display.setBackgroundResource(R.drawable.converter_display);
      label1.setTextColor(getResources().getColor(R.color.txt_converter_value));
      label2.setTextColor(getResources().getColor(R.color.txt_converter_result));
      if (digitsLength(currentInputAsString.toString()) > 0) {
        char groupingSeparator = getGroupingSeparator();
        currentInputAsString.replace(0, currentInputAsString.length(), label1.getText().toString()
            .replace(Character.toString(groupingSeparator), ""));
        calculate();
      } else {
        label1.setText(R.string.converter_from);
        label2.setText(R.string.converter_to);
      }
    }
  }

  /**
   * Mirrors onLabel1Clicked: label2 becomes the input, and its shown result, without grouping
   * separators, is taken over as the typed value.
   */
  public void onLabel2Clicked(View view) {
    if (!converterDisplayInverted) {
      converterDisplayInverted = true;
      display.setBackgroundResource(R.drawable.converter_display_flipped);
      label1.setTextColor(getResources().getColor(R.color.txt_converter_result));
      label2.setTextColor(getResources().getColor(R.color.txt_converter_value));
      if (digitsLength(currentInputAsString.toString()) > 0) {
        char groupingSeparator = getGroupingSeparator();
        currentInputAsString.replace(0, currentInputAsString.length(), label2.getText().toString()
            .replace(Character.toString(groupingSeparator), ""));
        calculate();
      } else {
        label1.setText(R.string.converter_to);
        label2.setText(R.string.converter_from);
      }
    }
  }

  /**
   * Get the number of decimal digits of a string containing a number
   * 
   * @param text Number as string
   * @param useOnlyIntPart flag: get only the number of integer digits
   * @return Number of digits
   */
  public static int digitsLength(String text, boolean useOnlyIntPart, char decimalSeparator) {
    // Counts only characters 0 to 9, so signs and separators are ignored. With useOnlyIntPart,
    // everything from the last decimal separator on is dropped first; for example, "-1.234,56"
    // with ',' gives 4, and without the flag gives 6.
    String value = text;
    if (useOnlyIntPart && value.lastIndexOf(decimalSeparator) != -1) {
      value = value.substring(0, value.lastIndexOf(decimalSeparator));
    }
    value = value.replaceAll("[^0-9]", ""); // Replace everything filtered by
                                            // regex expression
    return value.length();
  }

  /**
   * Get the number of decimal digits of a string containing a number
   * 
   * @param text Number as string
   * @return Number of digits
   */
  public static int digitsLength(String text) {
    // With useOnlyIntPart false the separator argument is never used, so all digits are counted
    // whatever the locale.
    return digitsLength(text, false, '.');
  }
}
