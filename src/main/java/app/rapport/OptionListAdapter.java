/*
 * Feeds a ListView either help topic rows or home tile rows, using one class for four row styles
 * that mode selects. Modes 0 and 2 and any other value show help topics for RapportHelpFragment,
 * HelpFragment and HelpListFragment. They take the labels from the option ids in obj2 and
 * highlight the row equal to that fragment's helpIndex, scrollPosition or lastClicked.
 * HelpItemClickListener updates those fields and calls notifyDataSetChanged, so the highlight
 * follows taps. Mode 1 renders tiles with a name, an icon and a check state, and getCount and
 * getItem read its tile list instead of the superclass items.
 */
package app.rapport;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.common.TypefaceCache;
import app.home.AddTileItemHolder;
import app.measure.HelpFragment;
import app.address.HelpListFragment;
import app.rapport.detail.SettingsPanelFragment;
import locale.LocaleUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class OptionListAdapter extends ArrayAdapter {
    /**
     * Fixed at construction; it picks the branch in getCount, getItem and getView.
     */
    public final int mode;
    // Owning fragment, or the list of home fields in mode 1
    public Object obj1;
    // Option string ids, or the activity in mode 1
    public Object obj2;

    @Override
    public int getCount() {
        // Only mode 1 counts from obj1; every other mode counts the titles array given to the
        // superclass.
        switch(mode) {
            case 1: {
                return ((ArrayList) obj1).size();
            }
        }
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        switch(mode) {
            case 1: {
                return (HomeField) ((ArrayList) this.obj1).get(position);
            }
        }
        return super.getItem(position);
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        int currPos;

        switch(mode) {
            case 0: {
                RapportHelpFragment fragment = (RapportHelpFragment) obj1;
                // A recycled view is reused when the list supplies one. Inflating against parent
                // with attachToRoot false gives correct layout params without attaching the view.
                if (view == null) {
                    view = LayoutInflater.from(getContext())
                            .inflate(R.layout.rapport_list_item_help, parent, false);
                }
                TextView helpItem = view.findViewById(R.id.help_item);
                Integer[] helpOptions = (Integer[]) obj2;
                // Row text comes from optionIds, not from the titles passed to the superclass, so
                // optionIds must cover every counted position.
                helpItem.setText(fragment.getString(helpOptions[position]));
                currPos = fragment.helpIndex;
                // Both colours are set explicitly because a recycled view may still carry the
                // highlight from an earlier row.
                if (position == currPos) {
                    view.setBackgroundColor(fragment.getActivity().getColor(R.color.rapport_list_selected_item));
                }
                else
                    view.setBackgroundColor(Color.TRANSPARENT);
                return view;
            }
            case 1: {
                AddTileItemHolder addTileItemHolder;
                final FragmentActivity activity = (FragmentActivity) this.obj2;

                if (view == null) {
                    // Inflated without a parent, so the layout params on the item layout's root
                    // are not applied.
                    view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_add_tile_item, (ViewGroup) null);
                    addTileItemHolder = new AddTileItemHolder();
                    addTileItemHolder.nameView = view.findViewById(R.id.textview_tile_name);
                    addTileItemHolder.iconView = view.findViewById(R.id.imageview_tile_icon);
                    addTileItemHolder.checkButton = view.findViewById(R.id.imageview_tile_check);
                    // The holder kept in the tag saves the three findViewById lookups each time
                    // this view is reused.
                    view.setTag(addTileItemHolder);
                } else {
                    addTileItemHolder = (AddTileItemHolder) view.getTag();
                }

                addTileItemHolder.nameView.setTypeface(TypefaceCache.getRegularTypeface(activity));

                final HomeField homeField = (HomeField) ((ArrayList) this.obj1).get(position);
                if (homeField != null) {
                    final int contentDescriptionResId = homeField.contentDescriptionResId;
                    final int textResId = homeField.titleResId;
                    final Locale rtlLocale = LocaleUtils.getAppLocale(activity);
                    // Falls back to the device default locale when the app has none set.
                    final Locale locale = (rtlLocale == null) ? Locale.getDefault() : rtlLocale;
                    final String country = locale.getCountry();

                    // For country KR the content description string is used when its id is set
                    // (not -1); in every other case the title string is used.
                    String tileName = contentDescriptionResId != -1 && country.equalsIgnoreCase("KR") ? activity.getString(contentDescriptionResId) : activity.getString(textResId);

                    // If the chosen string is empty, the description is tried when its id exists,
                    // and otherwise the title again. Example: country DE, empty title, description
                    // id set, so the description text is shown.
                    if (TextUtils.isEmpty((CharSequence) tileName)) {
                        tileName = activity.getString((contentDescriptionResId == -1) ? textResId : contentDescriptionResId);
                    }
                    addTileItemHolder.nameView.setText((CharSequence) tileName);
                    // homeField.position serves as the drawable resource id for the icon.
                    addTileItemHolder.iconView.setImageResource(homeField.position);
                    // The check mark is on only when the field is neither pending nor selected.
                    final boolean checked = !homeField.pending && !homeField.selected;
                    addTileItemHolder.checkButton.setChecked(checked);
                }
                return view;
            }
            case 2: {
                HelpFragment fragment = (HelpFragment) obj1;
                if (view == null) {
                    view = LayoutInflater.from(getContext())
                            .inflate(R.layout.rapport_list_item_help, parent, false);
                }
                TextView helpItem = view.findViewById(R.id.help_item);
                Integer[] helpOptions = (Integer[]) obj2;
                helpItem.setText(fragment.getString(helpOptions[position]));
                currPos = fragment.scrollPosition;
                if (position == currPos) {
                    view.setBackgroundColor(fragment.getActivity().getColor(R.color.rapport_list_selected_item));
                }
                else
                    view.setBackgroundColor(Color.TRANSPARENT);
                return view;
            }
        }

        // Any mode other than 0, 1 and 2 ends here and renders like mode 0, but for a
        // HelpListFragment.
        HelpListFragment fragment = (HelpListFragment) obj1;
        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.rapport_list_item_help, parent, false);
        }
        TextView helpItem = view.findViewById(R.id.help_item);
        Integer[] helpOptions = (Integer[]) obj2;
        helpItem.setText(fragment.getString(helpOptions[position]));
        currPos = fragment.lastClicked;
        if (position == currPos) {
            view.setBackgroundColor(fragment.getActivity().getColor(R.color.rapport_list_selected_item));
        }
        else
            view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    public OptionListAdapter(int resource, Context context, List list) {
        super(context, resource, list);
        // This constructor always uses tile mode; list becomes the superclass item list.
        this.mode = 1;
    }

    /**
     * mode picks the getView branch. owner must be the fragment type of that branch, and optionIds
     * must be at least as long as titles.
     */
    public OptionListAdapter(SettingsPanelFragment owner, Context context, int resource, int textViewResourceId, String[] titles, Integer[] optionIds, int mode) {
        // The titles array sets the superclass count, while getView reads the row text from
        // optionIds at the same positions.
        super(context, resource, textViewResourceId, titles);
        this.mode = mode;
        obj1 = owner;
        obj2 = optionIds;
    }
}
