/*
 * Base class for the editor views of one impact-control mode, parameterized by the configuration
 * type it shows. It handles the shared reset, delete and save-as buttons, a spinner on the reset
 * button, enabling, and translating tool values into stepped seek bar positions; the remaining
 * hooks are empty and left to subclasses. inflate(ToolModeButtonsBinding) must be called before
 * setEnabled, enableProgressForResetButton(true) or addEditableParameters. It sets the binding and
 * creates the editableParameters list those methods use.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolModeButtonsBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ImpactModeViewHolder<D extends ModeConfiguration> implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {


    protected int duration;
    protected int sensitivity;
    protected int speedBeforeReaction;
    protected int speedInReaction;
    protected int activeDirection;
    protected ToolType toolType;
    protected DefaultsProvider parametersProvider;
    /**
     * Created with capacity 2 in inflate(binding). addEditableParameters appends names without
     * duplicates and keeps them in first-seen order.
     */
    protected List<String> editableParameters;
    /**
     * Mirrors the last value passed to setEnabled.
     */
    protected boolean isModeActive = false;
    protected MaterialButton buttonDelete;
    private ToolModeButtonsBinding bindingButtons;

    public void addEditableParameters(List<String> parametersName) {
        if (parametersName != null && !parametersName.isEmpty()) {
            for (String editableParameter : parametersName) {
                if (!editableParameters.contains(editableParameter)) {
                    editableParameters.add(editableParameter);
                }
            }
        }
    }

    public void applyPreset(String presetUrl) {

    }

    public void cancelViewLoadingIndicator() {
        clearProgressForResetButton();
    }

    /**
     * A null binding makes this a no-op. If the current reset icon is an CircularProgressDrawable, it is stopped before
     * the static reset icon replaces it.
     */
    public void clearProgressForResetButton() {
        if (bindingButtons != null) {
            Drawable drawable = bindingButtons.buttonResetModeSettings.getIcon();
            if (drawable instanceof CircularProgressDrawable) {
                ((CircularProgressDrawable) drawable).stop();
            }

            bindingButtons.buttonResetModeSettings.setIcon(bindingButtons.buttonResetModeSettings.getContext().getDrawable(R.drawable.vector_new_reset));
        }
    }

    public void enableProgressForResetButton(boolean enable) {
        if (enable) {
            // A new CircularProgressDrawable is created on each call, given fixed 42x42 bounds and started before it
            // becomes the reset button's icon.
            CircularProgressDrawable drawable = new CircularProgressDrawable(bindingButtons.buttonResetModeSettings.getContext());
            drawable.setStyle(CircularProgressDrawable.DEFAULT);
            drawable.setBounds(0, 0, 42, 42);
            drawable.setColorSchemeColors(bindingButtons.buttonResetModeSettings.getContext().getColor(R.color.colorPrimary));
            drawable.start();

            bindingButtons.buttonResetModeSettings.setIcon(drawable);
        } else {
            clearProgressForResetButton();
        }
    }

    /**
     * The default returns a new empty list; subclasses supply the real settings.
     */
    public List<ImpactControlSetting> getModeSettings() {
        return new ArrayList<>();
    }

    public void inflate(LayoutInflater inflater, ViewGroup parent) {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Routes the shared buttons to their hooks, which do nothing unless a subclass overrides
        // them.
        if (viewId == R.id.button_reset_mode_settings) {
            resetModeToDefaultSettings();
        } else if (viewId == R.id.button_tool_mode_delete) {
            onDelete();
        } else if (viewId == R.id.button_tool_mode_save_settings_as_custom) {
            onSaveAs();
        }
    }

    public void onDelete() {

    }

    public void onModeChanged() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    public void onReactionChanged(int index) {

    }

    public void onSaveAs() {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void resetModeToDefaultSettings() {

    }

    public void setEnabled(boolean enabled) {
        isModeActive = enabled;

        // A disabled reset button is drawn at half opacity as well as being disabled.
        if (enabled) {
            bindingButtons.buttonResetModeSettings.setAlpha(1f);
        } else {
            bindingButtons.buttonResetModeSettings.setAlpha(0.5f);
        }

        bindingButtons.buttonResetModeSettings.setEnabled(enabled);
    }

    public void setSeekBarProgress(CustomSeekBar seekBar, int progress) {

        // The listener is detached while progress is set so the programmatic change does not reach
        // onProgressChanged. This holder is then attached again.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Slider positions are indices into stepForTheValue, so max is size - 1. A tool value of -1, a
     * null list, or a value not in the list leaves the slider and label untouched. Example: steps
     * [0, 500, 1500] with value 1500 give progress 2, and with ms conversion the label shows 1.5
     * seconds; index 0 shows the minimum text instead.
     */
    public void updateSliderWithStep(CustomSeekBar slider, TextView value, int valueFromTool, List<Integer> stepForTheValue, boolean shouldConvertMsToSeconds, boolean shouldConvertNotToAdd) {
        if (valueFromTool != -1 && stepForTheValue != null) {
            slider.setMax(stepForTheValue.size() - 1);
            int progress = stepForTheValue.indexOf(valueFromTool);
            if (progress != -1) {
                setSeekBarProgress(slider, progress);

                if (shouldConvertMsToSeconds) {
                    if (progress == 0) {
                        value.setText(R.string.minimum_short);
                    } else {
                        value.setText(value.getResources().getString(R.string.format_time_in_seconds_as_string, String.format(Locale.getDefault(), "%.1f", valueFromTool / 1000.0f)));
                    }
                } else if (shouldConvertNotToAdd) {
                    value.setText(String.valueOf(valueFromTool));
                } else {
                    // Without either conversion the label shows the 1-based step number, so
                    // progress 2 shows "3".
                    value.setText(String.valueOf(progress + 1));
                }
            }
        }
    }

    /**
     * The base behaviour only stops any reset spinner; subclasses render the configuration.
     */
    public void updateView(D modeConfiguration) {
        enableProgressForResetButton(false);
    }

    public void inflate(ToolModeButtonsBinding bindingButtons) {
        this.bindingButtons = bindingButtons;

        bindingButtons.buttonToolModeDelete.setOnClickListener(this);
        bindingButtons.buttonResetModeSettings.setOnClickListener(this);
        bindingButtons.buttonToolModeSaveSettingsAsCustom.setOnClickListener(this);
        bindingButtons.buttonToolModeEditNameAndIcon.setOnClickListener(this);
        editableParameters = new ArrayList<>(2);
    }
}
