/*
 * Receives a key together with the text the user entered for it.
 */
package de.veldalin.bosch.toolbox2.activity;

public interface TextInputCallback {
    void onValueEntered(String key, String value);
}
