/*
 * Shows every client that has at least one report as a letter-sectioned list, with a tappable
 * letter index at the side and a search field that filters it. onCreateView loads all reports,
 * groups them into one ClientListHelper row per client and hands the sorted rows to
 * ClientListAdapter, which SectionListAdapter wraps for the SectionListView. Typing in the search
 * field runs MyFilter, whose results replace both adapters. PoplulateSideview fills sideIndexList
 * with each first letter and its list position, and Indextouch turns touch heights into those
 * positions using sideIndexHeight, which is read only after layout. Tapping a client opens its
 * reports, long-pressing offers removal, and both then ask the host activity, which must implement
 * RapportUpdateData, to reload.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.ClientReportActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.adapter.SectionListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletClientReportFragment;
import de.veldalin.bosch.toolbox2.rapport.util.ClientListHelper;
import de.veldalin.bosch.toolbox2.rapport.util.CompareHelper;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.RapportUpdateData;
import de.veldalin.bosch.toolbox2.rapport.view.clients.SectionListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.FormatFlagsConversionMismatchException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClientsListFragment extends Fragment {

    private static final String LOG_TAG = ClientsListFragment.class.getSimpleName();

    private static final int REQUEST_CLIENT_ACTIVITY = 1;

    /**
     * Root of the inflated layout; MyFilter also uses it to find the side index from a background
     * thread's posted runnable.
     */
    private View view;
    private SectionListView listView;
    /**
     * Both adapters are replaced with new instances every time a filter result is published, so
     * they always reflect the list currently shown.
     */
    private ClientListAdapter arrayAdapter;
    private SectionListAdapter sectionAdapter;
    private EditText search;
    LinearLayout sideIndex;
    private int sideIndexHeight;
    //get height of side index for buisness logic

    private boolean needGetH = true;
    private int sideIndexSize;
    // create a list for the side index numerical value
    private ArrayList<Object[]> sideIndexList = new ArrayList<>();
    /**
     * The host activity, captured in onCreateView and used to create the index letter views and to
     * resolve the row background color.
     */
    private Context context;

    /**
     * Full, unfiltered client rows sorted by CompareHelper.clientComparator; filtering reads it
     * but never changes it, and the side index is built from it.
     */
    ArrayList<ClientListHelper> clhList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rapport_fragment_list_clients, container, false);
        context = getActivity();

        search = (EditText) view.findViewById(R.id.search_query);

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.selector_vector_search);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.light_blue));
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        search.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        search.addTextChangedListener(filterTextWatcher);

        listView = (SectionListView) view.findViewById(R.id.section_list_view);
        sideIndex = (LinearLayout) view.findViewById(R.id.list_index);

        sideIndex.setOnTouchListener(new Indextouch());

        // Reports without a client are skipped and only logged, so a client appears here only if
        // some report points to it.
        List<Report> reportList = new DataManager(context).getReportList();

        // Groups reports by client id so each client yields exactly one row no matter how many
        // reports it has.
        Map<Long, ArrayList<Report>> repsByClient = new HashMap<>();

        for (Report rep : reportList) {
            if (rep.getClient() == null) {
                Log.v(LOG_TAG, "client == null");
                continue;
            }
            if (repsByClient.containsKey(rep.getClient().getId())) {
                repsByClient.get(rep.getClient().getId()).add(rep);
            } else {
                ArrayList<Report> repArr = new ArrayList<>();
                repArr.add(rep);

                repsByClient.put(rep.getClient().getId(), repArr);
            }
        }

        clhList = new ArrayList<>();

        Set<Long> keySet = repsByClient.keySet();
        List<Long> keys = new ArrayList<>(keySet);

        for (int i = 0; i < keys.size(); i++) {
            ClientListHelper clh = new ClientListHelper();

            List<Report> repList = new ArrayList<>();
            repList.addAll(repsByClient.get(keys.get(i)));

            // Type 2 marks a client row; the click listener opens reports only for this type.
            clh.setType(2);
            clh.setClient(repList.get(0).getClient());
            clh.setReportCount(repList.size());

            // After sorting, the first and last reports give the date range shown on the row, so a
            // client with one report gets the same start and end date.
            Collections.sort(repList, CompareHelper.dateLowToUpComparator);

            clh.setStartDate(repList.get(0).getTaskDate());
            clh.setEndDate(repList.get(repList.size() - 1).getTaskDate());

            clhList.add(clh);
        }

        // The list must be sorted before PoplulateSideview runs, because the index adds a letter
        // only when it differs from the previous row's letter.
        Collections.sort(clhList, CompareHelper.clientComparator);

        // With no client rows, no adapter is set and the side index stays empty.
        if (clhList.size() > 0) {

            arrayAdapter = new ClientListAdapter(clhList);
            sectionAdapter = new SectionListAdapter(getActivity().getLayoutInflater(), arrayAdapter, getContext());

            listView.setAdapter(sectionAdapter);
            PoplulateSideview();
        }

        // tablet uses a different list selector
        if (BottomPanelActivity.tabletSize) {
            listView.setSelector(ContextCompat.getDrawable(getActivity(), R.drawable.rapport_selector_default_panel));
        }

        // Clicks come through the section adapter, so positions include any rows it adds and the
        // item has to be type-checked before use.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (sectionAdapter.getItem(position) instanceof ClientListHelper) {
                    if (((ClientListHelper) sectionAdapter.getItem(position)).getType() == 2) {
                        // on tablet the report opens in the right pane, on phone in its own activity
                        if (BottomPanelActivity.tabletSize) {
                            // Only the currently attached child views exist, so each non-null one
                            // is reset to the default selector before the clicked row is
                            // highlighted.
                            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                                if (listView.getChildAt(i) != null) {
                                    listView.getChildAt(i).setBackground(ContextCompat.getDrawable(getActivity(),
                                            R.drawable.rapport_selector_default_panel));
                                }
                            }
                            itemView.setBackgroundColor(ContextCompat.getColor(getActivity(),
                                    R.color.rapport_list_selected_item));

                            // On tablet the chosen client's reports are pushed into the right-hand
                            // container under the tag "ClientReportFragment".
                            TabletClientReportFragment fragment = TabletClientReportFragment
                                    .newInstance(((ClientListHelper) sectionAdapter.getItem(position)).getClient().getId());
                            Fragments.addToStack(getActivity(), fragment, "ClientReportFragment", R.id.rightContainerRapport);
                        } else {
                            // On phone the client id travels as the "client_id" extra, and the
                            // request code lets onActivityResult recognise the return.
                            Intent intent = new Intent(getActivity(), ClientReportActivity.class);
                            intent.putExtra("client_id",
                                    ((ClientListHelper) sectionAdapter.getItem(position)).getClient().getId());
                            startActivityForResult(intent, REQUEST_CLIENT_ACTIVITY);
                        }
                    }
                }

            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Returning true consumes the long press so no normal click follows; rows that are
                // not ClientListHelper return false and fall through.
                if (sectionAdapter.getItem(position) instanceof ClientListHelper) {
                    final Client client = ((ClientListHelper) sectionAdapter.getItem(position)).getClient();

                    NotificationDialogFragment.createRemoveDialog(getActivity(), R.string.delete_report_dialog_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Runs only when the user confirms the dialog; after the
                                    // client is removed, the host reloads its data.
                                    DataManager dm = new DataManager(getActivity());

                                    dm.removeClient(client.getId());
                                    RapportUpdateData rup = (RapportUpdateData) getActivity();
                                    rup.updateData();
                                }
                            });

                    return true;
                } else {
                    return false;
                }
            }
        });

        // read the side index height once the layout is done
        if (needGetH && view.getViewTreeObserver().isAlive()) {
            // Cleared before the listener is added, so a second onCreateView on the same instance
            // does not register another one.
            needGetH = false;
            final View rootView = view;
            // sideIndex.getHeight() is zero until layout has run, so the height is read in the
            // first global layout pass and the listener then removes itself.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    sideIndexHeight = sideIndex.getHeight();

                    // removeOnGlobalLayoutListener exists only from Jelly Bean; older releases
                    // need the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Reloads through the host only when ClientReportActivity returns RESULT_OK for request 1;
     * every other result goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CLIENT_ACTIVITY && resultCode == Activity.RESULT_OK) {
            RapportUpdateData rup = (RapportUpdateData) getActivity();
            rup.updateData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Translates finger positions on the letter column into list jumps while the finger is down or
     * moving.
     */
    private class Indextouch implements View.OnTouchListener {
        private final String LOG_TAG = Indextouch.class.getSimpleName();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and move show the rounded background and jump; up, cancel and any other action
            // just make the background transparent again.
            if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                //slide view background
                sideIndex.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                        R.drawable.rapport_clients_rounded_rectangle_shape));
                float sideIndexX = event.getX();
                float sideIndexY = event.getY();
                // Touches at or above the top edge or left of the column are ignored, so a drag
                // past the edge does not jump.
                if (sideIndexX > 0 && sideIndexY > 0) {
                    displayListItem(sideIndexY);
                }
            } else {
                //slide view background
                sideIndex.setBackgroundColor(Color.TRANSPARENT);
            }

            // Returning true for every event keeps the following move events coming to this
            // listener after the initial down.
            return true;
        }

    }

    /**
     * Each edit builds a throw-away adapter over the full list only to run its filter;
     * MyFilter.publishResults installs the result into the fragment's real adapters.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            ClientListAdapter cla = new ClientListAdapter(clhList);
            cla.getFilter().filter(s.toString());
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };

    /**
     * Drops any checked row and redraws both adapters, for example after the right pane on tablet
     * has been closed.
     */
    public void clearSelection() {
        if (listView != null) {
            listView.clearChoices();
        }
        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();
        }
        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Not a Fragment callback, so the host must call it; it refreshes the index height, switches
     * the window to fullscreen and passes the flag on to the activity's handler.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // check the height of side index after view load completely
        sideIndexHeight = sideIndex.getHeight();
        // switch the window to fullscreen
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().onWindowFocusChanged(hasFocus);
    }

    /**
     * Matches the search text against every client row and swaps in adapters holding the matches.
     */
    public class MyFilter extends Filter {

        /**
         * Runs on the Filter's worker thread, which is why the index visibility changes are posted
         * to the UI thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Log.v(LOG_TAG, "performFiltering");

            // The query is read from the search field itself rather than from the constraint
            // argument.
            CharSequence filterString = ((TextView) ClientsListFragment.this.search).getText().toString();

            FilterResults result = new FilterResults();
            // A non-empty query hides the letter index, because its positions belong to the full
            // list and would be wrong for a filtered one.
            if (filterString != null && filterString.toString().length() > 0) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayout) view.findViewById(R.id.list_index)).setVisibility(View.INVISIBLE);
                    }
                });

                ArrayList<ClientListHelper> filt = new ArrayList<>();
                ArrayList<ClientListHelper> Items;

                // The list reference is taken under a lock on this filter, and matching then runs
                // on that reference.
                synchronized (this) {
                    Items = clhList;
                }
                // Matching is a case-insensitive substring test on ClientListHelper.toString(), so
                // "mü" matches a row whose text contains "Mü".
                for (int i = 0; i < Items.size(); i++) {
                    ClientListHelper item = Items.get(i);
                    if (item.toString().toLowerCase()
                            .contains(filterString.toString().toLowerCase())) {
                        filt.add(item);
                    }
                }
                result.count = filt.size();
                result.values = filt;

            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayout) view.findViewById(R.id.list_index)).setVisibility(View.VISIBLE);
                    }
                });

                // An empty query returns the complete list object itself and shows the index
                // again.
                synchronized (this) {
                    result.count = clhList.size();
                    result.values = clhList;
                }
            }
            return result;
        }

        /**
         * Runs on the UI thread; the matching rows get a new ClientListAdapter and a new
         * SectionListAdapter, which replace the fragment's fields and the list view's adapter.
         */
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            try {
                // Any failure while rebuilding the adapters, including a bad cast of the results,
                // is caught and printed, leaving the previous list shown.
                ArrayList<ClientListHelper> filtered = (ArrayList<ClientListHelper>) results.values;

                arrayAdapter = new ClientListAdapter(filtered);

                if (arrayAdapter != null) {
                    sectionAdapter = new SectionListAdapter(getActivity().getLayoutInflater(), arrayAdapter, getContext());
                }

                if (listView != null && sectionAdapter != null) {
                    listView.setAdapter(sectionAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plain adapter over a given list of client rows; the list is used as passed, so filtering
     * works by building a new adapter rather than changing this one.
     */
    private class ClientListAdapter extends BaseAdapter implements Filterable {

        private final ArrayList<ClientListHelper> items;
        private SimpleDateFormat sdf;

        public ClientListAdapter(ArrayList<ClientListHelper> args) {
            items = args;

            // Start and end dates are shown as day.month.year with two-digit day and month.
            sdf = new SimpleDateFormat("dd.MM.yyyy");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // Reuses the recycled row view when one is offered and inflates the complex item
            // layout otherwise.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.rapport_report_list_complex_item, null);
            }

            // Background is forced to white on every bind, clearing the tablet highlight a
            // recycled view may still carry.
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            TextView tvName = (TextView) view.findViewById(R.id.tv_title);
            TextView tvReportCount = (TextView) view.findViewById(R.id.tv_reports_count);
            TextView tvDates = (TextView) view.findViewById(R.id.textView2);

            if (tvName != null) {
                tvName.setText(items.get(position).getClient().getDisplayName());
            }

            tvReportCount.setText(Integer.toString(items.get(position).getReportCount()));

            try {
                String s = "";

                // The date text is filled only when both start and end dates exist; otherwise the
                // field is cleared to an empty string.
                if (items.get(position).getStartDate() != null && items.get(position).getEndDate() != null) {
                    s = getResources().getString(R.string.rapport_client_list_item_date_string, sdf.format(items.get(position).getStartDate()),
                            sdf.format(items.get(position).getEndDate()));
                }

                tvDates.setText(s);
            } catch (FormatFlagsConversionMismatchException ex) {
                ex.printStackTrace();
            }

            // The layout's divider is always hidden for client rows.
            view.findViewById(R.id.our_divider).setVisibility(View.GONE);

            return view;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Filter getFilter() {
            return new MyFilter();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0, so callers must identify rows by position or item, not by id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Splits the measured index height evenly among the letters and scrolls the list to the
     * touched letter's stored position.
     */
    private void displayListItem(float sideIndexY) {

        // With sideIndexHeight 260 and 13 letters each letter gets 20 px, so a touch at y 45 gives
        // index 2, the third letter.
        double pixelPerIndexItem = (double) sideIndexHeight / sideIndexSize;
        Log.v(LOG_TAG, "pixelPerIndexItem " + pixelPerIndexItem);

        //and now find out what latter was selected and jump to it's first occurrence in the list
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
        Log.v(LOG_TAG, "itemPosition " + itemPosition);
        // A touch below the last letter's slice gives an index past the end and is ignored.
        if (itemPosition < sideIndexList.size()) {
            Object[] indexItem = sideIndexList.get(itemPosition);
            // The jump is made only from Lollipop on; on older releases touching the index changes
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listView.setSelectionFromTop((Integer) indexItem[1], 0);
            }
        }
    }

    /**
     * Rebuilds sideIndexList and the letter column from clhList, one entry per run of rows sharing
     * an uppercase first letter.
     */
    @SuppressLint("DefaultLocale")
    private void PoplulateSideview() {
        // one index letter per distinct first letter in the list
        String latter = "";
        // Counts the letters added so far and is added to each stored position.
        int index = 0;

        // Old letters and positions are cleared first so a repeated call does not duplicate them.
        sideIndex.removeAllViews();
        sideIndexList.clear();

        for (int i = 0; i < clhList.size(); i++) {

            Object[] temp = new Object[2];
            // Each row's toString() must be at least one character long, or substring(0, 1)
            // throws.
            String latter_temp = clhList.get(i).toString().substring(0, 1).toUpperCase();
            if (!latter_temp.equals(latter)) {
                latter = latter_temp;
                temp[0] = latter;
                // With rows A, A, B the entries are A at 0 and B at 2 + 1 = 3, since each earlier
                // letter adds one.
                temp[1] = i + index;
                index++;
                sideIndexList.add(temp);
                //working for dynamic textview for side Index
                TextView latter_txt = new TextView(context);
                latter_txt.setText(latter);
                latter_txt.setBackgroundColor(Color.TRANSPARENT);
                latter_txt.setSingleLine(true);
                latter_txt.setHorizontallyScrolling(false);
                latter_txt.setTypeface(null, Typeface.BOLD);
                latter_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.rapport_index_list_font));
                // Equal weight of 1.0 spreads the letters evenly over the column, which the even
                // slicing in displayListItem depends on.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                latter_txt.setLayoutParams(params);
                latter_txt.setPadding(10, 0, 10, 0);
                sideIndex.addView(latter_txt);
            }
        }
        // Number of letters, used as the divisor when a touch height is turned into a letter
        // index.
        sideIndexSize = sideIndexList.size();
    }
}
