/*
 * Creates and tracks the editor views for impact-control modes inside one parent ViewGroup. Each
 * configuration maps to one of three view kinds: the create-custom item, the custom mode (id 4) or
 * a predefined mode (1, 2, 3, 5). At most one holder per kind is kept in modeViewHolders under
 * that kind's key. Callers set the DefaultsProvider, use shouldInflateMode to decide whether
 * inflateView is needed, then route data through updateView. setEnabled,
 * cancelViewsLoadingIndicator and clear act on every stored holder, and all holders share one
 * ModeViewListener.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

import java.util.HashMap;
import java.util.Map;

public class ModeViewFactory {

    /**
     * Keys into modeViewHolders, one per view kind; they are not mode ids.
     */
    public static final int VIEW_CREATE_CUSTOM_MODE = 3;
    private static final int VIEW_CUSTOM_MODE = 2;
    private static final int VIEW_PREDEFINED_MODE = 1;
    private final ModeViewListener modeViewCallback;
    private final Map<Integer, ImpactModeViewHolder<ModeConfiguration>> modeViewHolders;
    private final LayoutInflater layoutInflater;
    private final ViewGroup viewGroup;
    private ToolType toolType;
    private DefaultsProvider parametersProvider;

    public ModeViewFactory(ModeViewListener callback, LayoutInflater inflater, ViewGroup parent) {
        modeViewCallback = callback;
        layoutInflater = inflater;
        viewGroup = parent;
        modeViewHolders = new HashMap<>();
    }

    /**
     * Each inflate* helper stores the holder before inflating it into the shared parent. A second
     * call for the same kind replaces the stored holder.
     */
    private void inflateBoschPredefinedMode(DefaultsProvider parametersProvider) {
        BoschPredefinedModeViewHolder boschPredefinedModeView = new BoschPredefinedModeViewHolder(parametersProvider, toolType, modeViewCallback);
        modeViewHolders.put(VIEW_PREDEFINED_MODE, boschPredefinedModeView);
        boschPredefinedModeView.inflate(layoutInflater, viewGroup);
    }

    private void inflateCreateCustomModeView(DefaultsProvider parametersProvider) {
        CreateCustomModeViewHolder createCustomMode = new CreateCustomModeViewHolder(parametersProvider, toolType, modeViewCallback);
        modeViewHolders.put(VIEW_CREATE_CUSTOM_MODE, createCustomMode);
        createCustomMode.inflate(layoutInflater, viewGroup);
    }

    private void inflateCustomModeView(DefaultsProvider parametersProvider) {
        CustomModeViewHolder customModeView = new CustomModeViewHolder(parametersProvider, toolType, modeViewCallback);
        modeViewHolders.put(VIEW_CUSTOM_MODE, customModeView);
        customModeView.inflate(layoutInflater, viewGroup);
    }

    /**
     * Only the predefined-mode view takes presets; without it the call does nothing.
     */
    public void applyPresetToModeView(String presetId) {
        ImpactModeViewHolder<ModeConfiguration> boschPredefinedModeView = modeViewHolders.get(VIEW_PREDEFINED_MODE);
        if (boschPredefinedModeView != null) {
            boschPredefinedModeView.applyPreset(presetId);
        }
    }

    public void cancelViewsLoadingIndicator() {
        for (Map.Entry<Integer, ImpactModeViewHolder<ModeConfiguration>> viewHolderWithKeyModeId : modeViewHolders.entrySet()) {
            viewHolderWithKeyModeId.getValue().cancelViewLoadingIndicator();
        }

    }

    /**
     * Removes every child of the parent and forgets all holders, so the next inflateView starts
     * from an empty map.
     */
    public void clear() {
        viewGroup.removeAllViews();
        modeViewHolders.clear();
    }

    /**
     * setParametersProvider must run first, since the stored provider is handed to the new holder.
     * For non-create items the first setting's mode id picks the kind, so the settings list must
     * be non-empty. Ids outside 1 to 5 inflate nothing.
     */
    public void inflateView(ToolType toolType, ModeConfiguration modeConfiguration) {
        this.toolType = toolType;

        if (modeConfiguration.isCreateModeItem()) {
            inflateCreateCustomModeView(parametersProvider);
        } else {
            int modeId = modeConfiguration.getCurrentSettings().get(0).getModeId();

            // mode 4 is the custom mode, 1, 2, 3 and 5 are predefined modes
            switch (modeId) {
                case 1:
                case 2:
                case 3:
                case 5:
                    inflateBoschPredefinedMode(parametersProvider);
                    break;
                case 4:
                    inflateCustomModeView(parametersProvider);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * modeId is looked up as is among the view-kind keys 1, 2 and 3.
     */
    public boolean isCurrentViewInflated(int modeId) {
        return modeViewHolders.containsKey(modeId);
    }

    public void setEnabled(boolean enabled) {
        for (Map.Entry<Integer, ImpactModeViewHolder<ModeConfiguration>> viewHolder : modeViewHolders.entrySet()) {
            viewHolder.getValue().setEnabled(enabled);
        }
    }

    public void setParametersProvider(DefaultsProvider parametersProvider) {
        this.parametersProvider = parametersProvider;
    }

    /**
     * Example: for mode 2 after a predefined view exists this returns false. For mode 4 it returns
     * true until a custom view has been inflated.
     */
    public boolean shouldInflateMode(int modeId) {
        return !(modeId == 4
                ? modeViewHolders.containsKey(VIEW_CUSTOM_MODE)
                : modeViewHolders.containsKey(VIEW_PREDEFINED_MODE));
    }

    /**
     * Mirrors inflateView's choice, except that any id other than 4, including unknown ids, goes
     * to the predefined holder. If no holder is stored for the kind, nothing is updated.
     */
    public void updateView(ModeConfiguration modeConfiguration) {
        boolean isCreateModeView = modeConfiguration.isCreateModeItem();
        int modeId = 0;
        if (!isCreateModeView) {
            modeId = modeConfiguration.getCurrentSettings().get(0).getModeId();
        }

        ImpactModeViewHolder<ModeConfiguration> modeView = null;
        if (isCreateModeView) {
            modeView = modeViewHolders.get(VIEW_CREATE_CUSTOM_MODE);
        } else if (modeId != 4) {
            modeView = modeViewHolders.get(VIEW_PREDEFINED_MODE);
        } else {
            modeView = modeViewHolders.get(VIEW_CUSTOM_MODE);
        }

        if (modeView != null) {
            modeView.updateView(modeConfiguration);
        }
    }

    /**
     * Empty implementation of all three holder callback interfaces, so a caller can subclass it
     * and override only the callbacks it handles.
     */
    public static class ModeViewListener implements BoschPredefinedModeViewHolder.ViewCallback,
            CustomModeViewHolder.ViewCallback, CreateCustomModeViewHolder.ViewCallback {
        @Override
        public void onEditMode(ModeConfiguration.Builder mode) {

        }

        @Override
        public void onModeDelete(ModeConfiguration modeToRemove) {

        }

        @Override
        public void onModeUpdate(ModeConfiguration modeToUpdate) {

        }

        @Override
        public void onPresetDelete(ModeConfiguration modeWithPresetToDelete) {

        }

        @Override
        public void onPresetSelect(ModeConfiguration modeToApplyTheSelectedPreset, String id) {

        }

        @Override
        public void onSaveAs(ModeConfiguration.Builder builderForModeToBeSaved, boolean shouldOverwite) {

        }

        @Override
        public void onShowFeatureHelp(int featureId) {

        }

        @Override
        public void onShowFeatureHelp(int indexOfModeConfig, int modeId, int settingPosition) {

        }

        @Override
        public void startCreateCustomModeWizard() {

        }
    }
}
