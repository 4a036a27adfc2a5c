/*
 * Displays one tool specification as a title/value row, parsing both strings as HTML, and shows a
 * help icon only when the item has help. Tapping that icon sends SHOW_HELP with the item to the
 * adapter's listener.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.ToolSpecItem;

public class SpecItemViewHolder extends ItemViewHolder<ToolSpecItem> implements View.OnClickListener {

    public static final int SHOW_HELP = 0;

    private final TextView textSpecTitle;
    private final TextView textSpecValue;
    private final AppCompatImageView imageHelp;

    public SpecItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.item_tool_spec, inflater, parent);

        this.textSpecTitle = itemView.findViewById(R.id.text_tool_spec_title);
        this.textSpecValue = itemView.findViewById(R.id.text_tool_spec_value);
        this.imageHelp = itemView.findViewById(R.id.image_tool_spec_help);

        this.imageHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_tool_spec_help) {
            // No null check is made, so a listener must be attached before any item with help is
            // shown, since the help icon is the only click source.
            mListener.onItemAction(SHOW_HELP, mAdapterItem.item);
        }
    }

    @Override
    public void onUpdate() {
        ToolSpecItem specItem = mAdapterItem.item;

        textSpecTitle.setText(AndroidUtils.fromHtml(specItem.getTitle()));
        textSpecValue.setText(AndroidUtils.fromHtml(specItem.getValue()));

        // GONE removes the icon from layout entirely for items without help.
        imageHelp.setVisibility(specItem.hasHelp() ? View.VISIBLE : View.GONE);
    }
}
