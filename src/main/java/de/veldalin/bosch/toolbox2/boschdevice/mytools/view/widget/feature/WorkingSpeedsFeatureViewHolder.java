/*
 * Shows one editable rpm value per speed level in a vertical RecyclerView and keeps the values
 * ordered when one changes. setToolType should run before inflate, because inflate uses the tool
 * type to build a default feature when none has arrived. inflate in turn must run before update,
 * setEnabled and remove, which use the root view or adapter it creates. Each user edit changes the
 * feature's list in place and reports the feature through the callback.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.PowerTrainRpmSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainRpmPerSpeedLevelFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.feature.RpmLevelsAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil;

import java.util.Collection;
import java.util.List;

/**
 * This holder controls the rpm of the single speed levels.
 */
class WorkingSpeedsFeatureViewHolder extends FeatureViewHolder<PowerTrainRpmPerSpeedLevelFeature> implements
        RpmLevelsAdapter.OnRpmSpeedPerLevelChanged {
    /**
     * Receives the whole feature after each user edit; set once in the constructor.
     */
    private final ViewCallback mCallback;
    private View mRootView;
    private RpmLevelsAdapter mRpmLevelsAdapter;
    /**
     * Null until update or inflate supplies a feature; hasCustomSettings reports false while it is
     * null.
     */
    private PowerTrainRpmPerSpeedLevelFeature mFeature;

    public WorkingSpeedsFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean hasCustomSettings() {
        // The list is compared with the tool type's defaults for the same number of levels it
        // holds. A three-level list is checked against the three-level default, not the default
        // level count.
        if (mFeature != null) {

            final List<Integer> rpmPerSpeedLevelList = mFeature.getValue().getRpmPerSpeedLevelList();
            final int countOfSpeedLevels = rpmPerSpeedLevelList.size();
            final List<Integer> defaultValue = RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(mToolType, countOfSpeedLevels);

            return !rpmPerSpeedLevelList.equals(defaultValue);
        }

        return false;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.tool_feature_working_speeds, container);
        // inflate with a parent attaches the layout and returns the parent itself, so the content
        // view is looked up and kept; remove later detaches just that view.
        mRootView = mRootView.findViewById(R.id.layout_tool_feature_working_speeds_content);

        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view_rpm_per_speed_levels);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false));

        // With no feature yet, the tool type's default level count and rpm list are used.
        // mToolType must therefore be set before this for the defaults to match the tool.
        if (mFeature == null) {
            int countOfSpeedLevels = RpmAndSpeedLevelsUtil.getDefaultSpeedLevels(mToolType);
            List<Integer> rpmPerSpeedLevelList = RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(mToolType, countOfSpeedLevels);
            PowerTrainRpmSetting powerTrainRpmSetting = new PowerTrainRpmSetting(rpmPerSpeedLevelList);
            mFeature = new PowerTrainRpmPerSpeedLevelFeature(powerTrainRpmSetting);
        }

        PowerTrainRpmSetting rpmSetting = mFeature.getValue();
        mRpmLevelsAdapter = new RpmLevelsAdapter(rpmSetting, this, mToolType);
        recyclerView.setAdapter(mRpmLevelsAdapter);
    }

    @Override
    public void onAscEnableChanged(boolean enabled, int position) {
    }

    /**
     * Keeps rpms non-decreasing across levels: levels before position are capped at the new value
     * and levels after it are raised to it. For example, [1000, 2000, 3000] with 2500 set at
     * position 0 gives [2500, 2500, 3000]. The feature's list is changed in place, so it must
     * support set.
     */
    @Override
    public void onRpmValueChanged(int rpmValue, int position) {
        List<Integer> rpmPerSpeedLevelList = mFeature.getValue().getRpmPerSpeedLevelList();
        for (int i = 0; i < rpmPerSpeedLevelList.size(); i++) {
            if (i == position) {
                continue;
            }
            if (i < position && rpmPerSpeedLevelList.get(i) > rpmValue) {
                rpmPerSpeedLevelList.set(i, rpmValue);
            }
            if (i > position && rpmPerSpeedLevelList.get(i) < rpmValue) {
                rpmPerSpeedLevelList.set(i, rpmValue);
            }
        }
        rpmPerSpeedLevelList.set(position, rpmValue);
        mRpmLevelsAdapter.notifyDataSetChanged();
        mCallback.onFeatureUpdate(mFeature);
    }

    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        parent.removeView(mRootView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);

        if (mRpmLevelsAdapter != null) {
            mRpmLevelsAdapter.setEditMode(enabled);
        }
    }

    @Override
    public void setToolType(ToolType toolType) {
        mToolType = toolType;
    }

    @Override
    public void update(PowerTrainRpmPerSpeedLevelFeature data) {

        // The new feature replaces the old one, so later edits change this object's list and
        // report this object.
        mFeature = data;

        List<Integer> rpmPerSpeedLevelList = mFeature.getValue().getRpmPerSpeedLevelList();
        mRpmLevelsAdapter.setRpmPerSpeedLevelList(rpmPerSpeedLevelList);
        mRpmLevelsAdapter.notifyDataSetChanged();
    }

    @Override
    public void update(Device device, Collection<Feature> data) {
        ToolDevice toolDevice = (ToolDevice) device;
        int modeOfOperation = toolDevice.activeModeOfOperation;
        int speedLevel = toolDevice.activeSpeedLevel;

        // Only mode of operation 1 highlights a speed level; any other mode passes -1 to the
        // adapter instead of a level.
        mRpmLevelsAdapter.setActiveSpeedLevel(modeOfOperation == 1 ? speedLevel : -1);
    }

    public interface ViewCallback {
        void onFeatureUpdate(PowerTrainRpmPerSpeedLevelFeature updatedFeature);
    }
}
