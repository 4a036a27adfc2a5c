/*
 * Tablet unit converter screen that lazily builds one conversion data holder from the XMLParser
 * result plus fixed temperature and wind force units, then places a ConverterFragment for the
 * first quantity into the container. The holder is created inside getUnitConvertorData, so
 * onCreate calls it before touching dataHolder.
 */
package de.veldalin.bosch.toolbox2.converter.tablet;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.converter.util.ConverterHandler;
import de.veldalin.bosch.toolbox2.converter.util.UnitConvertorDataHolder;
import de.veldalin.bosch.toolbox2.helper.xml.XMLParser;

import java.util.Map;

import app.converter.ConverterFragment;
import app.converter.UnitConvertorHolder;

public class ConverterSlideActivityTablet extends BoschDefaultActivity implements UnitConvertorHolder {

    /**
     * Stays null until getUnitConvertorData first runs.
     */
    public UnitConvertorDataHolder dataHolder;

    @Override
    public int getLayoutId() {
        return R.layout.converter_main;
    }

    @Override
    public int getSelfNavDrawerItem() {
        return 4;
    }

    @Override
    public CharSequence getTitle(final Resources resources) {
        return getString(R.string.title_converter);
    }

    @Override
    public String getScreenNameForTracking() {
        return "unitConverter";
    }

    @Override
    public UnitConvertorDataHolder getUnitConvertorData() {
        // Only the first call parses. addUnit looks up the unit map of its quantity, so each
        // quantity is added before its units, and both methods ignore names already present.
        if (this.dataHolder == null) {
            this.dataHolder = (UnitConvertorDataHolder) new XMLParser(this, new ConverterHandler()).parse();

            this.dataHolder.addQuantity("temperature");
            this.dataHolder.addUnit("temperature", "c");
            this.dataHolder.addUnit("temperature", "f");
            this.dataHolder.addUnit("temperature", "k");

            this.dataHolder.addQuantity("windforce");
            this.dataHolder.addUnit("windforce", "bft");
            this.dataHolder.addUnit("windforce", "wind_kmh");
            this.dataHolder.addUnit("windforce", "wind_ms");
        }
        return this.dataHolder;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Initialize UI */
        final String[] quantities = getUnitConvertorData().getQuantityNames();

        // unitsByQuantity is insertion-ordered, so index 0 is whichever quantity was stored first.
        final String quantity = quantities[0];
        final String resClass = "string";
        final int resId = getResources().getIdentifier(quantity.toLowerCase(), resClass, getPackageName());
        // With no string resource for the lowercased name, resId is 0 and the label falls back to
        // the quantity key itself.
        final String conversion_quantity_name = resId == 0 ? quantity : getString(resId);

        // currentQuantity must point at this quantity's units before the fragment is shown, since
        // getValue answers from it.
        dataHolder.currentQuantity = (Map) dataHolder.unitsByQuantity.get(quantity);
        final Fragment fragment = new ConverterFragment();
        final Bundle args = new Bundle();
        args.putString("conversion_quantity", quantity);
        args.putString("conversion_quantity_name", conversion_quantity_name);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, null).commit();
    }
}
