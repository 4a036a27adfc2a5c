/*
 * Binds one FloodlightGroup to a selectable row whose name label doubles as a text editor for the
 * STUB group. onUpdate turns editing on only for STUB. Either the keyboard's done action or an
 * outside call to createNewGroup closes the editor and reports the typed text to the listener as a
 * rename.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public class SelectableGroupItemViewHolder extends ItemViewHolder<FloodlightGroup> {

    private final RadioButton mRadioButton;
    private final TextView mTextName;

    public SelectableGroupItemViewHolder(final LayoutInflater inflater,
            final ViewGroup parent) {
        super(R.layout.floodlight_row_item_select_group, inflater, parent);

        this.mRadioButton = itemView
                .findViewById(R.id.floodlight_row_item_select_group_content_radio);
        this.mTextName = itemView
                .findViewById(R.id.floodlight_row_item_select_group_content_title);

        // Consumes only IME_ACTION_DONE, passing onlyIfNew as false; other editor actions return
        // false and keep their default handling.
        mTextName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                createNewGroup(false);
                return true;
            }
            return false;
        });
    }

    private void renameGroup(CharSequence text, boolean onlyIfNew) {
        if (null == mListener) {
            return;
        }

        // A null text becomes an empty string; onlyIfNew is passed through unchanged for the
        // listener to interpret.
        this.mListener.onItemAction(OnActionListener.ACTION_RENAME, mAdapterItem.item, text == null ? "" : text.toString(), onlyIfNew);
    }

    private void setEnableEditor(boolean enableEditor) {
        if (enableEditor) {
            mTextName.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            KeyboardUtility.toggleKeyboard(mTextName.getContext());
            mTextName.setHint(R.string.floodlight_item_select_group_hint_name);
            mTextName.requestFocus();
        } else {
            // TYPE_NULL makes the label non-editable again, and the hint is cleared so bound names
            // show alone.
            mTextName.setInputType(InputType.TYPE_NULL);
            mTextName.setHint("");
        }
    }

    public void createNewGroup(boolean onlyIfNew) {
        // Editing is closed before the rename is reported; renameGroup returns early without a
        // listener, but the keyboard is still hidden and the editor disabled.
        KeyboardUtility.hideKeyboard(mTextName);
        setEnableEditor(false);

        renameGroup(mTextName.getText(), onlyIfNew);
        mTextName.setHint(null);
    }

    @Override
    public void onUpdate() {
        mTextName.setText(mAdapterItem.item.name);
        mRadioButton.setChecked(mAdapterItem.isSelected);
        setEnableEditor(FloodlightGroup.STUB.equals(mAdapterItem.item));
    }

    public interface OnActionListener extends
            ItemViewHolder.OnActionListener<FloodlightGroup> {
        int ACTION_RENAME = 0x01;
    }
}
