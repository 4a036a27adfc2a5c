package de.veldalin.bosch.toolbox2.converter.fragment;

/**
 * Implemented by the activity hosting ConverterMenuFragment
 * to react on selection of list within menu fragment
 */
public interface ConverterMenuCallback {

    /**
     * Called when a quantity is selected in the menu
     * @param quantity selected quantity
     * @param translatedQuantity translated name of the selected quantity
     */
    void onItemSelected(String quantity, String translatedQuantity);
}
