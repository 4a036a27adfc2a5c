/*
 * Builds its option list as a vertical LinearLayout with one TextView per resource id in the
 * arguments. items decorates those options by the same index, and a click passes the index to the
 * listener and then dismisses, which calls onClose. setState enables one option in both items and
 * the shown view. listener and items are plain fields, so after the system recreates the sheet a
 * click only closes it.
 */
package dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import app.sheet.items.SheetItem;

/**
 * A bottom sheet listing options (string resource ids). The picked position goes to the
 * listener, which is also told when the sheet closes. items, when set before showing, says
 * which options are enabled.
 */
public class BottomSheetDialog extends BottomSheetDialogFragment {

    private static final String EXTRA_ITEMS = "EXTRA_ITEMS";

    public List<SheetItem> items;
    public ChoiceListener listener;

    public static BottomSheetDialog newInstance(int[] itemResIds, ChoiceListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog();
        Bundle args = new Bundle();
        args.putIntArray(EXTRA_ITEMS, itemResIds);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int[] itemResIds = requireArguments().getIntArray(EXTRA_ITEMS);
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, e.g. 48 px at density 3, used as padding on every side and as the gap
        // beside an icon.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < itemResIds.length; i++) {
            // The click lambda needs an effectively final copy of the loop index.
            final int position = i;
            TextView option = new TextView(requireContext());
            option.setText(itemResIds[i]);
            option.setPadding(padding, padding, padding, padding);
            // Options past the end of items, or all of them when items is null, stay enabled and
            // have no icon.
            if (items != null && i < items.size()) {
                option.setEnabled(items.get(i).enabled);
                // An icon id of 0 means no icon; any other id is drawn at the start side of the
                // text.
                if (items.get(i).icon != 0) {
                    option.setCompoundDrawablesRelativeWithIntrinsicBounds(items.get(i).icon, 0, 0, 0);
                    option.setCompoundDrawablePadding(padding);
                }
            }
            option.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOptionSelected(position);
                }
                // Notifying before dismissing means the listener gets onOptionSelected before
                // onClose.
                dismiss();
            });
            list.addView(option);
        }
        return list;
    }

    /** Makes the option at position pickable, also while the sheet is shown. */
    public void setState(int position) {
        // The item is replaced by one with the same label and icon and enabled true, so a view
        // built later by onCreateView also shows it enabled.
        if (items != null && position < items.size()) {
            SheetItem item = items.get(position);
            items.set(position, new SheetItem(item.label, item.icon, true));
        }
        // getView is null before onCreateView and after the view is destroyed; then only items
        // changes.
        View view = getView();
        if (view instanceof LinearLayout && position < ((LinearLayout) view).getChildCount()) {
            ((LinearLayout) view).getChildAt(position).setEnabled(true);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal: after a pick, and also when the sheet is swiped or tapped away.
        if (listener != null) {
            listener.onClose();
        }
    }
}
