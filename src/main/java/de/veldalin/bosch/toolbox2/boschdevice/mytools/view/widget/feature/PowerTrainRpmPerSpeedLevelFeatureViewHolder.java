/*
 * Lists one RPM (or SPM) value per speed level in a RecyclerView and lets the user edit those
 * values, plus per-level ASC enable bits, in an edit mode. Edits go into working copies that are
 * reloaded from mFeature and ascFeature each time edit mode opens or closes. The stored features
 * change only when update calls arrive, and saveChanges compares the copies against them to decide
 * what to send. setToolType must come before inflate, which uses mToolType for labels, defaults
 * and the adapter. The switch, cancel, disable and performAction(2) all go through enableEditMode.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.PartialToolFeaturePowerTrainRpmPerSpeedLevelBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.AdaptiveSpeedControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.PowerTrainRpmSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainRpmPerSpeedLevelFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.AdaptiveSpeedControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.feature.RpmLevelsAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class PowerTrainRpmPerSpeedLevelFeatureViewHolder extends
        FeatureViewHolder<PowerTrainRpmPerSpeedLevelFeature>
        implements RpmLevelsAdapter.OnRpmSpeedPerLevelChanged,
                   CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private final ViewCallback mCallback;
    private PowerTrainRpmPerSpeedLevelFeature mFeature;
    private RpmLevelsAdapter mRpmLevelsAdapter;
    /**
     * Working copy of the per-level RPM list that the adapter callbacks change. It is compared
     * with mFeature's list to detect unsaved RPM edits.
     */
    private List<Integer> rpmPerSpeedValuesCopy;
    /**
     * Working copy of the ASC values. onAscEnableChanged reads and writes only index 0, treating
     * it as a bitmask over speed levels.
     */
    private List<Integer> ascEnablePerSpeedValuesCopy;
    /**
     * Latest ASC feature from updateWithCombinedFeature. While it is null, hasAscChanges is false
     * and no ASC setting is ever sent.
     */
    private AdaptiveSpeedControlFeature ascFeature;

    private boolean isEditMode = false;
    PartialToolFeaturePowerTrainRpmPerSpeedLevelBinding binding;

    public PowerTrainRpmPerSpeedLevelFeatureViewHolder(final ViewCallback callback) {
        mCallback = callback;
    }

    void onFixedHelpClick(View view) {
        mCallback.onShowFeatureHelp(6);
    }

    /**
     * The view's tag must hold a decimal integer. Integer.parseInt throws on any other text.
     */
    void onTaggedHelpClick(View view) {
        Object tag = view.getTag();
        mCallback.onShowFeatureHelp(Integer.parseInt(tag.toString()));
    }

    private void closeEditMode() {
        // Clearing the flag before calling enableEditMode makes hasUnsavedChanges false, so this
        // path always closes edit mode and discards the working copies.
        isEditMode = false;
        enableEditMode(false);
    }

    private void displayAscMode() {
        // With no ASC data, both ASC views are hidden.
        if (ascEnablePerSpeedValuesCopy == null || ascEnablePerSpeedValuesCopy.isEmpty()) {
            binding.layoutAscMode.setVisibility(View.GONE);
            binding.textViewAsc.setVisibility(View.GONE);
            return;
        }
        // The ASC mode row appears only when the stored list has the tool's maximum number of
        // levels and the last level's edited value still equals that level's default.
        boolean isLastSpeedLevelOn = isMaxNumberOfSpeedLevelsOnTool() && isMaxSpeedLevelValueDefault();

        binding.buttonAscSpmValue.setText(
                String.valueOf(RpmAndSpeedLevelsUtil.getMaxRpmValueForTool(mToolType)));

        // INVISIBLE hides the label but keeps its space in the layout, unlike the GONE used above.
        binding.textViewAsc.setVisibility(View.INVISIBLE);
        binding.layoutAscMode.setVisibility(isLastSpeedLevelOn ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void enableEditMode(boolean enabled) {
        // Turning the switch off while edits are unsaved does not close edit mode. The callback is
        // told editing stopped, but isEditMode stays true and the switch is forced back on, so the
        // copies survive.
        if (!enabled && isEditMode && hasUnsavedChanges()) {
            mCallback.enableEditForFeature(null, false);
            binding.switchEditRpmLevels.setOnCheckedChangeListener(null);
            binding.switchEditRpmLevels.setChecked(true);
        } else {
            isEditMode = enabled;
            mCallback.enableEditForFeature(enabled ? FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL : null, enabled);
            if (mRpmLevelsAdapter != null) {
                // The copies are reloaded from the stored features on both opening and closing.
                // Entering edit mode therefore starts from the saved values, and leaving it drops
                // any unsaved edits.
                makeCopyOfRpmSetting();
                mRpmLevelsAdapter.setEditMode(enabled);
                mRpmLevelsAdapter.setRpmPerSpeedLevelList(rpmPerSpeedValuesCopy);
                if (ascFeature != null) {
                    makeCopyOfAscSetting(ascFeature.getValue().getAscEnabledPerSpeedLevelList());
                    mRpmLevelsAdapter.setAscEnablePerSpeedLevel(ascEnablePerSpeedValuesCopy);
                    displayAscMode();
                }
                mRpmLevelsAdapter.notifyDataSetChanged();
            }
            binding.layoutRpmEditOptions.setVisibility(enabled ? View.VISIBLE : View.GONE);
            // Avoiding infinite loop
            binding.switchEditRpmLevels.setOnCheckedChangeListener(null);
            binding.switchEditRpmLevels.setChecked(enabled);
        }
        // Re-attach the listener
        binding.switchEditRpmLevels.setOnCheckedChangeListener(this);
    }

    /**
     * -1 means no joint index is set. saveChanges passes 0 here and 1 for the RPM feature only
     * when both are sent together. ascFeature must be non-null, which the hasAscChanges checks in
     * saveChanges ensure.
     */
    private AdaptiveSpeedControlFeature getNewAdaptiveSpeedControlFeature(int jointConfirmationIndex) {
        final AdaptiveSpeedControlSetting.Builder builder = AdaptiveSpeedControlSetting
                .builder().setFrom(ascFeature.getValue());
        builder.setAscEnabledPerSpeedLevel(ascEnablePerSpeedValuesCopy)
                .setAscEnabledPerSpeedLevelListSet(true)
                .setIfConfirmationIsNeeded(true);
        if (jointConfirmationIndex != -1) {
            builder.setJointConfirmationIndex(jointConfirmationIndex)
                    .setJointConfirmationIndexSet(true);
        }
        return new AdaptiveSpeedControlFeature(FeatureType.ASC_ENABLE_PER_SPEED_LEVEL, builder.build());
    }

    private PowerTrainRpmPerSpeedLevelFeature getNewPowerTrainRpmFeature(int jointConfirmationIndex) {
        final PowerTrainRpmSetting.Builder builder = PowerTrainRpmSetting.builder();
        builder.setFrom(mFeature.getValue())
                .setRpmValues(rpmPerSpeedValuesCopy)
                .setIfConfirmationIsNeeded(true);
        if (jointConfirmationIndex != -1) {
            builder.setJointConfirmationIndex(jointConfirmationIndex)
                    .setJointConfirmationIndexSet(true);
        }
        return new PowerTrainRpmPerSpeedLevelFeature(builder.build());
    }

    private boolean hasAscChanges() {
        // False when there is no ASC feature or its list is empty, even if the working copy
        // differs.
        return ascFeature != null &&
                !ascFeature.getValue().getAscEnabledPerSpeedLevelList().isEmpty() &&
                !ascFeature.getValue().getAscEnabledPerSpeedLevelList()
                        .equals(ascEnablePerSpeedValuesCopy);
    }

    private boolean hasEcoMode() {
        // The eco mode row is shown only for this one tool category string.
        return "CIRCULAR_SAW_GC".equals(mToolType.getCategory());
    }

    private boolean hasRpmChanges() {
        // List.equals compares the values in order. For example, stored [1000, 2000] against a
        // copy of [1000, 2500] counts as a change.
        return !mFeature.getValue().getRpmPerSpeedLevelList().equals(rpmPerSpeedValuesCopy);
    }

    private boolean isMaxNumberOfSpeedLevelsOnTool() {
        int maxSpeedLevelForTool = RpmAndSpeedLevelsUtil.getMaxSpeedLevelForTool(mToolType);
        List<Integer> rpmPerSpeedLevelList = mFeature.getValue().getRpmPerSpeedLevelList();
        // Counts the stored list, not the copy. The copy has the same size because
        // makeCopyOfRpmSetting copies the stored list whole.
        return rpmPerSpeedLevelList.size() == maxSpeedLevelForTool;
    }

    private boolean isMaxSpeedLevelValueDefault() {
        int maxSpeedLevelForTool = RpmAndSpeedLevelsUtil.getMaxSpeedLevelForTool(mToolType);
        List<Integer> defaultRpmPerSpeedLevelList =
                RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(mToolType, maxSpeedLevelForTool);
        int lastIndex = maxSpeedLevelForTool - 1;

        // When the copy has fewer levels than the maximum, the result is true. For example, with 3
        // maximum levels and a copy of 2, lastIndex 2 is not below 2.
        if (lastIndex < rpmPerSpeedValuesCopy.size()) {
            return rpmPerSpeedValuesCopy.get(lastIndex).equals(defaultRpmPerSpeedLevelList.get(lastIndex));
        }
        return true;
    }

    private void makeCopyOfAscSetting(List<Integer> list) {
        // The same list object is kept across calls and refilled in place rather than replaced.
        if (ascEnablePerSpeedValuesCopy == null) {
            ascEnablePerSpeedValuesCopy = new ArrayList<>();
        } else {
            ascEnablePerSpeedValuesCopy.clear();
        }
        ascEnablePerSpeedValuesCopy.addAll(list);
    }

    private void makeCopyOfRpmSetting() {
        if (rpmPerSpeedValuesCopy == null) {
            rpmPerSpeedValuesCopy = new ArrayList<>();
        } else {
            rpmPerSpeedValuesCopy.clear();
        }
        List<Integer> rpmPerSpeedLevelList = mFeature.getValue().getRpmPerSpeedLevelList();
        rpmPerSpeedValuesCopy.addAll(rpmPerSpeedLevelList);
    }

    private void updateLabelsBasedOnToolType(ViewGroup root) {
        boolean hasSpm = RpmAndSpeedLevelsUtil.hasSpmInsteadOfRpm(mToolType);
        // The header title lives in root's parent, outside this binding, so root must have a View
        // parent.
        TextView title =
                ((View) (root.getParent())).findViewById(R.id.text_tool_feature_rpm_adjustment_header);
        title.setText(hasSpm ? R.string.mytools_feature_spm_adjustment : R.string.mytools_feature_rpm_adjustment);

        binding.switchEditRpmLevels.setText(hasSpm ? R.string.mytools_edit_spm : R.string.mytools_edit_rpm);

        binding.textViewRpm.setText(hasSpm ? R.string.unit_spm : R.string.unit_rpm);
    }

    @Override
    public boolean hasCustomSettings() {
        // True when the RPM or ASC values differ from the tool's defaults
        boolean customRpmValue = false;
        if (mFeature != null) {
            PowerTrainRpmSetting value = mFeature.getValue();
            List<Integer> rpmPerSpeedLevel = value.getRpmPerSpeedLevelList();

            final int speedLevelListSize = rpmPerSpeedLevel.size();
            // The default list is built for the stored list's own size, so only the values are
            // compared, not the level count.
            customRpmValue = !rpmPerSpeedLevel.equals(
                    RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(mToolType, speedLevelListSize));
        }

        boolean customASCValue = false;
        // With no ASC feature, ASC never counts as custom.
        if (ascFeature != null) {
            List<Integer> ascEnabledPerSpeedLevelList =
                    ascFeature.getValue().getAscEnabledPerSpeedLevelList();

            List<Integer> defaultAscEnabledPerSpeedLevelList =
                    RpmAndSpeedLevelsUtil.getDefaultAscEnabledPerSpeedLevelList(mToolType);

            customASCValue = !ascEnabledPerSpeedLevelList.equals(defaultAscEnabledPerSpeedLevelList);
        }
        return customRpmValue || customASCValue;
    }

    @Override
    public boolean hasUnsavedChanges() {
        // Outside edit mode, nothing counts as unsaved.
        if (mFeature != null && isEditMode) {
            return hasRpmChanges() || hasAscChanges();
        }
        return false;
    }

    @Override
    public void inflate(final LayoutInflater inflater, final ViewGroup root) {
        Context context = root.getContext();
        LayoutInflater partialInflater = LayoutInflater.from(context);
        binding = PartialToolFeaturePowerTrainRpmPerSpeedLevelBinding.inflate(partialInflater, root, true);

        binding.switchEditRpmLevels.setOnCheckedChangeListener(this);
        binding.buttonCancelRpmChanges.setOnClickListener(this);
        binding.buttonSaveRpmChanges.setOnClickListener(this);
        binding.layoutEcoMode.setVisibility(hasEcoMode() ? View.VISIBLE : View.GONE);

        updateLabelsBasedOnToolType(root);
        ((AppCompatImageView) ((View) (root.getParent())).findViewById(R.id.image_feature_rpm_adjustment_help)).setOnClickListener(
                v -> this.onTaggedHelpClick(v));
        binding.imageRpmEcoModeHelp.setOnClickListener(v -> this.onFixedHelpClick(v));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                                                                    LinearLayoutManager.VERTICAL,
                                                                    false);

        binding.recyclerViewRpmPerSpeedLevels.setLayoutManager(layoutManager);
        // Runs only when no feature has arrived yet: it builds one from the tool's default level
        // count and default values, and creates the adapter on it.
        if (mFeature == null) {
            int defaultSpeedLevels = RpmAndSpeedLevelsUtil.getDefaultSpeedLevels(mToolType);
            List<Integer> defaultRpmPerSpeedLevelList =
                    RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(mToolType, defaultSpeedLevels);

            List<Integer> defaultAscEnabledPerSpeedLevelList =
                    RpmAndSpeedLevelsUtil.getDefaultAscEnabledPerSpeedLevelList(mToolType);

            PowerTrainRpmSetting setting = new PowerTrainRpmSetting(defaultRpmPerSpeedLevelList);
            mFeature = new PowerTrainRpmPerSpeedLevelFeature(setting);
            makeCopyOfRpmSetting();
            mRpmLevelsAdapter = new RpmLevelsAdapter(mFeature.getValue(), this, mToolType);
            // The ASC copy is made only when the tool has ASC defaults. Otherwise it stays null
            // and displayAscMode hides the ASC views.
            if (!defaultAscEnabledPerSpeedLevelList.isEmpty()) {
                makeCopyOfAscSetting(defaultAscEnabledPerSpeedLevelList);
                mRpmLevelsAdapter.setAscEnablePerSpeedLevel(ascEnablePerSpeedValuesCopy);
                displayAscMode();
            }
        }
        binding.recyclerViewRpmPerSpeedLevels.setAdapter(mRpmLevelsAdapter);
    }

    @Override
    public void onAscEnableChanged(boolean checked, int speedLevel) {
        // Sets or clears bit speedLevel in index 0. For example, 5 with level 1 checked becomes 5
        // | 2 = 7, and 5 with level 2 unchecked becomes 5 & ~4 = 1.
        if (!ascEnablePerSpeedValuesCopy.isEmpty()) {
            int ascSetting = ascEnablePerSpeedValuesCopy.get(0);
            int mask = (1 << speedLevel);
            int newAscSetting = checked ? ascSetting | mask : ascSetting & ~mask;
            ascEnablePerSpeedValuesCopy.set(0, newAscSetting);
            displayAscMode();
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        enableEditMode(isChecked);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.button_cancel_rpm_changes) {
            closeEditMode();
        } else if (viewId == R.id.button_save_rpm_changes) {
            saveChanges();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRpmValueChanged(int value, int speedLevelIndex) {
        // Keeps the list non-decreasing: lower levels above the new value are clamped down, and
        // higher levels below it are clamped up. For example, [1000, 2000, 3000] with index 1 set
        // to 3500 becomes [1000, 3500, 3500], and with index 1 set to 500 becomes [500, 500,
        // 3000].
        for (int i = 0; i < rpmPerSpeedValuesCopy.size(); ++i) {
            if (i == speedLevelIndex) continue;
            if (i < speedLevelIndex && rpmPerSpeedValuesCopy.get(i) > value) {
                rpmPerSpeedValuesCopy.set(i, value);
            }
            if (i > speedLevelIndex && rpmPerSpeedValuesCopy.get(i) < value) {
                rpmPerSpeedValuesCopy.set(i, value);
            }
        }
        rpmPerSpeedValuesCopy.set(speedLevelIndex, value);

        mRpmLevelsAdapter.notifyDataSetChanged();
        // Rechecked because the last level's value may no longer equal its default.
        displayAscMode();
    }

    @Override
    public void performAction(int action) {
        // Closes edit mode the same way cancel does, dropping unsaved edits.
        if (action == 2) {
            isEditMode = false;
            enableEditMode(false);
        }
    }

    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup) binding.layoutRpmContent.getParent();
        parent.removeView(binding.layoutRpmContent);
    }

    @Override
    public void saveChanges() {
        // We have to do one or two sets depending on whether we have ASC or not.
        if (hasRpmChanges() && !hasAscChanges()) {
            // Neither changed sends nothing, and saving does not itself leave edit mode.
            mCallback.onFeatureUpdate(getNewPowerTrainRpmFeature(-1));
        } else if (hasAscChanges() && !hasRpmChanges()) {
            mCallback.onFeatureUpdate(getNewAdaptiveSpeedControlFeature(-1));
        } else if (hasRpmChanges() && hasAscChanges()) {

            // When both changed, a single batched call sends the RPM feature first with joint
            // index 1 and the ASC feature second with index 0.
            ArrayList list = new ArrayList(2);
            list.add(getNewPowerTrainRpmFeature(1));
            list.add(getNewAdaptiveSpeedControlFeature(0));
            mCallback.onFeaturesUpdate(list);

        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        binding.layoutRpmContent.setEnabled(enabled);
        binding.switchEditRpmLevels.setEnabled(enabled);
        if (!enabled) {
            // Disabling also leaves edit mode, discarding unsaved edits.
            closeEditMode();
        }
    }

    @Override
    public void setToolType(ToolType toolType) {
        mToolType = toolType;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateWithCombinedFeature(Feature<?> feature) {
        if (feature instanceof AdaptiveSpeedControlFeature) {
            ascFeature = (AdaptiveSpeedControlFeature) feature;
            List<Integer> ascEnablePerSpeedLevelList =
                    ascFeature.getValue().getAscEnabledPerSpeedLevelList();
            // The ASC copy is refreshed only outside edit mode, so edits in progress are kept,
            // while ascFeature itself is always replaced. The adapter must already exist.
            if (ascEnablePerSpeedLevelList != null
                    && !ascEnablePerSpeedLevelList.isEmpty()
                    && !isEditMode) {
                makeCopyOfAscSetting(ascEnablePerSpeedLevelList);
                mRpmLevelsAdapter.setAscEnablePerSpeedLevel(ascEnablePerSpeedValuesCopy);
                mRpmLevelsAdapter.notifyDataSetChanged();
                displayAscMode();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void update(final PowerTrainRpmPerSpeedLevelFeature feature) {
        // A change in level count forces edit mode closed. enableEditMode still sees the old
        // mFeature here, and the copy is then reloaded from the new feature below.
        if (mFeature != null && mFeature.getValue().getRpmPerSpeedLevelList().size() != feature.getValue().getRpmPerSpeedLevelList().size()) {
            isEditMode = false;
            enableEditMode(false);
        }
        mFeature = feature;
        // During edit mode the stored feature is replaced but the user's copy is kept, so
        // hasRpmChanges compares the edits against the newest stored values.
        if (!isEditMode) {
            makeCopyOfRpmSetting();
            mRpmLevelsAdapter.setRpmPerSpeedLevelList(rpmPerSpeedValuesCopy);
            mRpmLevelsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update(
            final Device device,
            final Collection<Feature> features) {
        // The device must be a ToolDevice, or this cast throws.
        ToolDevice data = (ToolDevice) device;

        int activeModeOfOperation = data.activeModeOfOperation;
        int speedLevel = data.activeSpeedLevel;

        // The active speed level is passed only in mode 1. In every other mode the adapter
        // receives -1.
        mRpmLevelsAdapter.setActiveSpeedLevel(
                activeModeOfOperation == 1 ? speedLevel : -1);

        // Mode 10 draws a stroked border around the ASC level layout. Any other mode clears the
        // background with resource 0.
        if (activeModeOfOperation == 10) {
            binding.layoutAscLevel.setBackgroundResource(
                    R.drawable.drawable_transparent_rectangle_with_stroke);
        } else {
            binding.layoutAscLevel.setBackgroundResource(0);
        }
    }

    public interface ViewCallback {
        void enableEditForFeature(
                final FeatureType featureToEdit,
                final boolean editState);

        void onFeatureUpdate(final PowerTrainRpmPerSpeedLevelFeature feature);

        void onFeatureUpdate(final AdaptiveSpeedControlFeature feature);

        void onFeaturesUpdate(final List<Feature<?>> features);

        void onShowFeatureHelp(final int helpId);
    }
}
