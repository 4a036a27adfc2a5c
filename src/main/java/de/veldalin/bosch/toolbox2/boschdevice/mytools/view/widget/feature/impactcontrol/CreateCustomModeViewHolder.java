/*
 * Shows either a button that starts the custom-mode wizard or a warning that the maximum number of
 * custom modes is reached. inflate attaches the binding and routes the button's clicks to the
 * ViewCallback. setEnabled only records whether the tool is connected, and updateView reads that
 * flag together with the ModeConfiguration, so the connection state should be set before
 * updateView for the choice to reflect it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.databinding.PartialToolCreateCustomModeBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

public class CreateCustomModeViewHolder extends ImpactModeViewHolder<ModeConfiguration> {
    private final ViewCallback callback;
    PartialToolCreateCustomModeBinding binding;

    /**
     * Defaults to false, so until setEnabled(true) is called updateView always shows the button.
     */
    private boolean isToolConnected;

    public CreateCustomModeViewHolder(DefaultsProvider parametersProvider, ToolType toolType, ViewCallback callback) {
        this.toolType = toolType;
        this.callback = callback;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        // Uses an inflater built from viewGroup's context rather than the inflater passed in, and
        // attaches the layout to viewGroup.
        binding = PartialToolCreateCustomModeBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, true);
        binding.buttonCreateMode.setOnClickListener(this::startWizard);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.isToolConnected = enabled;
    }

    private void startWizard(View view) {
        callback.startCreateCustomModeWizard();
    }

    @Override
    public void updateView(ModeConfiguration modeConfiguration) {
        // The warning appears only when the tool is connected and create mode is not active; in
        // every other case the button is shown.
        if (modeConfiguration.isCreateModeActive() || !isToolConnected) {
            binding.textCustomModesMaxWarning.setVisibility(View.GONE);
            binding.buttonCreateMode.setVisibility(View.VISIBLE);
        } else {
            binding.textCustomModesMaxWarning.setVisibility(View.VISIBLE);
            binding.buttonCreateMode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onModeChanged() {
    }

    public interface ViewCallback {
        void startCreateCustomModeWizard();
    }
}
