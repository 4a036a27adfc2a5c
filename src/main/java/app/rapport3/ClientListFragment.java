/*
 * Lists every row of the clients table as a sorted, searchable client list beside a letter index,
 * and hands the picked client on. onViewCreated reads id, name and preName into DeviceEntry
 * objects and sorts them. It wraps them in a ReportListAdapter inside a ListRowAdapter, then
 * builds one index letter for each new upper-cased first letter of displayName, recording that
 * letter's list row in sectionPositions. SectionIndexTouchListener in mode 0 reads indexLayout,
 * sectionPositions and listView to jump to a letter, and FieldTextWatcher mode 11 receives search
 * input. A click opens CreateReportFragment in the right pane on tablets; elsewhere it returns the
 * client id as the activity result.
 */
package app.rapport3;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.model2.DeviceEntry;
import app.rapport.CreateReportFragment;
import app.rapport.FieldTextWatcher;
import app.rapport2.ListRowAdapter;
import app.rapport2.ReportListAdapter;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.view.clients.SectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientListFragment extends Fragment implements AdapterView.OnItemClickListener
{
    public static final int DEFAULT_SECTION = 0;
    public LinearLayout indexLayout;
    public ReportListAdapter adapter;
    public SectionListView listView;
    /**
     * Client entries in the sorted order the list shows; replaced on each onViewCreated.
     */
    public ArrayList<DeviceEntry> clients;
    /**
     * List row of each index letter, one per TextView in indexLayout and in the same order, so the
     * touch listener can map the n-th letter to its row.
     */
    public ArrayList<Integer> sectionPositions;

    public ClientListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.rapport_fragment_list_clients, viewGroup, false);
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // The click's id, not its position, is cast to int and picks the entry from the adapter's
        // visibleItems; only its deviceId is kept.
        final long deviceId = ((DeviceEntry)((List)this.adapter.visibleItems).get((int)id)).deviceId;
        // The static tabletSize flag chooses between the two-pane flow and returning a result to
        // the caller.
        if (BottomPanelActivity.tabletSize) {
            final CreateReportFragment fragment = new CreateReportFragment();
            final Bundle arguments = new Bundle();
            // The new fragment receives the chosen client under extra_existing_client_id.
            arguments.putLong("extra_existing_client_id", deviceId);
            fragment.setArguments(arguments);
            ReportUtils.showFragment(this.getActivity(), fragment, this.getString(fragment.getTitleResId()), R.id.rightContainerRapport);
            // The right container and its title are static fields of TabletRapportMainActivity, so
            // they are set directly once the fragment is shown; the title reuses the fragment's
            // own title resource.
            TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoTitle.setText(this.getString(fragment.getTitleResId()));
        }
        else {
            // The caller reads the chosen id from EXTRA_CLIENT_ID.
            this.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_CLIENT_ID", deviceId));
            // Finishing delivers the result set just above to the activity that started this one.
            this.getActivity().finish();
            return;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final EditText searchQuery = (EditText)view.findViewById(R.id.search_query);
        final Drawable drawable = this.getActivity().getDrawable(R.drawable.selector_vector_search);
        drawable.setTint(this.getActivity().getColor(R.color.colorPrimary));
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        searchQuery.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        searchQuery.setHint(R.string.search_client_hint);
        searchQuery.addTextChangedListener(new FieldTextWatcher(11, this));
        this.indexLayout = (LinearLayout)view.findViewById(R.id.list_index);
        this.indexLayout.setOnTouchListener(new SectionIndexTouchListener(this, 0));
        this.listView = (SectionListView)view.findViewById(R.id.section_list_view);
        final FragmentActivity activity = this.getActivity();
        // Opens the report database helper with database version 1 on every view creation.
        final SQLiteOpenHelper sqLiteOpenHelper = new RapportDBHelper(activity, "report_database.db", null, 1);
        final SQLiteDatabase readableDatabase = sqLiteOpenHelper.getReadableDatabase();
        sqLiteOpenHelper.getWritableDatabase();
        final ArrayList<DeviceEntry> clients = new ArrayList<>();
        final Cursor cursor = readableDatabase.rawQuery("Select id, name, preName from clients", null);
        // moveToFirst returns false on an empty table, which leaves clients empty.
        if (cursor.moveToFirst()) {
            // Column indexes are looked up once, outside the row loop.
            final int idColumn = cursor.getColumnIndex("id");
            final int nameColumn = cursor.getColumnIndex("name");
            final int preNameColumn = cursor.getColumnIndex("preName");
            while (!cursor.isAfterLast()) {
                final long clientId = cursor.getLong(idColumn);
                final String preName = cursor.getString(preNameColumn);
                final String name = cursor.getString(nameColumn);
                final DeviceEntry deviceEntry = new DeviceEntry();
                deviceEntry.deviceId = clientId;
                // preName is stored in the entry's room field and name in its name field.
                deviceEntry.room = preName;
                deviceEntry.name = name;
                clients.add(deviceEntry);
                cursor.moveToNext();
            }
        }
        // Cursor and helper are closed before any view is built, since every row is already copied
        // into clients.
        cursor.close();
        sqLiteOpenHelper.close();
        this.clients = clients;
        // With no clients, no adapter or click listener is set; the index loop below then adds no
        // letters.
        if (!this.clients.isEmpty()) {
            // Sorting uses DeviceEntry's natural ordering; the index pass depends on entries with
            // the same first letter being adjacent.
            Collections.sort((List)this.clients);
            this.adapter = new ReportListAdapter(this.getActivity(), this.clients);
            final LayoutInflater layoutInflater = this.getActivity().getLayoutInflater();
            this.getContext();
            this.listView.setAdapter(new ListRowAdapter(layoutInflater, this.adapter));
            this.listView.setOnItemClickListener(this);
        }
        // Removes letters left from an earlier view creation before both the strip and
        // sectionPositions are rebuilt.
        this.indexLayout.removeAllViews();
        this.sectionPositions = new ArrayList<>();
        // Starting at '\0' makes the first non-empty name always open a section.
        char lastLetter = '\0';
        int headerCount = 0;
        // Example: display names "anna", "Bert", "bob" give letter A at row 0 and B at row 1 + 1 =
        // 2; "bob" shares B and adds nothing.
        for (int i = 0; i < this.clients.size(); i++) {
            final String displayName = this.clients.get(i).displayName();
            // An empty name gets no letter but still occupies its index i.
            if (!TextUtils.isEmpty(displayName)) {
                final char firstChar = displayName.charAt(0);
                // Only the previous section letter is compared, so lower and upper case starts
                // share one section.
                if (Character.toUpperCase(firstChar) != lastLetter) {
                    final TextView textView = new TextView(this.getActivity());
                    textView.setText(String.valueOf(Character.toUpperCase(firstChar)));
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    textView.setSingleLine(true);
                    textView.setHorizontallyScrolling(false);
                    textView.setTypeface(null, Typeface.BOLD);
                    // The size is applied in raw pixels, matching the pixel value getDimension
                    // returns.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.rapport_index_list_font));
                    // Weight 1.0 on every letter gives each an equal share of the strip, which the
                    // touch listener's division by section count relies on.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(10, 0, 10, 0);
                    this.indexLayout.addView(textView);
                    // list positions also count the section headers placed before this one
                    this.sectionPositions.add(i + headerCount);
                    headerCount++;
                    lastLetter = Character.toUpperCase(firstChar);
                }
            }
        }
    }
}
