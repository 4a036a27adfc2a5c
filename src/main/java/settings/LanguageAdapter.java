/*
 * Renders each row of the language list: the display name for that position, a checkmark on the
 * selected row only, and accessibility state that describes the selection. The items handed to
 * ArrayAdapter are the language values, but the text shown comes from the parallel languageNames
 * array, so both arrays must have the same length and order.
 */
package settings;

import app.common.TypefaceCache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.ItemConsumer;
import de.veldalin.bosch.toolbox2.view.AccessibilityStates;

public final class LanguageAdapter extends ArrayAdapter {
    public static final int DEFAULT_ITEM_ID = 0;
    public final LanguagesFragment fragment;
    public final String[] languageNames;
    /**
     * Index of the row to mark. LanguagesFragment passes the result of indexOf, so -1 means no row
     * shows the checkmark.
     */
    public final int selectedIndex;

    public LanguageAdapter(LanguagesFragment fragment, FragmentActivity context, int layoutId, String[] languageValues, String[] languageNames, int selectedIndex) {
        super(context, layoutId, languageValues);
        this.fragment = fragment;
        this.languageNames = languageNames;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Fragment fragment = this.fragment;
        // Each call inflates a new row and does not reuse convertView. The fragment must be
        // attached, because its activity supplies the inflater.
        LayoutInflater inflater = (LayoutInflater) fragment
                .getActivity()
                .getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.settings_language_listview, parent, false);

        // The click action keeps no label; the command itself does nothing.
        ViewCompat.replaceAccessibilityAction(itemView, AccessibilityActionCompat.ACTION_CLICK, null, (view, arguments) -> false);

        TextView textView = itemView.findViewById(R.id.title);
        // TextView.setTextSize(float) treats 18 as scaled pixels.
        textView.setTextSize(18);
        textView.setText(this.languageNames[position]);
        textView.setTypeface(TypefaceCache.getRegularTypeface(this.getContext()), Typeface.NORMAL);

        ImageView image = itemView.findViewById(R.id.checkedImg);
        Resources resources = fragment.getResources();
        Drawable doneDrawable = ResourcesCompat.getDrawable(resources, R.drawable.vector_ic_done_24px, null);
        image.setImageDrawable(doneDrawable);

        // With selectedIndex 2, only position 2 shows the check; the other rows use GONE, so their
        // image takes no space.
        boolean isSelected = position == this.selectedIndex;
        image.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        AccessibilityStates.setNodeInfo(itemView, new ItemConsumer(1, this, isSelected));

        return itemView;
    }
}
