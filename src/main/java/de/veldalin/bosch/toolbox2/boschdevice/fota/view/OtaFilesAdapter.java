/*
 * RecyclerView adapter that shows OTA file option names, marks the row equal to activeOtaFile with
 * a visible icon, and passes row taps to the OnOtaFileSelected listener. Replacing the list or the
 * active option rebinds every row.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;

import java.util.List;

public class OtaFilesAdapter extends RecyclerView.Adapter<OtaFilesAdapter.OtaFileViewHolder> {

    private List<String> filesList;
    private final OnOtaFileSelected listener;
    /**
     * Empty at first, so no row is marked until setActiveOtaFileOption is called.
     */
    private String activeOtaFile = "";

    public OtaFilesAdapter(List<String> filesList, OnOtaFileSelected listener) {
        this.filesList = filesList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return filesList == null ? 0 : filesList.size();
    }

    public void setActiveOtaFileOption(String activeOtaFileValue) {
        this.activeOtaFile = activeOtaFileValue;
        notifyDataSetChanged();
    }

    public void setFilesList(List<String> filesList) {
        this.filesList = filesList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OtaFileViewHolder preset, int index) {
        preset.bind(this.filesList.get(index));
    }

    @Override
    public OtaFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OtaFileViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode_preset, parent, false));
    }

    public interface OnOtaFileSelected {
        void onOtaFileSelected(String otaFileValue);
    }

    /**
     * Inner, not static, so bind can read the adapter's activeOtaFile and handleClick can reach
     * its listener.
     */
    public class OtaFileViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView textFileName;
        ImageView imageActivePreset;
        private String otaFileValue;

        public OtaFileViewHolder(View itemView) {
            super(itemView);
            imageActivePreset = (ImageView) itemView.findViewById(R.id.image_preset_active);
            textFileName = (TextView) itemView.findViewById(R.id.text_preset_name);
            layout = (RelativeLayout) itemView.findViewById(R.id.tool_feature_preset_content);
            // The listener is attached once per holder. The value it reports comes from the most
            // recent bind, since holders are reused for different rows.
            layout.setOnClickListener(this::handleClick);
        }

        private void handleClick(View view) {
            listener.onOtaFileSelected(otaFileValue);
        }

        public void bind(String otaFileValue) {
            this.otaFileValue = otaFileValue;
            textFileName.setText(otaFileValue);
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is active.
            imageActivePreset.setVisibility(otaFileValue.equals(activeOtaFile) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
