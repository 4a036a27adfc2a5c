/*
 * Renders one impact-control mode as a list row and reports taps on the special "create custom
 * mode" row to the adapter's listener. onUpdate runs on each bind and first resets text colour,
 * background and the mode-type icon, because recycled rows keep whatever the previous item set. It
 * then branches: the create-mode row shows the add icon and is dimmed when creation is inactive,
 * while ordinary modes take their icon and name from the mode id of their first current setting.
 * onClick only emits ACTION_CREATE, and only for the create-mode item.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;


import java.util.List;

public class ModeConfigurationViewHolder extends ItemViewHolder<ModeConfiguration> implements View.OnClickListener {

    /**
     * Action code passed to the listener when the create-mode row or its add icon is tapped.
     */
    public static final int ACTION_CREATE = 1;

    private final ImageView imageModeType;
    private final ImageView imageScrewType;
    private final TextView textModeName;
    private final RelativeLayout layoutModeItem;
    private final ImageView imageAddCustomMode;

    public ModeConfigurationViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_mode, inflater, parent);

        this.imageModeType = itemView.findViewById(R.id.icon_mode_type);
        this.imageScrewType = itemView.findViewById(R.id.icon_screw_type);
        this.textModeName = itemView.findViewById(R.id.text_mode_name);
        this.layoutModeItem = itemView.findViewById(R.id.layout_mode_item);
        this.imageAddCustomMode = itemView.findViewById(R.id.icon_add_custom_mode);

        this.layoutModeItem.setOnClickListener(this);
        this.imageAddCustomMode.setOnClickListener(this);
    }

    /**
     * Disables both touch targets and halves the row's opacity when creation is inactive; Android
     * does not call the click listener of a disabled view, so onClick then never fires for this
     * row.
     */
    private void enableCreateModeItem(ModeConfiguration mode) {
        layoutModeItem.setEnabled(mode.isCreateModeActive());
        imageAddCustomMode.setEnabled(mode.isCreateModeActive());
        layoutModeItem.setAlpha(mode.isCreateModeActive() ? 1 : 0.5f);
    }

    /**
     * Picks the displayed name in priority order: a custom mode stored on the tool always shows
     * the fixed on-tool label; otherwise a built-in mode id, or a custom mode with an empty name,
     * shows the name looked up from the id; only a named custom mode shows its own name. Example:
     * id 4 with name "Deck" gives "Deck", while id 4 with "" gives the id-based name.
     */
    private String getModeName(ModeConfiguration mode, int modeId, String customModeName) {
        // mode id 4 is the custom mode
        boolean isNotCustomMode = modeId != 4;

        if (mode.isCustomModeOnTool()) {
            return textModeName.getResources().getString(R.string.mytools_impact_mode_custom_on_tool);
        } else if (isNotCustomMode || TextUtils.isEmpty(customModeName)) {
            return ImpactControlUtil.getModeNameBasedOnId(modeId, textModeName.getResources());
        } else {
            return customModeName;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both the row and the add icon route here, so either tap triggers the same create action.
        if (viewId == R.id.layout_mode_item || viewId == R.id.icon_add_custom_mode) {
            if (mAdapterItem.item.isCreateModeItem()) {
                if (mListener != null) {
                    mListener.onItemAction(ACTION_CREATE, mAdapterItem.item);
                }
            }
        }
    }

    @Override
    public void onUpdate() {
        ModeConfiguration mode = mAdapterItem.item;
        boolean isCreateModeItem = mode.isCreateModeItem();

        textModeName.setTextColor(layoutModeItem.getContext().getColor(R.color.colorPrimary));

        layoutModeItem.setBackgroundResource(R.drawable.bg_mode_custom);

        imageModeType.setVisibility(View.INVISIBLE);

        if (isCreateModeItem) {

            enableCreateModeItem(mode);

            textModeName.setText(R.string.mytools_create_custom_mode);

            imageAddCustomMode.setVisibility(View.VISIBLE);
            imageScrewType.setVisibility(View.GONE);
        } else {

            // Resets the alpha that a recycled create-mode row may have left at 0.5.
            layoutModeItem.setAlpha(1);

            imageAddCustomMode.setVisibility(View.GONE);
            imageScrewType.setVisibility(View.VISIBLE);

            List<ImpactControlSetting> currentSettings = mode.getCurrentSettings();

            if (currentSettings != null && !currentSettings.isEmpty()) {

                // Only the first setting's mode id decides the icon, colours and name.
                int modeId = currentSettings.get(0).getModeId();

                // Built-in modes get a filled primary-colour background with white text, replacing
                // the default outline style set at the top of this method.
                if (modeId != 4) {
                    imageScrewType.setImageResource(ImpactControlUtil.getScrewIconResource(modeId));
                    textModeName.setTextColor(layoutModeItem.getContext().getColor(R.color.white));
                    layoutModeItem.setBackgroundColor(layoutModeItem.getContext().getColor(R.color.colorPrimary));

                    textModeName.setMaxLines(2);
                } else {
                    imageModeType.setVisibility(View.VISIBLE);
                    imageModeType.setImageResource(R.drawable.vector_custom_mode);

                    // The custom icon is loaded into the screw-type image, scaled down to the
                    // screw dimension bounds and cropped to a circle; the name is then limited to
                    // one line to leave room for it.
                    if (!TextUtils.isEmpty(mode.getIconPath())) {
                        int maxWidth = imageModeType.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_screw_max_width);
                        int maxHeight = imageModeType.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_screw_max_height);

                        Glide.with(imageModeType.getContext())
                                .load(mode.getIconPath())
                                .override(maxWidth, maxHeight)
                                .circleCrop()
                                .into(imageScrewType);

                        textModeName.setMaxLines(1);
                    } else {
                        // Resource 0 clears any image left from a previous bind.
                        imageScrewType.setImageResource(0);
                        textModeName.setMaxLines(2);
                    }
                }

                textModeName.setText(getModeName(mode, modeId, mode.getName()));
            }
        }
    }

    public interface ModeItemOnActionListener extends OnActionListener<ModeConfiguration> {

    }
}
