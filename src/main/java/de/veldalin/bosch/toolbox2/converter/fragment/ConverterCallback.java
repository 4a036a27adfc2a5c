package de.veldalin.bosch.toolbox2.converter.fragment;

/**
 * Callback used to update the converter action bar titles.
 */
public interface ConverterCallback {

    /**
     * Change title and subtitle of converter action bar
     * @param title action bar title
     * @param subtitle action bar subtitle
     */
    void setConverterTitle(CharSequence title, String subtitle);
}
