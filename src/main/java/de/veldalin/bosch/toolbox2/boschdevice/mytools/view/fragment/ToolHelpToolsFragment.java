/*
 * Shows a help screen for the tools section. onCreateView inflates a layout that holds either a
 * list of help topics or a single scrolling container, wires a video button to an external link,
 * and applies window insets to whichever container is present. On layouts flagged as 720 tablets,
 * HelpItemsAdapter fills the list from a string array of topic titles. Tapping a row stores its
 * index in mPositionSelected and shows the matching title and body, taken from a parallel contents
 * array, in the detail pane. The chosen index survives recreation through onSaveInstanceState.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.DummyPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

public class ToolHelpToolsFragment extends ViewBaseFragment<DummyPresenter> implements View, android.view.View.OnClickListener {
    private static final String WEB_LINK_HELP_YOUTUBE = "https://youtu.be/cdoGCLJBLOU";
    /**
     * Body texts indexed in parallel with mHelpOptions, so entry i of each array belongs to the
     * same topic.
     */
    private String[] mHelpContents;
    private String[] mHelpOptions;
    /**
     * -1 means no topic has been chosen yet; onCreateView uses this value to decide whether to
     * auto-select the first row.
     */
    private int mPositionSelected = -1;

    /**
     * Requires both arrays to be loaded and mPositionSelected to be a valid index into them, which
     * holds only after the tablet branch of onCreateView has run.
     */
    private void displayHelpOption(android.view.View view) {
        TextView titleTextView = (TextView)view.findViewById(R.id.details_pane_title);
        titleTextView.setText(this.mHelpOptions[this.mPositionSelected]);
        TextView contentTextView = (TextView)view.findViewById(R.id.help_content_text_view);
        contentTextView.setText(this.mHelpContents[this.mPositionSelected]);
    }

    /**
     * Closes the hosting activity, which requires mContext to be an Activity; the view argument is
     * not used.
     */
    private void finishActivity(android.view.View view) {
        ((Activity)this.mContext).finish();
    }

    @Override
    public String getNameToTrack() {
        return "mytools_home_helpScreen";
    }

    public static ToolHelpToolsFragment newInstance() {
        ToolHelpToolsFragment fragment = new ToolHelpToolsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands the URL to whatever installed app resolves ACTION_VIEW for it.
     */
    private void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onClick(android.view.View v) {
        int viewId = v.getId();
        // Only the video button is wired to this listener, but the id is still checked before
        // opening the link.
        if (R.id.tool_fragment_help_youtube == viewId) {
            openLink(WEB_LINK_HELP_YOUTUBE);
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View inflate = inflater.inflate(R.layout.tool_fragment_help_tools, container, false);
        ListView listView = (ListView)inflate.findViewById(R.id.tools_help_list);
        NestedScrollView nestedScrollView = null;
        inflate.findViewById(R.id.tool_fragment_help_youtube).setOnClickListener(this);
        // The scroll container is looked up only when the layout has no list, so exactly one of
        // the two receives the insets below.
        if (listView == null) {
            nestedScrollView = (NestedScrollView)inflate.findViewById(R.id.tool_fragment_help_tools_container);
        }
        EdgeToEdgeUtil.applyInsetsAsPadding(listView != null ? listView : nestedScrollView, 2, false, false, false, true);
        // Bundle.getInt returns 0 when the key is absent, so a bundle without it selects the first
        // topic.
        if (savedInstanceState != null) {
            this.mPositionSelected = savedInstanceState.getInt("help_position_selected");
        }
        if (listView != null) {
            // On any other layout the arrays stay null, and the adapter and detail pane are never
            // set up.
            if (this.getResources().getBoolean(R.bool.is_720_tablet)) {
                ((ImageView)inflate.findViewById(R.id.master_pane_back_icon)).setOnClickListener(v -> requireActivity().onBackPressed());
                this.mHelpOptions = this.getResources().getStringArray(R.array.tools_help_options);
                this.mHelpContents = this.getResources().getStringArray(R.array.tools_help_contents);
                listView.setAdapter(new HelpItemsAdapter(this.mContext, R.layout.tools_fragment_help_item, this.mHelpOptions));
                listView.setOnItemClickListener((parent, itemView, position, id) -> selectHelpOption(this, inflate, parent, itemView, position, id));
                // performItemClick with a null view at position 0 fires the same listener as a
                // tap, so the first topic is stored and shown; a restored index is shown directly
                // instead.
                if (this.mPositionSelected == -1) {
                    listView.performItemClick(null, 0, 0);
                } else {
                    this.displayHelpOption(inflate);
                }
            }
        }
        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persists the index that onCreateView reads back after recreation.
        outState.putInt("help_position_selected", this.mPositionSelected);
        super.onSaveInstanceState(outState);
    }

    @Override
    public DummyPresenter onCreatePresenter() {
        return new DummyPresenter();
    }

    public class HelpItemsAdapter extends ArrayAdapter<String> {
        public HelpItemsAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        /**
         * Maps a row index to its left icon; position 0 and any index above 6 fall back to the
         * default icon.
         */
        private int getDrawableResourceId(int position) {
            int drawableId = R.drawable.vector_new_hamburger;
            switch (position) {
                case 1:
                    drawableId = R.drawable.ic_help_battery_segment;
                    break;
                case 2:
                    drawableId = R.drawable.vector_new_rssi_3;
                    break;
                case 3:
                    drawableId = R.drawable.vector_new_link_connected;
                    break;
                case 4:
                    drawableId = R.drawable.vector_new_link_broken;
                    break;
                case 5:
                    drawableId = R.drawable.vector_new_add;
                    break;
                case 6:
                    drawableId = R.drawable.vector_new_notification;
                    break;
            }
            return drawableId;
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.tools_fragment_help_item, parent, false);
                TextView inflatedTextView = (TextView) convertView.findViewById(R.id.tools_help_item_text_view);
                // Captures the row's original left padding and drawable padding once, at first
                // inflation, so recycled rows can be reset after the battery row overrides them.
                convertView.setTag(new int[]{inflatedTextView.getPaddingLeft(), inflatedTextView.getCompoundDrawablePadding()});
            }
            int[] defaultPadding = (int[]) convertView.getTag();
            TextView textView = (TextView) convertView.findViewById(R.id.tools_help_item_text_view);
            int padding = ToolHelpToolsFragment.this.getResources().getDimensionPixelSize(R.dimen.padding_10dp);
            // Only the battery row, position 1, gets the 10dp padding and drawable gap; every
            // other row is restored from the tag. Without the reset, a recycled battery row would
            // keep the narrow spacing.
            if (position == 1) {
                textView.setPadding(padding, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
                textView.setCompoundDrawablePadding(padding);
            } else {
                textView.setPadding(defaultPadding[0], textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
                textView.setCompoundDrawablePadding(defaultPadding[1]);
            }
            // Reads the same mHelpOptions array that was passed to the adapter's constructor, so
            // the text matches the row's position.
            textView.setText(ToolHelpToolsFragment.getHelpOptions(ToolHelpToolsFragment.this)[position]);
            textView.setCompoundDrawablesWithIntrinsicBounds(getDrawableResourceId(position), 0, R.drawable.vector_new_arrow_right, 0);
            return convertView;
        }
    }

    /**
     * Used as the list's item-click callback: it records the tapped position, then refreshes the
     * detail pane inside the fragment's root view.
     */
    private static void selectHelpOption(ToolHelpToolsFragment fragment, android.view.View view, AdapterView adapterView, android.view.View itemView, int position, long id) {
        fragment.mPositionSelected = position;
        fragment.displayHelpOption(view);
    }

    public static void dispatchFinishActivity(ToolHelpToolsFragment fragment, android.view.View view) {
        fragment.finishActivity(view);
    }

    public static String[] getHelpOptions(ToolHelpToolsFragment fragment) {
        return fragment.mHelpOptions;
    }
}
