package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.feature;

import static de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil.getIncrementationStep;
import static de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil.getMaxRpmValueForTool;
import static de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil.getMinRpmValueForTool;
import static de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil.getNonEditableRpmLevel;
import static de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil.getPossibleRpmValues;
import static de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil.getRpmLevelIcon;
import static de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil.getRpmMaterialIcons;
import static de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil.hasMaterials;
import static de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil.isRpmDefaultValue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ItemRpmSpeedPerLevelBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.PowerTrainRpmSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

import java.util.ArrayList;
import java.util.List;

/** Adapter implementation for the RPM values per speed level in a RecyclerView */
public class RpmLevelsAdapter extends RecyclerView.Adapter<RpmLevelsAdapter.RpmLevelViewHolder> {

  /**
   * Holder for one speed level row. It handles the value button, seek bar and ASC switch of its
   * own row.
   */
  public class RpmLevelViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener,
          SeekBar.OnSeekBarChangeListener,
          CompoundButton.OnCheckedChangeListener {

    ItemRpmSpeedPerLevelBinding binding;
    private Integer mRpmValue;

    public RpmLevelViewHolder(ItemRpmSpeedPerLevelBinding binding) {
      super(binding.getRoot());
      this.binding = binding;

      binding.switchAscEnable.setOnCheckedChangeListener(this);
      binding.buttonRpmValuePerSpeedLevel.setOnClickListener(this);
      binding.seekBarRpmValuePerSpeedLevel.setOnSeekBarChangeListener(this);
    }

    /**
     * Display text label "ASC on/off" related to the presence of switch
     */
    private void displayAscLabel() {
      // The ASC label shows only when ASC data was supplied. bind() calls this only for the first
      // row.
      if( !ascEnabledPerSpeedLevel.isEmpty()) {
        binding.textViewAscLabel.setVisibility(View.VISIBLE);
      } else {
        binding.textViewAscLabel.setVisibility(View.GONE);
      }
    }

    /**
     * Display ASC for correct position
     * @param position
     */
    private void displayAscOnForPosition(int position) {
      // All ASC states come as one bitmask in element 0, where bit n belongs to the level at
      // position n. Example: 6 (binary 110) means levels 1 and 2 are on and level 0 is off. The
      // first level's switch is INVISIBLE, so it keeps its space in the row.
      if (!ascEnabledPerSpeedLevel.isEmpty()) {
        binding.switchAscEnable.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // Deserialize ASC status
        int decimalValue = ascEnabledPerSpeedLevel.get(0);
        int filter = 1 << position; // 1 for the first level, 2 for the second, etc.
        boolean ascStatus = (decimalValue & filter) == filter;
        binding.switchAscEnable.setOnCheckedChangeListener(null);
        binding.switchAscEnable.setChecked(ascStatus);
        binding.switchAscEnable.setOnCheckedChangeListener(this);
      } else {
        binding.switchAscEnable.setVisibility(View.GONE);
      }
    }

    /**
     * Mark value if selected with a rectangle for example
     *
     * @param position
     */
    private void markRpmPositionIfActive(int position) {
      // Resource 0 removes the background, so only the active level keeps the outlined rectangle
      // after recycling.
      int resourceId = 0;
      if (activeSpeedLevel == position) {
        resourceId = R.drawable.drawable_transparent_rectangle_with_stroke;
      }

      binding.layoutRpmLevel.setBackgroundResource(resourceId);
    }

    /**
     * Display a dialog with a number picker to select the RPM value of a speed level
     *
     * @param rpmValue
     * @param adapterPosition
     * @param context
     */
    private void showPickDialogToSelectRpm(int rpmValue, int adapterPosition, Context context) {
      // The current value is found by its string form. It must match one entry of
      // getPossibleRpmValues exactly, since indexOf gives -1 otherwise.
      List<String> rpmValues = getPossibleRpmValues(toolType);
      NumberPicker numberPicker = new NumberPicker(context);
      numberPicker.setMinValue(0);
      numberPicker.setMaxValue(rpmValues.size() - 1);
      numberPicker.setValue(
          rpmValues.indexOf(
              String.valueOf(
                  ("IMPACT_HULK".equals(toolType.getCategory())
                          || "IMPACT_OPTIMUS".equals(toolType.getCategory()))
                      && rpmValue == getMaxRpmValueForTool(toolType)
                      ? 1750
                      : rpmValue)));
      // Blocking descendant focus keeps the picker's text field from opening a keyboard, so values
      // are chosen by scrolling.
      numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
      final String[] displayedRpmValues = rpmValues.toArray(new String[0]);
      numberPicker.setDisplayedValues(displayedRpmValues);
      new AlertDialog.Builder(context)
          .setTitle(R.string.action_title_confirm)
          .setView(numberPicker)
          .setPositiveButton(
              android.R.string.ok,
              (dialog, which) -> {
                String newValue = rpmValues.get(numberPicker.getValue());
                int newRpmValue = Integer.parseInt(newValue);
                // 1750 stands for the maximum RPM value of these tools
                if (("IMPACT_HULK".equals(toolType.getCategory())
                        || "IMPACT_OPTIMUS".equals(toolType.getCategory()))
                    && newRpmValue == 1750) {
                  // A picked 1750 is stored as the tool's real maximum. This reverses the label
                  // mapping in bind().
                  newRpmValue = getMaxRpmValueForTool(toolType);
                }
                rpmValueChangeListener.onRpmValueChanged(newRpmValue, adapterPosition);
              })
          .setNegativeButton(android.R.string.cancel, null)
          .show();
    }

    public void bind(Integer rpmValue, int position) {
      mRpmValue = rpmValue;

      // For IMPACT_HULK and IMPACT_OPTIMUS, a stored value equal to the tool maximum is labelled
      // 1750. The picker maps it back on save.
      int labelRpmValue = rpmValue;
      if ("IMPACT_HULK".equals(toolType.getCategory()) || "IMPACT_OPTIMUS".equals(toolType.getCategory())) {
        if (mRpmValue == getMaxRpmValueForTool(toolType)) {
          labelRpmValue = 1750;
        }
      }

      binding.buttonRpmValuePerSpeedLevel.setText(String.valueOf(labelRpmValue));

      // This flag sets the material icon's enabled state and its alpha (0.45 when not the
      // default), and it picks the level icon.
      final boolean rpmDefaultValue =
          isRpmDefaultValue(toolType, rpmPerSpeedLevelList.size(), mRpmValue, position);
      if (hasMaterials(toolType)) {
        // When materials exist, rpmMaterialIcons needs an entry for every position.
        binding.imageRpmLevelMaterial.setImageResource(rpmMaterialIcons[position]);
        binding.imageRpmLevelMaterial.setVisibility(View.VISIBLE);
      } else {
        binding.imageRpmLevelMaterial.setVisibility(View.GONE);
      }
      binding.imageRpmLevelMaterial.setEnabled(rpmDefaultValue);
      binding.imageRpmLevelMaterial.setAlpha(rpmDefaultValue ? 1f : 0.45f);
      binding.imageRpmSpeedLevel.setImageResource(getRpmLevelIcon(position, rpmDefaultValue));

      // display the RPM value as progress and max value as max progress
      final int incrementationStep = getIncrementationStep(toolType);
      final int minRpmValue = getMinRpmValueForTool(toolType);
      final int maxRpmValue = getMaxRpmValueForTool(toolType);
      // The seek bar counts steps, not RPM. Example: with min 500, max 2500 and step 250, max
      // progress is 8 and 1500 becomes progress 4. onStopTrackingTouch maps it back as 4 * 250 +
      // 500 = 1500. Values between steps round down.
      binding.seekBarRpmValuePerSpeedLevel.setMax((maxRpmValue - minRpmValue) / incrementationStep);
      binding.seekBarRpmValuePerSpeedLevel.setProgress((rpmValue - minRpmValue) / incrementationStep);
      // The level at this index stays read-only even in edit mode. All other levels follow
      // isEditMode.
      final int excludedIndex = getNonEditableRpmLevel(toolType);
      binding.seekBarRpmValuePerSpeedLevel.setEnabled(isEditMode && position != excludedIndex);
      binding.buttonRpmValuePerSpeedLevel.setEnabled(isEditMode && position != excludedIndex);
      binding.switchAscEnable.setEnabled(isEditMode && position != excludedIndex);

      markRpmPositionIfActive(position);
      displayAscOnForPosition(position);

      // Only the first row shows the min/max labels and the ASC label. Other rows hide them
      // explicitly because holders are reused.
      if (position == 0) {
        binding.layoutMinMaxValues.setVisibility(View.VISIBLE);
        displayAscLabel();
        Resources resources = binding.textViewRpmMin.getResources();
        final String minStr =
            resources.getString(R.string.minimum_short)
                + "\n"
                + minRpmValue;
        binding.textViewRpmMin.setText(minStr);
        final int maxValue = maxRpmValue;
        resources = binding.textViewRpmMax.getResources();
        // The max label uses 1750 for these categories, the same as the button label.
        final String maxStr =
            resources.getString(R.string.maximum_short)
                + "\n"
                + (("IMPACT_HULK".equals(toolType.getCategory())
                    || "IMPACT_OPTIMUS".equals(toolType.getCategory()))
                    ? 1750
                    : maxValue);
        binding.textViewRpmMax.setText(maxStr);
      } else {
        binding.layoutMinMaxValues.setVisibility(View.GONE);
        binding.textViewAscLabel.setVisibility(View.GONE);
      }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
      final int id = v.getId();
      if(id ==  R.id.button_rpm_value_per_speed_level) {
        showPickDialogToSelectRpm(mRpmValue, getAdapterPosition(), v.getContext());
      }
    }

    /**
     * Notification that the progress level has changed.
     *
     * @param seekBar The SeekBar whose progress has changed
     * @param progress The current progress level. This will be in the range 0..max where max was set
     *     by {@link ProgressBar#setMax(int)}. (The default value for max is 100.)
     * @param fromUser True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this to disable
     * advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this to
     * re-enable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      // progress * incrementation step + min rpm value
      int newRpmValue =
          seekBar.getProgress() * getIncrementationStep(toolType)
              + getMinRpmValueForTool(toolType);
      // The report is skipped once the row no longer has an adapter position.
      if (getAdapterPosition() != RecyclerView.NO_POSITION) {
        rpmValueChangeListener.onRpmValueChanged(newRpmValue, getAdapterPosition());
      }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      rpmValueChangeListener.onAscEnableChanged(isChecked, getAdapterPosition());
    }
  }

  /** Interface listener to callback when the RPM value or ASC state of a speed level changes. */
  public interface OnRpmSpeedPerLevelChanged {
    void onRpmValueChanged(int newRpmValue, int adapterPosition);

    void onAscEnableChanged(boolean enabled, int adapterPosition);
  }

  private List<Integer> rpmPerSpeedLevelList;
  private List<Integer> ascEnabledPerSpeedLevel;
  private boolean isEditMode;
  private final OnRpmSpeedPerLevelChanged rpmValueChangeListener;
  private int[] rpmMaterialIcons;
  /**
   * -1 means no level is marked active.
   */
  private int activeSpeedLevel = -1;
  private ToolType toolType;

  /**
   * Constructor for the adapter for recyclerview item rpm_speed_per_level
   *
   * @param data the RPM setting with the RPM values per speed level
   */
  public RpmLevelsAdapter(
      PowerTrainRpmSetting data, OnRpmSpeedPerLevelChanged listener, ToolType toolType) {
    this.isEditMode = false;
    this.rpmPerSpeedLevelList = data.getRpmPerSpeedLevelList();
    // The list starts empty, so no ASC switch or label shows until setAscEnablePerSpeedLevel
    // supplies data.
    this.ascEnabledPerSpeedLevel = new ArrayList<>(6);
    this.rpmValueChangeListener = listener;
    this.toolType = toolType;
    // Material icons are resolved here and again in setToolType, from the current tool type.
    rpmMaterialIcons = getRpmMaterialIcons(toolType);
  }

  @Override
  public int getItemCount() {
    // A null list shows no rows.
    return rpmPerSpeedLevelList == null ? 0 : rpmPerSpeedLevelList.size();
  }

  @SuppressLint("NotifyDataSetChanged")
  public void setActiveSpeedLevel(final int activeLevelIndex) {
    // Rows are rebound only when the active level really changes.
    if (this.activeSpeedLevel != activeLevelIndex) {
      this.activeSpeedLevel = activeLevelIndex;

      notifyDataSetChanged();
    }
  }

  /**
   * This setter and the ones below only store values. Rows show them on their next bind, for
   * example after setActiveSpeedLevel or a notify call from the caller.
   */
  public void setAscEnablePerSpeedLevel(final List<Integer> ascEnabledPerSpeedLevel) {
    this.ascEnabledPerSpeedLevel = ascEnabledPerSpeedLevel;
  }

  public void setEditMode(boolean editMode) {
    this.isEditMode = editMode;
  }

  public void setToolType(final ToolType toolType) {
    this.toolType = toolType;
    rpmMaterialIcons = getRpmMaterialIcons(toolType);
  }

  public void setRpmPerSpeedLevelList(final List<Integer> rpmPerSpeedLevelList) {

    this.rpmPerSpeedLevelList = rpmPerSpeedLevelList;
  }

  @Override
  public void onBindViewHolder(RpmLevelViewHolder holder, int position) {
    holder.bind(rpmPerSpeedLevelList.get(position), position);
  }

  @Override
  public RpmLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    ItemRpmSpeedPerLevelBinding binding =
        ItemRpmSpeedPerLevelBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

    return new RpmLevelViewHolder(binding);
  }
}
