/*
 * Shows mode presets as rows in a RecyclerView and marks the row whose id equals the stored active
 * preset id. Taps on a row and on its edit icon pass the bound preset to the one listener given at
 * construction. Both setters replace state and then redraw all rows, so the marker follows the
 * latest id. A null list gives zero rows.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModePreset;

import java.util.List;

/** Adapter implementation for mode presets in a RecyclerView */
public class ModePresetsAdapter extends RecyclerView.Adapter<ModePresetsAdapter.ModePresetViewHolder> {

  /** Interface listener to callback when preset of a mode is selected. */
  public interface OnModePresetSelected {
    /**
     * Receives the preset last bound to the tapped row's holder.
     */
    void onModePresetSelected(ModePreset modePreset);
    /**
     * Receives the preset of the row whose edit icon was tapped.
     */
    void onChangeNameForPreset(ModePreset preset);
  }

  /**
   * An inner class, so holders read the adapter's listener and activePresetId directly.
   */
  public class ModePresetViewHolder extends RecyclerView.ViewHolder {
    
    TextView textPresetName;
    RelativeLayout layout;
    ImageView imageActivePreset;
    ImageView imageEditPresetName;
    /**
     * Set in bind; clicks pass whatever preset is stored here at the time of the click.
     */
    private ModePreset presetValue;

    public ModePresetViewHolder(View itemView) {
      super(itemView);
  
      imageActivePreset = itemView.findViewById(R.id.image_preset_active);
      imageEditPresetName = itemView.findViewById(R.id.image_preset_edit);
      textPresetName = itemView.findViewById(R.id.text_preset_name);
      layout = itemView.findViewById(R.id.tool_feature_preset_content);
      // Listeners are attached once per holder, and the preset is read when clicked, so a reused
      // holder reports its latest binding.
      layout.setOnClickListener(v -> onPresetClick(v));
      imageEditPresetName.setOnClickListener(v -> onEditNameClick(v));
    }
  
    /**
     * Callback when preset is clicked
     *
     * @param v the view
     */
    private void onPresetClick(final View v) {
      listener.onModePresetSelected(presetValue);
    }
  
    /**
     * Callback when preset name-edit is clicked
     *
     * @param v the edit image view
     */
    private void onEditNameClick(View v) {
      listener.onChangeNameForPreset(presetValue);
    }
  
    /**
     * Binds an device mode preset to this View holder
     */
    public void bind(final ModePreset value) {
      presetValue = value;
      textPresetName.setText(presetValue.getName());
  
      // The preset's id must be non-null. INVISIBLE instead of GONE keeps each row the same size
      // whether or not it is marked.
      boolean isActiveModePreset = presetValue.getId().equals(activePresetId);
      imageActivePreset.setVisibility(isActiveModePreset ? View.VISIBLE : View.INVISIBLE);
    }
  }

  private List<ModePreset> presetsList;
  private String activePresetId = "";
  private final OnModePresetSelected listener;

  public ModePresetsAdapter(List<ModePreset> presetsList, OnModePresetSelected listener) {
    this.presetsList = presetsList;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return presetsList == null ? 0 : presetsList.size();
  }

  public void setActivePresetId(String activePresetId) {
    this.activePresetId = activePresetId;

    // Every row is redrawn because any row's marker may change.
    notifyDataSetChanged();
  }

  public void setPresetsList(List<ModePreset> presetList) {
    this.presetsList = presetList;

    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(ModePresetViewHolder holder, int position) {
    holder.bind(presetsList.get(position));
  }

  @Override
  public ModePresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    // attachToRoot is false because RecyclerView adds the row view itself.
    View requestAccessView = inflater.inflate(R.layout.item_mode_preset, parent, false);

    return new ModePresetViewHolder(requestAccessView);
  }
}
