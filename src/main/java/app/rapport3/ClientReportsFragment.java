package app.rapport3;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.listener.OnLayoutOnceListener;
import app.model2.Session;
import app.rapport.FieldTextWatcher;
import app.rapport.ItemClickListener;
import app.rapport.ItemLongClickListener;
import app.rapport2.ListRowAdapter;
import app.rapport2.ReportListAdapter;
import app.report.ReportEntry;
import app.report.ReportListener;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.view.clients.SectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Lists the clients that have reports, one row per client, with a letter index whose entries map
 * to list positions.
 */
public class ClientReportsFragment extends Fragment
{
    public ReportListAdapter groupAdapter;
    public ListRowAdapter listAdapter;
    public View rootView;
    public SectionListView listView;
    public boolean firstLayout;
    public EditText searchQuery;
    public FragmentActivity activity;
    public LinearLayout indexLayout;
    public final FieldTextWatcher searchWatcher;
    public int indexHeight;
    public int indexCount;
    public final ArrayList indexEntries;
    public ArrayList reportGroups;
    public ProgressBar progressIndicator;

    public ClientReportsFragment() {
        // firstLayout lets onCreateView register the one-shot layout listener only once per
        // fragment instance, even when the view is recreated.
        this.firstLayout = true;
        this.indexEntries = new ArrayList<>();
        this.searchWatcher = new FieldTextWatcher(12, this);
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        // Only request code 1 returning RESULT_OK (-1) refreshes the data. The hosting activity
        // must implement ReportListener, or the cast throws.
        if (n != 1 || n2 != -1) {
            super.onActivityResult(n, n2, intent);
        }
        else {
            final ReportListener reportListener = (ReportListener)this.getActivity();
            reportListener.updateData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.rapport_fragment_list_clients, viewGroup, false);
        this.activity = this.getActivity();
        this.searchQuery = (EditText)this.rootView.findViewById(R.id.search_query);
        this.progressIndicator = (ProgressBar)this.rootView.findViewById(R.id.client_reports_progress_indicator);
        final Drawable drawable = this.getActivity().getDrawable(R.drawable.selector_vector_search);
        drawable.setTint(this.getActivity().getColor(R.color.colorPrimary));
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        this.searchQuery.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.searchQuery.addTextChangedListener(this.searchWatcher);
        this.listView = (SectionListView)this.rootView.findViewById(R.id.section_list_view);
        this.indexLayout = (LinearLayout)this.rootView.findViewById(R.id.list_index);
        // Mode 1 routes touches to the ClientReportsFragment branch of the listener.
        this.indexLayout.setOnTouchListener(new SectionIndexTouchListener(this, 1));
        final List<Session> reports = new ReportStore(this.activity).getReports();
        final HashMap<Long, ArrayList<Session>> hashMap = new HashMap<>();
        // Groups reports by their device id. Each group starts with one session, so
        // sessions.get(0) below cannot fail.
        for (Session key : reports) {
            if (hashMap.containsKey(key.device.deviceId)) {
                hashMap.get(key.device.deviceId).add(key);
            }
            else {
                final ArrayList<Session> list = new ArrayList<>();
                list.add(key);
                hashMap.put(key.device.deviceId, list);
            }
        }
        this.reportGroups = new ArrayList();
        final Set<Long> keySet = hashMap.keySet();
        int index = 0;
        // HashMap key order is unspecified, which is why the groups are sorted by contact
        // afterwards.
        final ArrayList<Long> list2 = new ArrayList<Long>(keySet);
        while (index < list2.size()) {
            final ReportEntry e = new ReportEntry();
            e.index = 1;
            final ArrayList<Session> sessions = new ArrayList<>();
            sessions.addAll(hashMap.get(list2.get(index)));
            e.index = 2;
            e.contact = sessions.get(0).device;
            // position holds the number of sessions for this client.
            e.position = sessions.size();
            // After the ascending date sort, startDate is the earliest session's start. endDate
            // also reads a startDate, taken from the session that getFromEnd returns.
            Collections.sort(sessions, ReportUtils.SORT_BY_DATE_ASC);
            e.startDate = sessions.get(0).startDate;
            e.endDate = ((Session)FloodlightUtils.getFromEnd(sessions, 1)).startDate;
            this.reportGroups.add(e);
            ++index;
        }
        Collections.sort(this.reportGroups, ReportUtils.SORT_BY_CONTACT);
        // With no groups, no adapter is set, the index keeps its inflated children, and
        // indexEntries and indexCount keep their previous content.
        if (!this.reportGroups.isEmpty()) {
            this.groupAdapter = new ReportListAdapter(this, this.reportGroups);
            final LayoutInflater inflater = this.getActivity().getLayoutInflater();
            this.getContext();
            this.listAdapter = new ListRowAdapter(inflater, this.groupAdapter);
            this.listView.setAdapter(this.listAdapter);
            this.indexLayout.removeAllViews();
            final ArrayList indexEntries = this.indexEntries;
            indexEntries.clear();
            String s = "";
            int n = 0;
            for (int i = 0; i < this.reportGroups.size(); i++) {
                // Takes the first character of the group's toString(), uppercased. An empty string
                // here would throw StringIndexOutOfBoundsException.
                final String upperCase = this.reportGroups.get(i).toString().substring(0, 1).toUpperCase();
                if (!upperCase.equals(s)) {
                    // letter and its list position, counting the headers placed before it
                    final Object[] array = {upperCase, i + n};
                    // For example, groups Anna, Ben and Bert give the entries {A, 0} and {B, 2}.
                    ++n;
                    indexEntries.add(array);
                    final TextView textView = new TextView(this.activity);
                    textView.setText(upperCase);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    textView.setSingleLine(true);
                    textView.setHorizontallyScrolling(false);
                    textView.setTypeface(null, 1);
                    textView.setTextSize(0, this.getResources().getDimension(R.dimen.rapport_index_list_font));
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.gravity = 1;
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(10, 0, 10, 0);
                    this.indexLayout.addView(textView);
                    s = upperCase;
                }
            }
            // The touch listener reads indexCount together with indexHeight, which this method
            // does not set; both must match the letters shown.
            this.indexCount = indexEntries.size();
        }
        if (BottomPanelActivity.tabletSize) {
            this.listView.setSelector(this.getActivity().getDrawable(R.drawable.rapport_selector_default_panel));
        }
        this.listView.setOnItemClickListener(new ItemClickListener(10, this));
        this.listView.setOnItemLongClickListener(new ItemLongClickListener(5, this));
        // isAlive is checked because adding a listener to a dead ViewTreeObserver throws
        // IllegalStateException.
        if (this.firstLayout && this.rootView.getViewTreeObserver().isAlive()) {
            this.firstLayout = false;
            final View rootView = this.rootView;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutOnceListener(rootView, 4, this));
        }
        return this.rootView;
    }

    /**
     * May run before onCreateView or with no groups, because the adapters exist only for a
     * nonempty list; every reference is null-checked. clearChoices runs first so no stale checked
     * row survives the refresh.
     */
    public final void refreshAdapters() {
        final SectionListView listView = this.listView;
        if (listView != null) {
            listView.clearChoices();
        }
        final ListRowAdapter listAdapter = this.listAdapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        final ReportListAdapter groupAdapter = this.groupAdapter;
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }
}
