/*
 * Drives the converter screens through Robolectric as a user would. A helper opens the phone
 * activity and picks a quantity through the fragment's own selection callback. Another sets both
 * unit spinners by unit key, and a third presses keypad buttons by view id and reads the converted
 * text from the lower value field. Each test checks the formatted result for a known input, such
 * as 100 degrees Celsius giving 212 Fahrenheit. The tablet test instead picks the quantity by
 * clicking its list, under a wide landscape configuration.
 */
package de.veldalin.bosch.toolbox2.converter;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.converter.ConverterFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.converter.tablet.ConverterSlideActivityTablet;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ConverterTest {

    /**
     * Set by open and read by the click helpers, so open must run before select or type in each
     * test.
     */
    private ConverterSlideActivity activity;

    private ConverterFragment open(String quantity) {
        // The US default locale fixes the grouping comma and the decimal point, as in the expected
        // "1,500".
        Locale.setDefault(Locale.US);
        activity = Robolectric.buildActivity(ConverterSlideActivity.class).setup().get();
        ConverterFragment fragment = (ConverterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The quantity is found by its position in getQuantityNames. A name missing from that
        // array gives index -1. Parent and view are passed as null.
        fragment.onItemSelected(null, null, Arrays.asList(activity.getUnitConvertorData().getQuantityNames()).indexOf(quantity), 0);
        return fragment;
    }

    private void select(Spinner spinner, String unit) {
        // Scans every entry without stopping, so with duplicate keys the last match stays
        // selected. With no match the spinner keeps its current selection.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((de.veldalin.bosch.toolbox2.converter.model.UnitSpinnerAdapter) spinner.getAdapter()).getItemKey(i).equals(unit)) {
                spinner.setSelection(i);
            }
        }
    }

    private String type(ConverterFragment fragment, int... keys) {
        // Buttons are pressed in the given order, so 1, decimal point, 5 enters 1.5.
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        return ((TextView) activity.findViewById(R.id.converter_value2)).getText().toString();
    }

    @Test
    public void convertsByTheFactorOfTheAsset() {
        ConverterFragment fragment = open("Distance");
        select(fragment.unitSpinner1, "km");
        select(fragment.unitSpinner2, "m");
        // 1.5 km times 1000 gives 1500 m, shown with a grouping comma.
        assertEquals("1,500", type(fragment, R.id.button1, R.id.buttonDec, R.id.button5));
        activity.findViewById(R.id.buttonCE).performClick();
        // After CE the lower field shows 1,000, the conversion of an input of 1 km.
        assertEquals("1,000", ((TextView) activity.findViewById(R.id.converter_value2)).getText().toString());
    }

    @Test
    public void temperatureWindAndConsumptionFollowTheirFormulas() {
        ConverterFragment fragment = open("temperature");
        select(fragment.unitSpinner1, "c");
        select(fragment.unitSpinner2, "f");
        assertEquals("212", type(fragment, R.id.button1, R.id.button0, R.id.button0));
        // Inv flips 100 to -100 Celsius, and -100 × 1.8 + 32 gives -148 Fahrenheit.
        assertEquals("-148", type(fragment, R.id.buttonInv));

        fragment = open("windforce");
        select(fragment.unitSpinner1, "bft");
        select(fragment.unitSpinner2, "wind_ms");
        // Beaufort force 4 comes out as 6.688 m/s.
        assertEquals("6.688", type(fragment, R.id.button4));

        fragment = open("Consumption");
        select(fragment.unitSpinner1, "l100km");
        select(fragment.unitSpinner2, "mpgUS");
        // The relation is inverse, so a larger l/100km value gives fewer miles per gallon; 10
        // gives 23.52145833.
        assertEquals("23.52145833", type(fragment, R.id.button1, R.id.button0));
    }

    /** A number typed on the lower side stays the input when another quantity is picked. */
    @Test
    public void anotherQuantityKeepsTheNumberTypedOnTheLowerSide() {
        ConverterFragment fragment = open("Distance");
        // Clicking the lower value field makes it the side being typed into.
        activity.findViewById(R.id.converter_value2).performClick();
        assertEquals("2", type(fragment, R.id.button2));
        // Same selection callback as open uses, but called on the running fragment without
        // recreating the activity.
        fragment.onItemSelected(null, null, Arrays.asList(activity.getUnitConvertorData().getQuantityNames()).indexOf("temperature"), 0);
        assertEquals("2", ((TextView) activity.findViewById(R.id.converter_value2)).getText().toString());
    }

    @Test
    @Config(qualifiers = "en-rUS-sw720dp-land")
    public void tabletPicksTheQuantityFromItsList() {
        Locale.setDefault(Locale.US);
        ConverterSlideActivityTablet tablet = Robolectric.buildActivity(ConverterSlideActivityTablet.class).setup().get();
        ConverterFragment fragment = (ConverterFragment) tablet.getSupportFragmentManager().findFragmentById(R.id.container);
        int position = Arrays.asList(tablet.getUnitConvertorData().getQuantityNames()).indexOf("temperature");
        ListView list = tablet.findViewById(R.id.listItems);
        // No row view is passed; position and id are both the quantity index.
        list.performItemClick(null, position, position);
        select(fragment.unitSpinner1, "c");
        select(fragment.unitSpinner2, "k");
        tablet.findViewById(R.id.button1).performClick();
        // 1 degree Celsius plus 273.15 gives 274.15 kelvin.
        assertEquals("274.15", ((TextView) tablet.findViewById(R.id.converter_value2)).getText().toString());
    }
}
