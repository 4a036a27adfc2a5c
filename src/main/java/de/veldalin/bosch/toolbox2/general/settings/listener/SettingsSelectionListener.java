package de.veldalin.bosch.toolbox2.general.settings.listener;

/**
 * Simple interface to provide callback methods for settings fragment.
 */
public interface SettingsSelectionListener {
    /**
     * Callback when a language option is selected.
     */
    void onLanguagesSelected();

    /**
     * Callback when a profile option is selected.
     */
    void onProfileSelected();

    /**
     * Callback when an imprint option is selected.
     */
    void onImprintSelected();
}
