/*
 * Shows the tool's current impact-control mode next to the previous one and lets the user pick
 * which to keep, returning the choice to the host activity as a result. Mode data, module position
 * and tool category arrive through the arguments built by newInstance, or otherwise from the host
 * activity's intent, and saved state can replace them. Once the view state is restored, a
 * DefaultsProvider is loaded for the tool category, and each mode's active settings are matched
 * against the default configuration of its mode id to decide which parameter rows to inflate into
 * the in and out direction layouts. A click on either settings layout finishes the activity with
 * the chosen mode, an action code and the position.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.PartialLayoutImpactReactionParameterBinding;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFragmentTakeOverModeNewBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ToolTakeOverModeFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = ToolTakeOverModeFragment.class.getName();

    /**
     * These keys name the same four values in the arguments bundle, the host intent extras and the
     * saved state; POSITION_KEY is also put on the result intent.
     */
    private static final String CURRENT_MODE_KEY = "currentMode";
    private static final String PREVIOUS_MODE_KEY = "previousMode";
    private static final String POSITION_KEY = "position";
    private static final String TOOL_CATEGORY_KEY = "toolCategory";


    /**
     * Valid only between onCreateView and onDestroyView; every display method writes through it,
     * so rendering must stay inside that window.
     */
    private ToolFragmentTakeOverModeNewBinding binding;

    /**
     * -1 marks a position not yet supplied: onCreate then falls back to the host intent, and
     * onSaveInstanceState skips saving it.
     */
    private int position = -1;

    /**
     * The mode offered for keeping; getMode(true) returns it and the keep-assigned result carries
     * it.
     */
    private ModeConfiguration currentMode;

    /**
     * The mode offered for restoring; getMode(false) and the restore result use it.
     */
    private ModeConfiguration previousMode;

    private String toolCategory;

    /**
     * Built by loadParametersProvider and set to null in onStop, so it holds defaults while the
     * display methods run after view state is restored.
     */
    private DefaultsProvider parametersProvider;

    /**
     * Set in onAttach and cleared in onDetach; onCreate casts it to Activity and onClick to
     * AppCompatActivity, so the host must be one.
     */
    private Context context;


    /**
     * The framework recreates fragments through this no-argument constructor, which is why inputs
     * travel in the arguments bundle instead of constructor parameters.
     */
    public ToolTakeOverModeFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the editable parameter names of the first setting in mode whose mode id, reaction
     * type and spindle motion all equal those of config, keeping first-seen order and dropping
     * duplicates. Callers pass the default mode as mode, so the names come from the defaults, not
     * from the tool's own setting. No match, or a null or empty list, gives an empty list, never
     * null. Example: editable names sensitivity, duration, sensitivity yield sensitivity,
     * duration.
     */
    public List<String> getEditableParameters(ImpactControlSetting config, ModeConfiguration mode) {
        List<String> parameters = new ArrayList<>();

        for (ImpactControlSetting setting : mode.getCurrentSettings()) {
            if (setting.getModeId() == config.getModeId() &&
                    setting.getReactionType() == config.getReactionType() &&
                    setting.getSpindleMotion() == config.getSpindleMotion()) {

                // Found exactly same setting
                List<String> editableParameters = setting.getEditableParameters();
                if (editableParameters != null && !editableParameters.isEmpty()) {
                    for (String param : editableParameters) {
                        if (!parameters.contains(param)) {
                            parameters.add(param);
                        }
                    }
                }
                // Only the first matching setting counts, even if later ones match too.
                break;
            }

        }
        return parameters;
    }

    /**
     * Inflates one parameter row against the binding root for layout parameters without attaching
     * it, then appends it to layout, so rows appear in call order. An id of -1 means no icon: the
     * image is hidden for predefined modes, while for custom modes its inflated visibility is left
     * as is.
     */
    private void addTextViewParameterWithValue(ViewGroup layout, String valueToDisplay, int id, boolean isCustomMode) {
        // Create a view which contains the text value
        PartialLayoutImpactReactionParameterBinding parameterViewBinding =
                PartialLayoutImpactReactionParameterBinding.inflate(
                        LayoutInflater.from(context),
                        binding.getRoot(),
                        false);

        RelativeLayout view = parameterViewBinding.getRoot();

        parameterViewBinding.textImpactParameterValue.setText(valueToDisplay);

        // Set image Drawable & make imageView visible.
        AppCompatImageView imageParameterDirection = parameterViewBinding.imageParameterDirection;
        if (id != -1) {
            imageParameterDirection.setVisibility(View.VISIBLE);
            imageParameterDirection.setImageResource(id);
        } else if (!isCustomMode) {
            imageParameterDirection.setVisibility(View.GONE);
        }
        layout.addView(view);

    }

    /**
     * Renders the current mode: the name and the default lookup both use the mode id of the first
     * current setting. Null or empty settings leave the section blank. When no default exists for
     * that mode id and an activity is attached, the activity is finished before anything is drawn.
     */
    private void displayCurrentModeData() {
        Resources resources = getResources();
        List<ImpactControlSetting> currentSettings = currentMode.getCurrentSettings();

        if (currentSettings == null || currentSettings.isEmpty()) {
            return;
        }

        ImpactControlSetting baseSettings = currentSettings.get(0);
        int modeId = baseSettings.getModeId();
        String modeName = ImpactControlUtil.getModeName(modeId, currentMode.getName(), resources);
        binding.textCurrentModeName.setText(modeName);

        // Get default configuration of the mode
        ModeConfiguration defaultModeConfig = parametersProvider.getDefaultMode(modeId);
        if (defaultModeConfig == null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
                return;
            }
        }
        // Mode id 4 is drawn per spindle direction, direction 2 before 1, each into its own layout
        // with a direction icon; every other mode id goes through displayValues into the
        // direction-2 layout only.
        if (modeId == 4) {
            showValuesForDirection(defaultModeConfig, true, 2);
            showValuesForDirection(defaultModeConfig, true, 1);
        } else {
            displayValues(defaultModeConfig, true);
        }
    }

    /**
     * Position 6 selects the first drawable; every other value, including -1, selects the second.
     */
    private void displayPosition() {
        if (6 == position) {
            binding.imagePosition.setImageResource(R.drawable.vector_position_a);
            return;
        }
        binding.imagePosition.setImageResource(R.drawable.vector_position_b);
    }

    /**
     * Mirrors displayCurrentModeData for previousMode, writing into the previous-mode name view
     * and layouts.
     */
    private void displayPreviousModeData() {
        Resources resources = getResources();
        List<ImpactControlSetting> previousSettings = previousMode.getCurrentSettings();

        if (previousSettings == null || previousSettings.isEmpty()) {
            return;
        }

        ImpactControlSetting baseSettings = previousSettings.get(0);

        int modeId = baseSettings.getModeId();
        String modeName = ImpactControlUtil.getModeName(modeId, previousMode.getName(), resources);


        binding.textPreviousModeName.setText(modeName);

        // Get default configuration of the mode
        ModeConfiguration defaultModeConfig = parametersProvider.getDefaultMode(modeId);
        if (defaultModeConfig == null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
                return;
            }
        }
        if (modeId == 4) {
            showValuesForDirection(defaultModeConfig, false, 2);
            showValuesForDirection(defaultModeConfig, false, 1);
        } else {
            displayValues(defaultModeConfig, false);
        }
    }

    /**
     * For single-layout modes, looks for an active setting with a non-zero reaction type and stops
     * at the first whose editable list is non-empty; if none qualifies, the last active match
     * scanned still supplies the reaction type. Example: active settings with reaction type 3 and
     * no editable names, then type 5 with sensitivity, select type 5; with only the first, one row
     * shows the type 3 reaction name. No active setting leaves reaction type 0.
     */
    private void displayValues(ModeConfiguration defaultModeConfig, boolean isCurrent) {
        ModeConfiguration modeConfiguration;

        modeConfiguration = getMode(isCurrent);

        // Default step parameters
        List<String> editableParameters = new ArrayList<>();
        ImpactControlSetting selectedSetting = null;
        int reactionType = 0;

        for (ImpactControlSetting startSetting : modeConfiguration.getCurrentSettings()) {

            if (isActiveSettingForPredefinedMode(startSetting)) {
                // Get the exact corresponding impact reaction
                selectedSetting = startSetting;
                editableParameters = getEditableParameters(startSetting, defaultModeConfig);
                reactionType = startSetting.getReactionType();
                if (editableParameters != null && !editableParameters.isEmpty()) {
                    break;
                }
            }
        }

        // Get screwing layout in current or previous mode
        ViewGroup layout = getViewGroupForDirectionAndMode(isCurrent, 2);
        // Without editable parameters a single icon-less row shows just the reaction name.
        if (editableParameters == null || editableParameters.isEmpty()) {
            String reactionName = ImpactControlUtil.getReactionNameBasedOnType(reactionType, getResources());
            addTextViewParameterWithValue(layout, reactionName, -1, modeConfiguration.isCustomMode());
            return;
        }

        // One row per editable name; the index lets getValueForReactionParameter relabel rows
        // after the first.
        if (selectedSetting != null) {
            // For each parameter name, add a tv to layout
            for (int i = 0; i < editableParameters.size(); i++) {
                // Build parameter value to display
                String valueToDisplay = getValueForReactionParameter(editableParameters.get(i), reactionType, selectedSetting, i);
                addTextViewParameterWithValue(layout, valueToDisplay, -1, modeConfiguration.isCustomMode());
            }
        }
    }

    /**
     * Turns a raw value into display text using its position in the level list, where an absent id
     * gives index -1. Duration at index 0 shows the short minimum label, otherwise the setting's
     * duration in milliseconds as seconds with one decimal in the default locale, so 2500 becomes
     * 2.5. Rpm shows the raw id. Other parameters show the 1-based level: id 20 in 10, 20, 30
     * gives 2, and an absent id gives 0.
     */
    private String getDisplayValue(ImpactControlSetting config, List<Integer> valuesList, int id, boolean isDuration, boolean isRpm) {
        int positionIndex = valuesList.indexOf(id);
        if (isDuration) {
            if (positionIndex == 0) {
                return getString(R.string.minimum_short);
            } else {
                float value = config.getDuration() / 1000f;
                return getString(R.string.format_time_in_seconds_as_string, String.format(Locale.getDefault(), "%.1f", value));
            }
        } else if (isRpm) {
            return String.valueOf(id);
        }
        return String.valueOf(positionIndex + 1); // Get position value for sensitivity and shock
    }

    private ModeConfiguration getMode(boolean isCurrent) {
        if (isCurrent) {
            return currentMode;
        } else {
            return previousMode;
        }
    }

    /**
     * Spindle motion 2 maps to the tightening icon; any other value maps to the untightening icon.
     */
    private int getResDrawableForDirection(int motion) {
        return motion == 2 ? R.drawable.vector_tightening : R.drawable.vector_untightening;
    }

    /**
     * Builds a row text as a label, a colon and a value. The label is the reaction name, except
     * that rows after the first show the impact-rate label for speedInReaction and the rpm unit
     * label for speedBeforeReaction. An unrecognised name, or an empty level list, yields the
     * label alone with no colon. Example: speedBeforeReaction at index 1 with value 1200 gives the
     * rpm label followed by ": 1200".
     */
    private String getValueForReactionParameter(String parameter, int reactionType, ImpactControlSetting selectedSetting, int index) {
        List<Integer> parameterValueList = null;
        int valueId = -1;
        String reactionName = ImpactControlUtil.getReactionNameBasedOnType(reactionType, getResources());
        StringBuilder valueToDisplay = new StringBuilder(reactionName);

        // If sensitivity parameter
        boolean isDuration = false, isRpm = false;
        if (isSensitivityStep(parameter)) {
            parameterValueList = parametersProvider.getSensitivityLevels();
            valueId = selectedSetting.getSensitivity();
        } else if (isDurationStep(parameter)) {
            parameterValueList = parametersProvider.getDurationLevelsForReaction(reactionType);
            valueId = selectedSetting.getDuration();
            isDuration = true;
        } else if (isImpactForceStep(parameter)) {
            parameterValueList = parametersProvider.getSpeedInReactionLevels();
            valueId = selectedSetting.getSpeedInReaction();
            // Only the first parameter is labelled with the reaction name
            if (index > 0) {
                valueToDisplay = new StringBuilder(getString(R.string.mytools_impact_rate));
            }
        } else if (isSpeedBeforeReactionStep(parameter)) {
            parameterValueList = parametersProvider.getSpeedBeforeReactionLevels();
            valueId = selectedSetting.getSpeedBeforeReaction();
            if (index > 0) {
                valueToDisplay = new StringBuilder(getString(R.string.unit_rpm));
            }
            isRpm = true;
        }

        if (parameterValueList != null && !parameterValueList.isEmpty()) {
            valueToDisplay.append(": ").append(getDisplayValue(selectedSetting, parameterValueList, valueId, isDuration, isRpm));
        }
        return valueToDisplay.toString();
    }

    /**
     * Motion 2 selects the in layouts and any other motion the out layouts, each in the current or
     * previous column.
     */
    private ViewGroup getViewGroupForDirectionAndMode(boolean isCurrent, int motion) {
        ViewGroup layout;

        if (motion == 2) {
            if (isCurrent) {
                layout = binding.layoutDirectionInCurrentMode;
            } else {
                layout = binding.layoutDirectionInPreviousMode;
            }
        } else {
            if (isCurrent) {
                layout = binding.layoutDirectionOutCurrentMode;
            } else {
                layout = binding.layoutDirectionOutPreviousMode;
            }
        }
        return layout;
    }

    /**
     * Custom-mode match: active on the tool and turning in the given direction; reaction type 0 is
     * accepted here, unlike the predefined check.
     */
    private boolean isActiveSettingForCustomMode(ImpactControlSetting startSetting, int direction) {
        return startSetting != null && startSetting.isActiveOnTool() && startSetting.getSpindleMotion() == direction;
    }

    /**
     * Predefined-mode match ignores direction but requires a non-zero reaction type.
     */
    private boolean isActiveSettingForPredefinedMode(ImpactControlSetting startSetting) {
        return startSetting != null && startSetting.isActiveOnTool() && startSetting.getReactionType() != 0;
    }

    /**
     * These four checks compare exact, case-sensitive parameter keys; parameter must be non-null,
     * since equals is called on it.
     */
    public boolean isDurationStep(String parameter) {
        return parameter.equals("duration");
    }

    public boolean isImpactForceStep(String parameter) {
        return parameter.equals("speedInReaction");
    }

    public boolean isSensitivityStep(String parameter) {
        return parameter.equals("sensitivity");
    }

    public boolean isSpeedBeforeReactionStep(String parameter) {
        return parameter.equals("speedBeforeReaction");
    }

    /**
     * Creates a fresh provider for toolCategory and loads its tables from the app assets; it must
     * run before any display method reads defaults or level lists.
     */
    private void loadParametersProvider() {
        parametersProvider = new DefaultsProvider(toolCategory);
        parametersProvider.loadToolParameters(getResources().getAssets());
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position:        Position of the module on the tool
     * @param toolCategory:    the category of the tool
     * @param currentModeList: the applied / current mode
     * @param prevModeList:    the previous mode
     * @return A new instance of fragment ToolTakeOverModeFragment.
     */
    public static ToolTakeOverModeFragment newInstance(int position, String toolCategory,
                                                       ModeConfiguration currentModeList, ModeConfiguration prevModeList) {
        // Both modes are stored with putParcelable, so they must be Parcelable; passing -1 as
        // position makes onCreate read everything from the host intent instead.
        ToolTakeOverModeFragment fragment = new ToolTakeOverModeFragment();
        Bundle args = new Bundle();

        args.putInt(POSITION_KEY, position);
        args.putParcelable(CURRENT_MODE_KEY, currentModeList);
        args.putParcelable(PREVIOUS_MODE_KEY, prevModeList);
        args.putString(TOOL_CATEGORY_KEY, toolCategory);

        fragment.setArguments(args);

        return fragment;
    }

    private Intent prepareKeepAssignedIntent() {
        Intent intent = new Intent();
        intent.putExtra("mode", currentMode);
        intent.putExtra("action", 5); // The current mode will be kept assigned
        return intent;
    }

    /**
     * Restore result: carries previousMode with action 6, which the receiver can tell apart from
     * keep-assigned action 5.
     */
    private Intent prepareRestoreIntent() {
        Intent intent = new Intent();
        intent.putExtra("mode", previousMode);
        intent.putExtra("action", 6);
        return intent;
    }

    /**
     * For direction-aware modes, takes the first active setting turning in direction, whatever its
     * editable list, unlike displayValues, which keeps searching. With no match, reaction type
     * stays 0 and one row shows its name. The fallback row and the first parameter row carry the
     * direction icon and later rows carry none, so the icon appears once per block.
     */
    private void showValuesForDirection(ModeConfiguration defaultModeConfig, boolean isCurrentMode, int direction) {
        ModeConfiguration modeConfiguration;

        modeConfiguration = getMode(isCurrentMode);

        List<String> editableParameters = new ArrayList<>();

        // Default step parameters
        ImpactControlSetting selectedSetting = null;
        int reactionType = 0;

        // Check current mode settings, get parameters for this mode
        for (ImpactControlSetting setting : modeConfiguration.getCurrentSettings()) {
            if (isActiveSettingForCustomMode(setting, direction)) {
                selectedSetting = setting;
                editableParameters = getEditableParameters(setting, defaultModeConfig);
                reactionType = setting.getReactionType();
                break;
            }
        }

        // Get tightening/untightening layout in current or previous mode
        ViewGroup layout = getViewGroupForDirectionAndMode(isCurrentMode, direction);
        int idDrawable = getResDrawableForDirection(direction);

        String reactionName;
        if (editableParameters.isEmpty()) {
            // Get impact reaction name based on reaction type
            reactionName = ImpactControlUtil.getReactionNameBasedOnType(reactionType, getResources());
            addTextViewParameterWithValue(layout, reactionName, idDrawable, modeConfiguration.isCustomMode());
            return;
        }

        // For each parameter name, add a tv to layout
        if (selectedSetting != null) {
            for (int i = 0; i < editableParameters.size(); i++) {
                String parameter = editableParameters.get(i);
                // Build parameter value to display
                String valueToDisplay = getValueForReactionParameter(parameter, reactionType, selectedSetting, i);
                addTextViewParameterWithValue(layout, valueToDisplay, i == 0 ? idDrawable : -1, modeConfiguration.isCustomMode());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * A click on the app-mode layout returns previousMode for restoring; any other view, here only
     * the tool-mode layout is wired to this listener, returns currentMode to stay assigned. Both
     * results carry the position and finish the activity with RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int viewId = v.getId();
        if (viewId == R.id.layout_app_mode_settings) {
            intent = prepareRestoreIntent();
        } else { // layout_tool_mode_settings is pressed
            intent = prepareKeepAssignedIntent();
        }

        AppCompatActivity activity = (AppCompatActivity) context;
        intent.putExtra(POSITION_KEY, position);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first. getInt returns 0 for a missing key, so the host-intent
        // fallback runs only when there are no arguments or the stored position is -1.
        Bundle args = getArguments();
        if (args != null) {
            currentMode = args.getParcelable(CURRENT_MODE_KEY);
            previousMode = args.getParcelable(PREVIOUS_MODE_KEY);
            position = args.getInt(POSITION_KEY);
            toolCategory = args.getString(TOOL_CATEGORY_KEY);
        }

        // Get mode from current activity
        // If fragment is loaded without bundle arguments, get them from activity.
        if (position == -1) {
            // context is already set because onAttach runs before onCreate; this fallback
            // overwrites all four fields, again with -1 as the position default.
            currentMode = ((Activity) context).getIntent().getParcelableExtra(CURRENT_MODE_KEY);
            previousMode = ((Activity) context).getIntent().getParcelableExtra(PREVIOUS_MODE_KEY);
            position = ((Activity) context).getIntent().getIntExtra(POSITION_KEY, -1);
            toolCategory = ((Activity) context).getIntent().getStringExtra(TOOL_CATEGORY_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ToolFragmentTakeOverModeNewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding stops the destroyed view hierarchy from being held once the view is
        // gone.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Only values that have been set are saved; onViewStateRestored checks each key, so a missing
     * one keeps what onCreate loaded.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (currentMode != null) {
            outState.putParcelable(CURRENT_MODE_KEY, currentMode);
        }
        if (previousMode != null) {
            outState.putParcelable(PREVIOUS_MODE_KEY, previousMode);
        }
        if (position != -1) {
            outState.putInt(POSITION_KEY, position);
        }
        if (toolCategory != null) {
            outState.putString(TOOL_CATEGORY_KEY, toolCategory);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the defaults; they are rebuilt only in onViewStateRestored, which runs again
        // each time a new view is created.
        parametersProvider = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both choice layouts share this listener; onClick tells them apart by view id.
        binding.layoutAppModeSettings.setOnClickListener(this);
        binding.layoutToolModeSettings.setOnClickListener(this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Rendering happens here instead of in onViewCreated so that restored modes and position
        // are used; the provider must load before the display calls, which read it.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CURRENT_MODE_KEY)) {
                currentMode = savedInstanceState.getParcelable(CURRENT_MODE_KEY);
            }
            if (savedInstanceState.containsKey(PREVIOUS_MODE_KEY)) {
                previousMode = savedInstanceState.getParcelable(PREVIOUS_MODE_KEY);
            }
            if (savedInstanceState.containsKey(POSITION_KEY)) {
                position = savedInstanceState.getInt(POSITION_KEY);
            }
            if (savedInstanceState.containsKey(TOOL_CATEGORY_KEY)) {
                toolCategory = savedInstanceState.getString(TOOL_CATEGORY_KEY);
            }
        }
        loadParametersProvider();
        displayPosition();
        displayCurrentModeData();
        displayPreviousModeData();
    }
}
