/*
 * Lists one row per client that has stored reports, with a letter index, and keeps that list
 * current after later changes. onCreateView reads every Session from ReportStore and groups them
 * by device id. Each group becomes a ReportEntry holding the contact, the report count and the
 * first and last report dates, and the groups are sorted by contact before index letters are
 * paired with list rows in indexEntries. SectionIndexTouchListener in its non-zero mode reads
 * indexEntries, indexCount and indexHeight to scroll. Search, clicks and long clicks go to
 * FieldTextWatcher mode 12, ItemClickListener mode 10 and ItemLongClickListener mode 5.
 * refreshAdapters clears the selection and redraws both adapters, and RESULT_OK for request 1 asks
 * the host to updateData.
 */
package app.rapport3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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

public class ClientReportsFragment extends Fragment
{
    public ReportListAdapter groupAdapter;
    public ListRowAdapter listAdapter;
    public View rootView;
    public SectionListView listView;
    /**
     * Stays true until the first onCreateView registers the one-time layout listener; because it
     * lives on the fragment, a recreated view does not register it again.
     */
    public boolean firstLayout;
    public EditText searchQuery;
    public FragmentActivity activity;
    public LinearLayout indexLayout;
    public final FieldTextWatcher searchWatcher;
    /**
     * Height of the index strip in pixels; the touch listener divides it by indexCount to get the
     * height of one letter.
     */
    public int indexHeight;
    public int indexCount;
    /**
     * Object[] pairs of {letter String, Integer list row}, in strip order.
     */
    public final ArrayList indexEntries;
    /**
     * ReportEntry groups, one per device id, sorted by contact.
     */
    public ArrayList reportGroups;
    public ProgressBar progressIndicator;

    public ClientReportsFragment() {
        this.firstLayout = true;
        this.indexEntries = new ArrayList<>();
        // The watcher is built once with the fragment and attached to each newly inflated search
        // field.
        this.searchWatcher = new FieldTextWatcher(12, this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only request code 1 returning RESULT_OK refreshes the data. The hosting activity
        // must implement ReportListener, or the cast throws.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, intent);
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
        this.indexLayout.setOnTouchListener(new SectionIndexTouchListener(this, 1));
        // All reports are loaded and grouped on the calling thread while the view is being
        // created.
        final List<Session> reports = new ReportStore(this.activity).getReports();
        final HashMap<Long, ArrayList<Session>> sessionsByDevice = new HashMap<>();
        for (Session report : reports) {
            // Sessions are bucketed by their device's id, keeping each bucket in the order the
            // store returned them.
            if (sessionsByDevice.containsKey(report.device.deviceId)) {
                sessionsByDevice.get(report.device.deviceId).add(report);
            }
            else {
                final ArrayList<Session> deviceSessions = new ArrayList<>();
                deviceSessions.add(report);
                sessionsByDevice.put(report.device.deviceId, deviceSessions);
            }
        }
        // Rebuilt on every view creation, so groups never pile up across recreations.
        this.reportGroups = new ArrayList();
        final Set<Long> keySet = sessionsByDevice.keySet();
        int index = 0;
        // The key set is copied into a list because HashMap order is arbitrary; the sort after the
        // loop fixes the order.
        final ArrayList<Long> deviceIds = new ArrayList<Long>(keySet);
        while (index < deviceIds.size()) {
            final ReportEntry group = new ReportEntry();
            group.index = 1;
            final ArrayList<Session> sessions = new ArrayList<>();
            // Each bucket holds at least the session it was created with, so get(0) below always
            // finds an element.
            sessions.addAll(sessionsByDevice.get(deviceIds.get(index)));
            // index ends up 2 on every group.
            group.index = 2;
            // All sessions in a bucket share one deviceId; the first one's device becomes the
            // group's contact.
            group.contact = sessions.get(0).device;
            // position carries the number of reports, e.g. 3 for a client with three sessions.
            group.position = sessions.size();
            // After the ascending date sort, element 0 is the earliest report and supplies
            // startDate.
            Collections.sort(sessions, ReportUtils.SORT_BY_DATE_ASC);
            group.startDate = sessions.get(0).startDate;
            group.endDate = ((Session)FloodlightUtils.getFromEnd(sessions, 1)).startDate;
            this.reportGroups.add(group);
            ++index;
        }
        // The index pass below depends on this contact order keeping groups with the same first
        // letter together.
        Collections.sort(this.reportGroups, ReportUtils.SORT_BY_CONTACT);
        // With no groups, no adapter is set and the index strip and indexEntries are not rebuilt.
        if (!this.reportGroups.isEmpty()) {
            this.groupAdapter = new ReportListAdapter(this, this.reportGroups);
            final LayoutInflater inflater = this.getActivity().getLayoutInflater();
            this.getContext();
            this.listAdapter = new ListRowAdapter(inflater, this.groupAdapter);
            this.listView.setAdapter(this.listAdapter);
            this.indexLayout.removeAllViews();
            this.indexEntries.clear();
            String previousLetter = "";
            int headerCount = 0;
            for (int i = 0; i < this.reportGroups.size(); i++) {
                // Each group's toString must be non-empty, or substring throws. Example: groups
                // "Adam", "anton", "Berg" give {A, 0} and {B, 2 + 1 = 3}.
                final String letter = this.reportGroups.get(i).toString().substring(0, 1).toUpperCase();
                if (!letter.equals(previousLetter)) {
                    // letter and its list position, counting the headers placed before it
                    final Object[] entry = {letter, i + headerCount};
                    ++headerCount;
                    this.indexEntries.add(entry);
                    final TextView textView = new TextView(this.activity);
                    textView.setText(letter);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    textView.setSingleLine(true);
                    textView.setHorizontallyScrolling(false);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.rapport_index_list_font));
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(10, 0, 10, 0);
                    this.indexLayout.addView(textView);
                    previousLetter = letter;
                }
            }
            // indexCount equals the number of letters and is the divisor the touch listener uses.
            this.indexCount = this.indexEntries.size();
        }
        if (BottomPanelActivity.tabletSize) {
            // On tablets the panel selector drawable highlights the chosen row.
            this.listView.setSelector(this.getActivity().getDrawable(R.drawable.rapport_selector_default_panel));
        }
        // Click listeners are set even when the list has no adapter.
        this.listView.setOnItemClickListener(new ItemClickListener(10, this));
        this.listView.setOnItemLongClickListener(new ItemLongClickListener(5, this));
        // isAlive avoids adding to a dead observer; the flag is cleared first, so this happens
        // once per fragment.
        if (this.firstLayout && this.rootView.getViewTreeObserver().isAlive()) {
            this.firstLayout = false;
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutOnceListener(this.rootView, 4, this));
        }
        return this.rootView;
    }

    /**
     * Clears the checked row and redraws; each reference is null-checked because the view may not
     * exist yet and the adapters exist only when there were groups.
     */
    public final void refreshAdapters() {
        if (this.listView != null) {
            this.listView.clearChoices();
        }
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }
        if (this.groupAdapter != null) {
            this.groupAdapter.notifyDataSetChanged();
        }
    }
}
