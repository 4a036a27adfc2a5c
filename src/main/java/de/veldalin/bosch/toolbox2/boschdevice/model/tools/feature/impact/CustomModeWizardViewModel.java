/*
 * Keeps the wizard's in-progress data, the tool defaults and the tool connection status in
 * lifecycle-aware holders that outlive configuration changes. Each is exposed as read-only
 * LiveData, and updates go only through the setters. The setters use setValue, so they must be
 * called on the main thread, and each call notifies current observers.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

public class CustomModeWizardViewModel extends ViewModel {
    /**
     * Holds no value until setWizardInProgressData is called, so observers receive nothing before
     * that.
     */
    private final MutableLiveData<CustomModeWizardData> customModeWizardDataInProgress = new MutableLiveData<>();
    private final MutableLiveData<DefaultsProvider> toolDefaults = new MutableLiveData<>();
    private final MutableLiveData<Boolean> toolConnectionStatus = new MutableLiveData<>();

    public LiveData<DefaultsProvider> getDefaultsProviderData() {
        return toolDefaults;
    }

    public LiveData<Boolean> getToolConnectionStatus() {
        return toolConnectionStatus;
    }

    public LiveData<CustomModeWizardData> getWizardDataInProgress() {
        return customModeWizardDataInProgress;
    }

    public void setNewDefaultsProvider(DefaultsProvider providedDefaults) {
        toolDefaults.setValue(providedDefaults);
    }

    public void setToolConnectionStatus(Boolean isToolConnected) {
        toolConnectionStatus.setValue(isToolConnected);
    }

    public void setWizardInProgressData(CustomModeWizardData wizardData) {
        customModeWizardDataInProgress.setValue(wizardData);
    }
}
