/*
 * Unit converter screen. The user types a number on an on-screen keypad into one of two value
 * labels, and the other label shows that number converted between the units picked in two
 * spinners. Each key press edits a raw text buffer and then runs calculate. calculate reformats
 * the buffer into the input label and writes the converted value into the other label, using
 * either a rate from the host activity's data holder or fixed formulas for a few quantities. A
 * category list on tablets, or a spinner with a choice dialog on phones, switches the quantity and
 * rebuilds both unit spinners. The host activity must supply the data holder before any of this
 * runs.
 */
package de.veldalin.bosch.toolbox2.converter.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.converter.model.UnitSpinnerAdapter;
import de.veldalin.bosch.toolbox2.converter.util.UnitConvertorDataHolder;
import de.veldalin.bosch.toolbox2.rapport.animator.AnimationHelper;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Implements both listener interfaces so that keypad and label clicks and the phone category
 * spinner's selections all arrive at this one instance.
 */
public class ConverterFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Argument keys written by getInstance. onViewCreated reads the quantity key back and throws
     * when no arguments were set at all.
     */
    public static final String EXTRA_CONVERSION_QUANTITY = "conversion_quantity";
    public static final String EXTRA_CONVERSION_QUANTITY_TRANSLATED = "conversion_quantity_name";
    /**
     * A buffer exactly equal to ZERO is replaced, not extended, by the next non-zero digit. For
     * example, "0" followed by 7 gives "7", not "07".
     */
    private static final String ZERO = "0";
    /**
     * Leading sign character that the invert key toggles in the buffer. digitsLength does not
     * count it as a digit.
     */
    private static final char MINUS = '-';

    /**
     * When false, label1 and unitSpinner1 are the input side and label2 and unitSpinner2 show the
     * result; true swaps the roles. Only the two label click handlers change it.
     */
    private boolean converterDisplayInverted = false;
    /**
     * Raw typed value: an optional leading minus, digits and at most one '.', with no grouping
     * commas. Every calculation starts from it and the labels are rebuilt from it. On a side
     * switch it is refilled from the label that becomes the input.
     */
    private StringBuilder currentInputAsString;

    private Spinner categorySpinner;
    /**
     * Display names, index-aligned with the data holder's quantity keys, so a list or spinner
     * position maps straight back to a key.
     */
    private String[] categoryList;
    private TextView label1, label2;
    private Spinner unitSpinner1, unitSpinner2;
	private LinearLayout lts;

    /**
     * English-locale formatter used both to parse the buffer and to format results. calculate
     * changes its maximum fraction digits for every result, and the separator getters read its
     * symbols.
     */
    private NumberFormat resultFormatter;
    /**
     * Formats the parsed input with grouping for the input label. Its fraction digits are capped
     * at MAX_DIGITS.
     */
    private NumberFormat inputFormatter;

    private String currentQuantity;

    private Toast clipboardToast;

    private ConverterDataHolderRender mDataRender;
    private View mKeyboardLayout;
    private View unitSpinnerLayout1, unitSpinnerLayout2;

    /**
     * Digit limit read from resources. It caps the buffer's digits and the integer digits already
     * shown in the result label, and it bounds the result's fraction digits.
     */
    private int MAX_DIGITS;
    /**
     * Set from the isTablet resource in onViewCreated. onResume and SelectNewConverter read it
     * after that point.
     */
    private boolean tabletMode = false;

    /**
     * Factory that stores the quantity key and its translated name as fragment arguments, which
     * the framework keeps when it recreates the fragment.
     */
    public static ConverterFragment getInstance(String itemAtPosition,
            String translatedItemAtPosition) {
        ConverterFragment rvalue = new ConverterFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_CONVERSION_QUANTITY, itemAtPosition);
        args.putString(EXTRA_CONVERSION_QUANTITY_TRANSLATED, translatedItemAtPosition);
        rvalue.setArguments(args);
        return rvalue;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // All later data access goes through mDataRender, so a host activity that does not
        // implement ConverterDataHolderRender is rejected at attach time.
        if (activity instanceof ConverterDataHolderRender) {
            mDataRender = (ConverterDataHolderRender) activity;
        } else {
            throw new ClassCastException("Activity should implements ConverterDataHolderRender");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The isTablet resource picks the tablet or phone layout. onViewCreated then looks up
        // listItems in the tablet layout or converter_items_select in the phone layout.
        boolean tabletSize = getActivity().getBaseContext().getResources().getBoolean(R.bool.isTablet);
        return tabletSize ? inflater.inflate(R.layout.converter_tablet,container,false) :
        	inflater.inflate(R.layout.converter,container,false);
    }

    @Override
    public void onResume() {
 
        super.onResume();
        // On tablets, a one-shot global layout listener gives the keyboard 20dp margins on every
        // side once the lts container has been laid out.
        if(tabletMode) {
        	lts = (LinearLayout) getView().findViewById(R.id.converter_lts);
        	ViewTreeObserver observer = lts.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.e("Height S", String.valueOf(((LinearLayout) getView().findViewById(R.id.converter_lt)).getHeight()));
                    Log.e("Height M", String.valueOf(lts.getHeight()));
                    
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mKeyboardLayout.getLayoutParams();
                    int sizeInDP = 20;
                    // applyDimension converts dp to pixels by display density. For example, 20dp
                    // at density 2.0 gives 40px, and the int cast drops any fraction.
                    int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, getResources().getDisplayMetrics());
                    lp.setMargins(marginInDp, marginInDp, marginInDp, marginInDp);
                    mKeyboardLayout.setLayoutParams(lp);

                    // Removing the listener inside its own callback stops the margins from being
                    // reapplied on every later layout pass.
                    lts.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // register click listeners
        int[] resIds = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
                R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button0,
                R.id.converter_value1, R.id.converter_value2, R.id.buttonC, R.id.buttonCE,
                R.id.buttonDec, R.id.buttonInv, R.id.buttonHide};
        // Every id in the list must exist in the inflated layout; a missing one makes findViewById
        // return null and this call throw.
        for (int resId : resIds) {
            view.findViewById(resId).setOnClickListener(this);
        }

        MAX_DIGITS = getResources().getInteger(R.integer.calculator_max_digit);

        Bundle extras = getArguments();
        if (extras != null) {
            currentQuantity = extras.getString(EXTRA_CONVERSION_QUANTITY);
        } else {
            throw new IllegalArgumentException("extras not set");
        }

        unitSpinnerLayout1 = view.findViewById(R.id.converter_unit_select1_layout);
        unitSpinnerLayout2 = view.findViewById(R.id.converter_unit_select2_layout);
        mKeyboardLayout = view.findViewById(R.id.keyboard);

        label1 = (TextView) view.findViewById(R.id.converter_value1);
        label1.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // A long press copies only the result side: label1 when inverted, label2
                // otherwise. Nothing is copied while the buffer has no digit, that is while
                // placeholders show.
                if (converterDisplayInverted
                        && digitsLength(currentInputAsString.toString()) > 0) {
                    copyToClipboard(label1.getText());
                }
                return true;
            }
        });
        label2 = (TextView) view.findViewById(R.id.converter_value2);
        label2.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Mirror of label1's rule: label2 holds the result when the display is not
                // inverted.
                if (!converterDisplayInverted
                        && digitsLength(currentInputAsString.toString()) > 0) {
                    copyToClipboard(label2.getText());
                }
                return true;
            }
        });

        // setup unit spinner
        initSpinnersWithUnits(mDataRender.getDataHolder());

        // MAX_DIGITS is only the initial capacity. The builder could grow past it, and the key
        // handlers are what enforce the digit limit.
        currentInputAsString = new StringBuilder(MAX_DIGITS);

        // Both formatters use the English locale, so '.' is the decimal separator and ',' the
        // grouping separator whatever the device locale is.
        resultFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        inputFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        inputFormatter.setMaximumFractionDigits(MAX_DIGITS);
        
        tabletMode = getActivity().getResources().getBoolean((R.bool.isTablet));
        
        // setup maincategory spinner or list
        categoryList = new String[mDataRender.getDataHolder().getQuantities().length];
        for (int i = 0; i < categoryList.length; i++) {
            String key = mDataRender.getDataHolder().getQuantities()[i];
            // Each quantity key is lowercased and looked up as a string resource name.
            // getIdentifier returns 0 when there is none, and the raw key is shown instead; for
            // example, key "Consumption" needs a string named "consumption".
            int stringId = getResources().getIdentifier(key.toLowerCase(), "string",
                    getActivity().getPackageName());
            categoryList[i] = stringId != 0 ? getString(stringId) : key;
        }
        
        if (tabletMode) {
        	ListView listItems = (ListView) getView().findViewById(R.id.listItems);

        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 
        			R.layout.converter_layout_listview, categoryList) {

        		// Inflates a new row for every position without using convertView, and sets 18sp
        		// text plus the right-arrow icon.
        		public View getView(int position, View convertView, ViewGroup parent) {
        			
        			LayoutInflater inflater = (LayoutInflater) 
        					getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        			View rowView = inflater.inflate(R.layout.converter_layout_listview, parent, false);

        			TextView textView = (TextView) rowView.findViewById(R.id.label);
        			textView.setTextSize(18);
        			textView.setText(categoryList[position]);
        			ImageView imageView = (ImageView) rowView.findViewById(R.id.arrow);
        			imageView.setImageResource(R.drawable.vector_ic_arrow_right_light_blue);

        			return rowView;
        		}

        		public View getDropDownView(int position, View convertView, ViewGroup parent) {
        			View v = super.getDropDownView(position, convertView, parent);
        			return v;
        		}
        	};

        	adapter.setDropDownViewResource(R.layout.converter_layout_listview);
        	listItems.setAdapter(adapter);
        	listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		@Override
        		public void onItemClick(AdapterView<?> parent, View view,
        				int position, long id) {
        			SelectNewConverter(position);
        		}
        	});
        	
        	// Opens with the first quantity selected, so the unit spinners and the header label
        	// are filled before the user picks anything.
        	SelectNewConverter(0);
        	
        }else{

        	categorySpinner = (Spinner) getView().findViewById(R.id.converter_items_select);
        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
        			android.R.layout.simple_spinner_item, categoryList) {

        		public View getView(int position, View convertView, ViewGroup parent) {
        			// setTextSize without a unit means sp, so the closed spinner shows its text at
        			// 25sp.
        			View v = super.getView(position, convertView, parent);
        			((TextView) v).setTextSize(25);
        			return v;
        		}

        		public View getDropDownView(int position, View convertView, ViewGroup parent) {
        			View v = super.getDropDownView(position, convertView, parent);
        			return v;
        		}
        	};

        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        	categorySpinner.setAdapter(adapter);
        	categorySpinner.setSelection(0);
        	categorySpinner.setOnItemSelectedListener(this);
        	categorySpinner.setOnTouchListener(new View.OnTouchListener() {

        		@Override
        		public boolean onTouch(View v, MotionEvent event) {
        			// Returning true consumes every touch, so the spinner's own dropdown never
        			// opens. The choice dialog opens on finger-up instead, and its choice reaches
        			// onItemSelected through setSelection.
        			if (event.getAction() == MotionEvent.ACTION_UP) {
        				showCategorySelection();
        			}
        			return true;
        		}
        	});
        }
    }
    /**
     * Switches to the quantity at pos, which indexes both the holder's quantity array and
     * categoryList. It records the key in the holder and in currentQuantity, rebuilds both unit
     * spinners, and recreates the formatters so the fraction limit left by the last result is
     * dropped. It then updates the tablet header and recalculates the existing buffer.
     */
    private void SelectNewConverter(int pos){
        String quantitiName = mDataRender.getDataHolder().getQuantities()[pos];
        mDataRender.getDataHolder().setCurrentQuantity(quantitiName);
        currentQuantity = quantitiName;

        initSpinnersWithUnits(mDataRender.getDataHolder());
        // re-create string if it does not exist
        if (currentInputAsString == null) {
            currentInputAsString = new StringBuilder(MAX_DIGITS);
        }
        resultFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        inputFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        inputFormatter.setMaximumFractionDigits(MAX_DIGITS);
 
        //set label
        if(tabletMode){
        	TextView converterTypeLabel = (TextView)getView().findViewById(R.id.converterTypeLabel);
        	converterTypeLabel.setText("     "+categoryList[pos]);
        }
        
        calculate();
    }

    private void showCategorySelection() {
        // Title and cancel texts are resolved by resource name at run time, and the spinner's
        // current position is pre-checked in the list.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getIdentifier("categories", "string",
                getActivity().getPackageName()));
        builder.setSingleChoiceItems(categoryList, categorySpinner.getSelectedItemPosition(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog only moves the spinner; the quantity switch itself happens in
                        // onItemSelected.
                        categorySpinner.setSelection(which);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getResources().getIdentifier("cancel", "string",
                getActivity().getPackageName()), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // SelectNewConverter already recalculates. The buffer is then refilled from the input
        // label and calculated again under the new quantity.
        SelectNewConverter(pos);

        // if an input is entered, recalculate it for the newly selected quantity
        if (digitsLength(currentInputAsString.toString()) > 0) {
            // Grouping commas are stripped, so a label such as "1,234.5" becomes the buffer
            // "1234.5" that the parser and the digit rules expect.
            char groupingSeparator = getGroupingSeparator();
            currentInputAsString.replace(0, currentInputAsString.length(), (converterDisplayInverted ? label2 : label1).getText()
                    .toString().replace(Character.toString(groupingSeparator), ""));
            calculate();
        } else {
            // With no input, both labels go back to their placeholders, ordered by the current
            // direction.
            label1.setText(converterDisplayInverted ? R.string.converter_to : R.string.converter_from);
            label2.setText(converterDisplayInverted ? R.string.converter_from : R.string.converter_to);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every view registered in onViewCreated; any other id is ignored.
        switch (v.getId()) {
            case R.id.converter_value1:
                onLabel1Clicked(v);
                break;
            case R.id.converter_value2:
                onLabel2Clicked(v);
                break;
            case R.id.button7:
            case R.id.button8:
            case R.id.button9:
            case R.id.button4:
            case R.id.button5:
            case R.id.button6:
            case R.id.button1:
            case R.id.button2:
            case R.id.button3:
            case R.id.button0:
                onKeyDigitClicked(v);
                break;
            case R.id.buttonDec:
                onKeyDecimalPointClicked(v);
                break;
            case R.id.buttonC:
                onKeyCClicked(v);
                break;
            case R.id.buttonCE:
                onKeyCEClicked(v);
                break;
            case R.id.buttonInv:
                onKeyInvertClicked(v);
                break;
            case R.id.buttonHide:
                onHideButtonClicked(v);
                break;

            default:
                break;
        }
    }

    /**
     * @return the currentQuantity
     */
    public String getCurrentQuantity() {
        // Holds the argument value until the first SelectNewConverter call, then the last selected
        // key.
        return currentQuantity;
    }

    /**
     * Fills both unit spinners with the same base units from the holder, preselecting index 0 as
     * source and index 1 as target so the pair differs at first. Any selection in either spinner
     * recalculates, and calculate maps positions to unit keys through
     * UnitSpinnerAdapter.getItemKey.
     */
    private void initSpinnersWithUnits(final UnitConvertorDataHolder unitsSource) {
        // source unit

        unitSpinner1 = (Spinner) getView().findViewById(R.id.converter_unit_select1);

        ArrayAdapter<String> sourceUnitAdapter = new UnitSpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, unitsSource.getBaseUnits());
        sourceUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        unitSpinner1.setAdapter(sourceUnitAdapter);
        unitSpinner1.setSelection(0);
        unitSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // target unit

        unitSpinner2 = (Spinner) getView().findViewById(R.id.converter_unit_select2);

        ArrayAdapter<String> targetUnitAdapter = new UnitSpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, unitsSource.getBaseUnits());
        targetUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        unitSpinner2.setAdapter(targetUnitAdapter);
        unitSpinner2.setSelection(1);
        unitSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Empties the buffer and restores the placeholders, with "from" on the input side. It skips
     * calculate because there is nothing to convert.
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
     * Removes the last typed character. When one digit is left, everything is cleared through
     * onKeyCClicked, which also drops a minus or a trailing point; for example, "-5" and "0." both
     * become empty.
     */
    public void onKeyCEClicked(View view) {
        int length = digitsLength(currentInputAsString.toString());
        if (length == 1) {
            onKeyCClicked(view);
        } else if (length > 1) {
            int sizeToClear = 1;
            // When the character before the last is the separator, the point goes with the digit,
            // so "1.5" becomes "1" rather than "1.". For "12." only the point is removed, giving
            // "12".
            if (currentInputAsString.charAt(currentInputAsString.length() - 2) == getDecSeparator()) {
                // if a decimal point is to be deleted, two character must removed
                sizeToClear = 2;
            }
            currentInputAsString.delete(currentInputAsString.length() - sizeToClear,
                    currentInputAsString.length());
            calculate();
        }
    }

    public void onHideButtonClicked(View view) {
        animateKeyboard(false);
    }

    /**
     * Slides the keyboard by its own height. Showing makes it visible first and moves it up from
     * below; hiding moves it down and sets GONE only when the animation ends, so it stays drawn
     * while sliding. Nothing starts when the keyboard is already in the requested state or
     * getAnimation() is non-null.
     */
    private void animateKeyboard(boolean show) {
        if (show) {
            if (mKeyboardLayout.getVisibility() != View.VISIBLE
                    && mKeyboardLayout.getAnimation() == null) {
                TranslateAnimation anim = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                anim.setDuration(AnimationHelper.DURATION_MEDIUM);
                mKeyboardLayout.setVisibility(View.VISIBLE);
                mKeyboardLayout.startAnimation(anim);
            }
        } else {
            if (mKeyboardLayout.getVisibility() == View.VISIBLE
                    && mKeyboardLayout.getAnimation() == null) {
                TranslateAnimation anim = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
                anim.setDuration(AnimationHelper.DURATION_MEDIUM);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mKeyboardLayout.setVisibility(View.GONE);
                    }
                });
                mKeyboardLayout.startAnimation(anim);
            }
        }
    }

    /**
     * Toggles a leading minus, but only once the buffer has at least one digit, so a lone minus
     * can never be entered. For example, "12" becomes "-12" and then "12" again.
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

    /**
     * The result label is label1 when inverted and label2 otherwise. A point is added only while
     * the buffer and the result's integer part each have fewer than MAX_DIGITS digits and the
     * buffer has no point yet.
     */
    public void onKeyDecimalPointClicked(View view) {
        String currentValueAsString;
        if (converterDisplayInverted) {
            currentValueAsString = label1.getText().toString();
        } else {
            currentValueAsString = label2.getText().toString();
        }

        if (digitsLength(currentInputAsString.toString()) < MAX_DIGITS
                && digitsLength(currentValueAsString, true, getDecSeparator()) < MAX_DIGITS
                && currentInputAsString.indexOf(String.valueOf(getDecSeparator())) < 0) {

            // An empty buffer first gets a zero, so the display shows "0." instead of a bare
            // point.
            if (digitsLength(currentInputAsString.toString()) == 0) {
                currentInputAsString.append('0');
            }

            currentInputAsString.append(getDecSeparator());
            calculate();
        }
    }

    /**
     * Uses the same limits as the decimal point. The digit text comes from the button's tag, which
     * must be a String.
     */
    public void onKeyDigitClicked(View view) {
        String currentValueAsString;
        if (converterDisplayInverted) {
            currentValueAsString = label1.getText().toString();
        } else {
            currentValueAsString = label2.getText().toString();
        }

        if (digitsLength(currentInputAsString.toString()) < MAX_DIGITS
                && digitsLength(currentValueAsString, true, getDecSeparator()) < MAX_DIGITS) {
            String digit = (String) view.getTag();
            // Only a buffer of exactly "0" gets special handling. Buffers such as "-0" or "0." do
            // not equal ZERO and are extended normally.
            if (currentInputAsString.toString().equals(ZERO)) {
                if (!digit.equals(ZERO)) {
                    currentInputAsString.replace(0, 1, digit);
                    calculate();
                } else {
                    // do not add duplicate 0s
                    return;
                }
            } else {
                currentInputAsString.append(digit);
                calculate();
            }
        }
    }

    /**
     * Calculations based on non-standard formulas.
     */
    private void calculateHardcodedQuantity() {
    	// Formats the input the same way calculate does, but takes the result from fixed formulas
    	// chosen by the unit keys instead of a rate. A to-unit that a from-unit branch does not
    	// handle, such as the same unit, passes the value through unchanged. A from-unit that
    	// matches no branch leaves result at 0.0.
    	if (digitsLength(currentInputAsString.toString()) > 0) {
    		try {
    			String inputText = inputFormatter.format(resultFormatter.parse(currentInputAsString
    					.toString()));
    			String decimalSeparator = Character.toString(getDecSeparator());
    			int decPosition = currentInputAsString.lastIndexOf(decimalSeparator);
    			if (decPosition != -1) {
    				// keep the fraction digits as they were typed
    				int inputDecPosition = inputText.lastIndexOf(decimalSeparator);
    				if (inputDecPosition != -1) {
    					// cut digits off
    					inputText = inputText.substring(0, inputDecPosition).concat(
    							currentInputAsString.substring(decPosition));
    				} else {
    					inputText = inputText.concat(decimalSeparator);

    				}
    			}

    			String fromUnit, toUnit;
    			if (converterDisplayInverted) {
    				label2.setText(inputText);
    				fromUnit = ((UnitSpinnerAdapter) unitSpinner2.getAdapter())
    						.getItemKey(unitSpinner2.getSelectedItemPosition());
    				toUnit = ((UnitSpinnerAdapter) unitSpinner1.getAdapter())
    						.getItemKey(unitSpinner1.getSelectedItemPosition());
    			} else {
    				label1.setText(inputText);
    				fromUnit = ((UnitSpinnerAdapter) unitSpinner1.getAdapter())
    						.getItemKey(unitSpinner1.getSelectedItemPosition());
    				toUnit = ((UnitSpinnerAdapter) unitSpinner2.getAdapter())
    						.getItemKey(unitSpinner2.getSelectedItemPosition());
    			}

    			Number input = null;
    			input = resultFormatter.parse(currentInputAsString.toString());
    			Double result = 0.0d;
    			if (fromUnit.equals("c")) {
    				if (toUnit.equals("f")) {
    					// Example: 100 °C gives 9×100/5+32 = 212 °F. The branch below reverses it:
    					// (212−32)×5/9 = 100.
    					result = ((9.0d * input.doubleValue()) / 5.0d) + 32.0d;
    				}else {
    					result = 1.0d * input.doubleValue();
    				}
    			} else if (fromUnit.equals("f")) {
    				if (toUnit.equals("c")) {
    					result = ((input.doubleValue() - 32.0d) * 5.0d) / 9.0d;
    				}else {
    					result = 1.0d * input.doubleValue();
    				}
    			} else if (fromUnit.equals("bft")) { // beaufort -> km/h, m/s
    				if (toUnit.equals("wind_kmh")) {
    					// Speed is 0.836 × B^1.5 in m/s, times 3.6 for km/h. For example, force 4
    					// gives 0.836×8 = 6.688 m/s, or about 24.08 km/h.
    					result = 0.836d * 3.6d * Math.pow(input.doubleValue(), 1.5d);
    				}else if (toUnit.equals("wind_ms")) {
    					result = 0.836d * Math.pow(input.doubleValue(), 1.5d);
    				}else {
    					result = 1.0d * input.doubleValue();
    				}
    			} else if (fromUnit.equals("wind_kmh")) { // km/h -> beaufort, m/s
    				if (toUnit.equals("bft")) {
    					// Inverts that formula, rounds to a whole force and caps it at 12. For
    					// example, 100 km/h gives (100/3.0096)^(2/3) ≈ 10.33, so 10; 200 km/h
    					// gives about 16.4, which is capped to 12.
    					result = Math.min(Math.round(Math.pow((input.doubleValue() / (0.836d * 3.6d)),
    							(1.0d / 1.5d))), 12.0d);
    				}else if (toUnit.equals("wind_ms")) {
    					// This factor is the inverse of the 3.6 used in the m/s to km/h branch.
    					result = input.doubleValue() * 0.2777777777777778d;
    				}else {
    					result = 1.0d * input.doubleValue();
    				}
    			} else if (fromUnit.equals("wind_ms")) { // m/s -> km/h, beaufort
    				if (toUnit.equals("wind_kmh")) {
    					result = input.doubleValue() * 3.6d;
    				}else {
    					if (toUnit.equals("bft")) {
    						result = Math.min(Math.round(Math.pow((input.doubleValue() / (0.836d)),
    								(1.0d / 1.5d))), 12.0d);
    					}else{
    						result = 1.0d * input.doubleValue();
    					}
    				}
    			} else if (fromUnit.equals("l100km")) { // l/100km -> UK mpg, US mpg
    				if (toUnit.equals("mpgGB")){
    					// The same constant divided by the value serves both directions, so
    					// l/100km and UK mpg convert into each other symmetrically. An input of 0
    					// gives an infinite double, not an exception.
    					result = 282.48093628d / input.doubleValue();
    				}else{
    					if(toUnit.equals("mpgUS")){
    						result = 235.214583295d / input.doubleValue();
    					}else{
    						result = 1.0d * input.doubleValue();
    					}
    				}
    			} else if (fromUnit.equals("mpgGB")) { // UK mpg -> l/100km, US mpg
    				if (toUnit.equals("l100km")){
    					result = 282.48093628d / input.doubleValue();
    				}else{
    					if (toUnit.equals("mpgUS")){ 
    						// This factor and the one in the US-to-UK branch are reciprocals of
    						// each other.
    						result = 0.832674184646044d * input.doubleValue();
    					}else{
    						result = 1.0d * input.doubleValue();
    					}
    				}
    			} else if (fromUnit.equals("mpgUS")) { // US mpg -> UK mpg, l/100km
    				if (toUnit.equals("mpgGB")){
    					result = 1.20094992548026d * input.doubleValue();
    				}else { 
    					if (toUnit.equals("l100km")){
    						result = 235.214583295d / input.doubleValue();	
    					}else{
    						result = 1.0d * input.doubleValue();
    					}
    				}
    			}

    			// The fraction limit is whatever remains of MAX_DIGITS after the result's integer
    			// digits, and never below 0; a negative result's minus counts as one of those
    			// digits. For example, with a limit of 10, 212.0 has 3 integer digits and gets at
    			// most 7 fraction digits.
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
     * Single recalculation point for every input change. It formats the buffer into the input
     * label and writes input × conversion rate into the result label. It does nothing while the
     * fragment is not added, and the rate path does nothing while the buffer has no digit, leaving
     * the labels unchanged.
     */
    private void calculate() {
        // check, if fragment was already added
        if (isAdded()) {
            // these quantities are not converted by a conversion rate
            if (currentQuantity.equals("temperature") || currentQuantity.equals("windforce")
                    || currentQuantity.equals("Consumption")) {
                // These three quantity keys go to the fixed-formula path, which makes its own
                // empty-buffer check.
                calculateHardcodedQuantity();
            } else if (digitsLength(currentInputAsString.toString()) > 0) {
                try {
                    String inputText = inputFormatter.format(resultFormatter.parse(currentInputAsString
                            .toString()));
                    String decimalSeparator = Character.toString(getDecSeparator());
                    int decPosition = currentInputAsString.lastIndexOf(decimalSeparator);
                    // Example: buffer "1234.50" parses to 1234.5 and formats as "1,234.5"; its
                    // fraction is then replaced by the typed ".50", giving "1,234.50". Buffer
                    // "12." formats as "12" with no point, so the point is appended.
                    if (decPosition != -1) {
                        // keep the fraction digits as they were typed
                        int inputDecPosition = inputText.lastIndexOf(decimalSeparator);
                        if (inputDecPosition != -1) {
                            // cut digits off
                            inputText = inputText.substring(0, inputDecPosition).concat(
                                    currentInputAsString.substring(decPosition));
                        } else {
                            inputText = inputText.concat(decimalSeparator);

                        }
                    }

                    String fromUnit, toUnit;
                    // The input side decides the direction: when inverted, unitSpinner2 is the
                    // source and unitSpinner1 the target.
                    if (converterDisplayInverted) {
                        label2.setText(inputText);
                        fromUnit = ((UnitSpinnerAdapter) unitSpinner2.getAdapter())
                                .getItemKey(unitSpinner2.getSelectedItemPosition());
                        toUnit = ((UnitSpinnerAdapter) unitSpinner1.getAdapter())
                                .getItemKey(unitSpinner1.getSelectedItemPosition());
                    } else {
                        label1.setText(inputText);
                        fromUnit = ((UnitSpinnerAdapter) unitSpinner1.getAdapter())
                                .getItemKey(unitSpinner1.getSelectedItemPosition());
                        toUnit = ((UnitSpinnerAdapter) unitSpinner2.getAdapter())
                                .getItemKey(unitSpinner2.getSelectedItemPosition());
                    }

                    Number input = resultFormatter.parse(currentInputAsString.toString());
                    // The rate for the selected key pair comes from the host's data holder. For
                    // example, an input of 3 with a rate of 1000 gives 3000.
                    Double conversionRate = mDataRender.getDataHolder().getConversionRate(fromUnit,
                            toUnit);
                    Double result = input.doubleValue() * conversionRate;

                    int intPartLen = String.valueOf(result.longValue()).length();
                    resultFormatter.setMaximumFractionDigits(Math.max(MAX_DIGITS - intPartLen, 0));

                    if (converterDisplayInverted) {
                        label1.setText(resultFormatter.format(result));
                    } else {
                        label2.setText(resultFormatter.format(result));
                    }
                } catch (ParseException e) {
                    // Exceptions are printed and swallowed. By then the input label may already
                    // show the new text, while the result label keeps its previous value.
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Puts text to the clipboard.
     * 
     * @param text The Text that is to be copied.
     */
    @TargetApi(11)
    @SuppressWarnings("deprecated")
    public void putText(CharSequence text) {
        // ApiHelper's flag chooses between the ClipData-based manager and the older text-only
        // clipboard; both store plain text.
        if (ApiHelper.IS_NEW_CLIPBOARD_AVAILABLE) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData
                    .newPlainText("simple text", text);

            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    /**
     * Copies the given text to the clipboard.
     * 
     * @param value the text to be copied
     */
    private void copyToClipboard(CharSequence value) {
        putText(value);
        Resources resources = this.getResources();
        String toastText = resources.getString(R.string.converter_clipboard, value);
        // An earlier copy's toast is cancelled first, so repeated long presses show only the
        // latest message.
        if (clipboardToast != null) {
            clipboardToast.cancel();
        }
        clipboardToast = Toast.makeText(getActivity(), toastText, Toast.LENGTH_LONG);
        clipboardToast.show();
    }

    private char getDecSeparator() {
        // The separators come from resultFormatter's English symbols, so the keypad, the parser
        // and the label cleanup all agree on '.' and ','.
        DecimalFormatSymbols sym = ((DecimalFormat) resultFormatter).getDecimalFormatSymbols();
        return sym.getDecimalSeparator();
    }

    private char getGroupingSeparator() {
        DecimalFormatSymbols sym = ((DecimalFormat) resultFormatter).getDecimalFormatSymbols();
        return sym.getGroupingSeparator();
    }

    /**
     * Makes label1 the input side. It always shows the keyboard, but only when coming from the
     * inverted state does it recolour both sides and reload the buffer from label1, the previous
     * result with grouping removed. The next edit then continues from the converted value; for
     * example, "1,609.344" becomes "1609.344".
     */
    public void onLabel1Clicked(View view) {
        animateKeyboard(true);
        if (converterDisplayInverted) {
            converterDisplayInverted = false;
            label1.setBackgroundColor(getResources().getColor(R.color.white));
            label2.setBackgroundColor(getResources()
                    .getColor(R.color.rapport_btn_grey_bkg_normal));
            unitSpinnerLayout1.setBackgroundColor(getResources().getColor(R.color.white));
            unitSpinnerLayout2.setBackgroundColor(getResources().getColor(
                    R.color.rapport_btn_grey_bkg_normal));
            label1.setTextColor(getResources().getColor(R.color.txt_converter_value));
            label2.setTextColor(getResources().getColor(R.color.txt_converter_result));
            if (digitsLength(currentInputAsString.toString()) > 0) {
                char groupingSeparator = getGroupingSeparator();
                currentInputAsString.replace(0, currentInputAsString.length(), label1.getText()
                        .toString().replace(Character.toString(groupingSeparator), ""));
                calculate();
            } else {
                label1.setText(R.string.converter_from);
                label2.setText(R.string.converter_to);
            }
        }
    }

    /**
     * Mirror of onLabel1Clicked for label2, reading the colours through ContextCompat.
     */
    public void onLabel2Clicked(View view) {
        animateKeyboard(true);
        if (!converterDisplayInverted) {
            converterDisplayInverted = true;
            label1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.rapport_btn_grey_bkg_normal));
            label2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            unitSpinnerLayout1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.rapport_btn_grey_bkg_normal));
            unitSpinnerLayout2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            label1.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_converter_result));
            label2.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_converter_value));
            if (digitsLength(currentInputAsString.toString()) > 0) {
                char groupingSeparator = getGroupingSeparator();
                currentInputAsString.replace(0, currentInputAsString.length(), label2.getText()
                        .toString().replace(Character.toString(groupingSeparator), ""));
                calculate();
            } else {
                label1.setText(R.string.converter_to);
                label2.setText(R.string.converter_from);
            }
        }
    }

    /**
     * Returns the number of digits. If {@code useOnlyIntPart} is {@code true}, only the integer part
     * of the String will be analysed.
     */
    public static int digitsLength(String text, boolean useOnlyIntPart, char decimalSeparator) {
        // Example: "-1,234.56" with useOnlyIntPart and '.' keeps "-1,234" and counts 4 digits;
        // without useOnlyIntPart the count is 6. Non-digit characters always count as 0.
        return ((useOnlyIntPart && (text.lastIndexOf(decimalSeparator) != -1)) ? text.substring(0,
                text.lastIndexOf(decimalSeparator)) : text).replaceAll("[^0-9]", "").length();
    }

    public static int digitsLength(String text) {
        // Counts the digits of the whole text; the separator passed here plays no role because
        // useOnlyIntPart is false.
        return digitsLength(text, false, '.');
    }
}
