/*
 * Unit converter screen: it builds the conversion data once from the result of XMLParser with a
 * ConverterHandler plus fixed temperature and wind force units, then shows a ConverterFragment for
 * the first quantity in the container. onCreate must fetch the data first, since it reads
 * dataHolder directly afterwards.
 */
package de.veldalin.bosch.toolbox2.converter;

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

public class ConverterSlideActivity extends BoschDefaultActivity implements UnitConvertorHolder {

    public UnitConvertorDataHolder dataHolder;

    @Override
    public int getLayoutId() {
        return R.layout.converter_main;
    }

    @Override
    public String getScreenNameForTracking() {
        return "unitConverter";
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
    public UnitConvertorDataHolder getUnitConvertorData() {
        // Built once; later calls return the same holder. addQuantity must precede its addUnit
        // calls, since addUnit reads that quantity's unit map. Both methods skip keys that already
        // exist.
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

        // Initialize UI
        final String[] quantities = this.getUnitConvertorData().getQuantityNames();

        // Quantity names keep insertion order, so this is the first quantity stored, whether
        // parsed or added above.
        final String quantity = quantities[0];
        final String resClass = "string";
        final int resId = this.getResources().getIdentifier(quantity.toLowerCase(), resClass, getPackageName());
        // getIdentifier returns 0 when no string resource matches the lowercased name, e.g.
        // temperature, so the raw name is shown instead.
        final String conversion_quantity_name = resId == 0 ? quantity : this.getString(resId);

        // Selects the unit map that getValue reads, before the fragment that uses it is added.
        dataHolder.currentQuantity = (Map) dataHolder.unitsByQuantity.get(quantity);
        final Fragment fragment = new ConverterFragment();
        final Bundle args = new Bundle();
        args.putString("conversion_quantity", quantity);
        args.putString("conversion_quantity_name", conversion_quantity_name);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, null).commit();
    }
}
