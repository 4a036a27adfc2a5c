package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

import java.util.Collection;

/**
 * The base abstraction of FeatureViewHolder.
 *
 * @param <F> the type of the feature which this FeatureViewHolder represents.
 */
public abstract class FeatureViewHolder<F extends Feature<?>> {

    /**
     * Null until setToolType is called. Subclasses that read it must be used only after it is set.
     */
    protected ToolType mToolType;

    /**
     * Null until setDefaultParametersProvider is called. Holders that read it during inflate need
     * it set before inflate.
     */
    protected DefaultsProvider defaultsProvider;

    /**
     * Inflate the associated view in the layout.
     *
     * @param toolParams layout to which the inflated view will be added
     */
    public abstract void inflate(LayoutInflater layoutInflater, ViewGroup toolParams);

    /**
     * Remove the view associated with this view holder from the layout.
     */
    public abstract void remove();

    /**
     * Set the enabled state of the view represented in the layout.
     *
     * @param enabled state of view is active.
     */
    public abstract void setEnabled(boolean enabled);

    /**
     * Receives the device and its features.
     *
     * @param mDevice     the device
     * @param allFeatures the features of the device
     */
    public abstract void update(Device mDevice, Collection<Feature> allFeatures);

    /**
     * @param combinedFeature the combined feature
     */
    public void updateWithCombinedFeature(Feature<?> combinedFeature) {
    }

    /**
     * Receives new information about the relevant {@link Feature} represented by this view holder.
     *
     * @param feature is a value structure of a relevant {@link Feature}
     */
    public abstract void update(F feature);

    /**
     * @param toolType the tooltype
     */
    public void setToolType(ToolType toolType) {
        this.mToolType = toolType;
    }

    /**
     * Sets the default params provider.
     *
     * @param defaultsProvider the default params
     */
    public void setDefaultParametersProvider(DefaultsProvider defaultsProvider) {
        this.defaultsProvider = defaultsProvider;
    }

    /**
     * Performs some action.
     *
     * @param action the action
     */
    public void performAction(int action) {
        //this can be implemented by a sub-class without beeing forced.
    }

    /**
     * has Unsaved Changes boolean.
     *
     * @return the boolean
     */
    public boolean hasUnsavedChanges() {
        // Defaults to false, so holders with no pending edits need not override it.
        return false;
    }

    /**
     * save Changes.
     */
    public void saveChanges() {
        //this can be implemented by a sub-class without beeing forced.
    }

    /**
     * has Custom Settings boolean.
     *
     * @return the boolean
     */
    public boolean hasCustomSettings() {
        // Defaults to false, so holders without custom settings need not override it.
        return false;
    }

    /**
     * cancel View Loading Indicator.
     */
    public void cancelViewLoadingIndicator() {
        //this can be implemented by a sub-class without beeing forced.
    }
}
