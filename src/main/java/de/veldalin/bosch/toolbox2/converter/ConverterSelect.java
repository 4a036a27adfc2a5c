/*
 * Lists the quantities that can be converted and opens the converter for the chosen one.
 * Quantities and units come from an XML parse into a unit data holder, plus temperature and wind
 * force, which are added in code with their unit keys. On a tap, the holder records the chosen
 * quantity and travels to Converter as a parcelable extra, together with the quantity key and its
 * translated name.
 */
package de.veldalin.bosch.toolbox2.converter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.TitleActivity;
import de.veldalin.bosch.toolbox2.converter.model.ConverterSelectAdapter;
import de.veldalin.bosch.toolbox2.converter.util.ConverterHandler;
import de.veldalin.bosch.toolbox2.converter.util.UnitConvertorDataHolder;
import de.veldalin.bosch.toolbox2.helper.xml.XMLParser;

/**
 * Provides a interactable list view of available quantities to choose from
 * {@link Converter}.
 */
@Deprecated
public class ConverterSelect extends TitleActivity {

  private UnitConvertorDataHolder dataHolder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ListView listView = (ListView) findViewById(android.R.id.list);

    // The parsed result is cast to the holder type, so the handler must produce one.
    dataHolder = (UnitConvertorDataHolder) new XMLParser(this, new ConverterHandler()).parse();
    // add static entries
    dataHolder.addQuantity("temperature");
    dataHolder.addBaseUnit("temperature", "°C");
    dataHolder.addBaseUnit("temperature", "°F");
    dataHolder.addQuantity("windforce");
    dataHolder.addBaseUnit("windforce", "Bft");
    dataHolder.addBaseUnit("windforce", "km/h");
    dataHolder.addBaseUnit("windforce", "m/s");

    listView.setAdapter(new ConverterSelectAdapter(this, dataHolder.getQuantities()));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder is updated before it is put into the intent, so the parcel carries the
        // selected quantity.
        dataHolder.setCurrentQuantity((String) parent.getItemAtPosition(position));
        try {
          Intent converterIntent = new Intent(ConverterSelect.this, Converter.class);
          converterIntent.putExtra(Converter.EXTRA_CONVERSION_QUANTITY_TRANSLATED,
              ((ConverterSelectAdapter) parent.getAdapter()).getTranslatedItemAtPosition(position));
          converterIntent.putExtra(Converter.EXTRA_CONVERSION_QUANTITY,
              (String) parent.getItemAtPosition(position));
          converterIntent.putExtra(Converter.EXTRA_CONVERSION_DATA_SOURCE, dataHolder);
          startActivity(converterIntent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.converter_select;
  }

  @Override
  protected CharSequence getTitle(Resources resources) {
    return resources.getText(R.string.title_converter);
  }
}
