/*
 * Collects the first part of a report: the client, task text, start date, end time and assignment
 * number, all read from and written to the report that reportProvider holds. onViewCreated looks
 * up the views, wires listeners, may preselect a client from the arguments, and then fills the
 * screen through bindClientSection, updateAssignmentView and updateDateView. Picker screens report
 * back through onActivityResult, and the time picker reports back through onValuesChanged; each
 * writes the report and then refreshes its own view. Granting the permissions behind request code
 * 116 opens the contacts picker, whose result rebinds the client section. The next or apply menu
 * action checks the required fields, fills in the assignment number and moves on.
 */
package app.rapport3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.common.OnValuesChangedListener;
import app.common.PermissionUtils;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import database.ReportStore;
import app.model2.DeviceEntry;
import app.model2.Session;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;
import app.rapport.detail.ReportPanelFragment;
import app.report.ReportUtils;
import animations.ThemeColors;
import collapsible.HintColorTarget;
import collapsible.InfoSection;
import work.network.DeferredActions;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * onValuesChanged from OnValuesChangedListener receives the hour and minute that become the
 * report's end time.
 */
public class CreateReportFragment extends ReportPanelFragment implements OnValuesChangedListener {
    public EditText taskEditText;

    public EditText assignmentNoEditText;

    public EditText dateEditText;

    public EditText clientInfoEditText;


    public ImageView clientEditIcon;

    public SwitchCompat assignmentAutoSwitch;

    public SwitchCompat taskStateSwitch;

    /**
     * Number of rows in the reports table whose clientId matches the current client's deviceId. It
     * is cached here so that bindClientSection does not query the database again each time it
     * runs.
     */
    public int previousReportCount = 0;

    /**
     * Guards the database count so it runs at most once per chosen client, even when
     * bindClientSection is called again.
     */
    public boolean clientCountLoaded = false;

    /**
     * One shared listener serves every view in clickableIds and also the include view for existing
     * reports.
     */
    public final ClientFieldClickListener clickListener = new ClientFieldClickListener(this);

    /**
     * Phone title by default; getTitleResId overwrites it on tablets.
     */
    public int titleResId = R.string.new_report_sheet_title;

    /**
     * Watches the task field; the date field uses its own watcher, and the assignment field gets a
     * separate instance built with 0 in onViewCreated.
     */
    public final RequiredFieldWatcher taskTextWatcher = new RequiredFieldWatcher(this, 1);

    public final RequiredFieldWatcher dateTextWatcher = new RequiredFieldWatcher(this, 2);

    /**
     * An empty or null report name turns automatic numbering on and leaves the text field as it
     * is. Otherwise the name goes into the field and the switch turns off. onOptionsItemSelected
     * later reads the switch to choose between the typed number and a generated one.
     */
    public final void updateAssignmentView() {
        if (TextUtils.isEmpty(this.reportProvider.getReport().name)) {
            this.assignmentAutoSwitch.setChecked(true);
        } else {
            this.assignmentNoEditText.setText(this.reportProvider.getReport().name);
            this.assignmentAutoSwitch.setChecked(false);
        }
    }

    /**
     * Existing reports hide the whole client block. With no client, it shows switcher child 1 and
     * the import button. With a client, it shows child 0 with the name, the previous-report count
     * and the detail rows; all of these are hidden here and registered as targets, which the
     * expand view then toggles.
     */
    public final void bindClientSection(View view) {
        if (hasExistingReport) {
            view.findViewById(R.id.viewA).setVisibility(View.GONE);
            view.findViewById(R.id.imageViewEditClient).setVisibility(View.GONE);
            view.findViewById(R.id.clientBottomView).setVisibility(View.GONE);
            view.findViewById(R.id.viewB).setVisibility(View.GONE);
            return;
        }
        DeviceEntry deviceEntry = this.reportProvider.getReport().device;
        ViewSwitcher viewSwitcher = (ViewSwitcher) view.findViewById(R.id.rapport_view_switcher_client_data);
        if (deviceEntry == null) {
            viewSwitcher.setDisplayedChild(1);
            view.findViewById(R.id.rapport_layout_import_btn).setVisibility(View.VISIBLE);
            return;
        }
        view.findViewById(R.id.rapport_layout_import_btn).setVisibility(View.GONE);
        viewSwitcher.setDisplayedChild(0);
        this.clientEditIcon.setVisibility(View.VISIBLE);
        String displayName = deviceEntry.displayName();
        TextView clientNameView = (TextView) view.findViewById(R.id.rapport_tv_client_name);
        clientNameView.setText(displayName);
        // Stays 0 when the count is already cached; only previousReportCount is shown below.
        int count = 0;
        // Count the client's earlier reports only once
        if (!this.clientCountLoaded) {
            FragmentActivity activity = getActivity();
            // A new helper and connection are opened on each counting pass and closed after the
            // cursor is done.
            RapportDBHelper reportDatabaseHelper = new RapportDBHelper(activity, "report_database.db", null, 1);
            SQLiteDatabase readableDatabase = reportDatabaseHelper.getReadableDatabase();
            reportDatabaseHelper.getWritableDatabase();
            Cursor cursor = readableDatabase.rawQuery("SELECT * FROM reports WHERE clientId = ?", new String[]{Long.toString(this.reportProvider.getReport().device.deviceId)});
            // Walks the cursor row by row to count the matches, so three matching reports give a
            // count of 3. An empty result is already after-last after moveToFirst, which gives 0.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                count++;
                cursor.moveToNext();
            }
            cursor.close();
            reportDatabaseHelper.close();
            // Caches the count and sets the flag. onActivityResult clears the flag when a new
            // contact is picked, so that client gets counted again.
            this.previousReportCount = count;
            this.clientCountLoaded = true;
        }
        TextView previousReportsView = (TextView) view.findViewById(R.id.textViewPreviousReports);
        // Prefixes the count to the localized text, e.g. a count of 3 becomes "3 " followed by
        // that string.
        previousReportsView.setText(String.format("%d %s", Integer.valueOf(this.previousReportCount), getString(R.string.previous_report_sheets_text)));
        // Collects the views' targets, which are handed to the expand view's listener at the end.
        DeferredActions deferredActions = new DeferredActions(6);
        int accentColor = ThemeColors.animationDuration;
        // Title/value view pairs, one pair per entry in values
        int[] viewIds = {R.id.textViewCompanyTitle, R.id.rapport_tv_company, R.id.textViewPersonTitle, R.id.rapport_tv_person, R.id.textViewSectorTitle, R.id.rapport_tv_sector, R.id.textViewPhoneTitle, R.id.rapport_tv_phone, R.id.textViewMailTitle, R.id.rapport_tv_mail, R.id.textViewFaxTitle, R.id.rapport_tv_fax};
        // Matched by position: values[k] fills viewIds[2k] (title) and viewIds[2k+1] (value). For
        // example, deviceEntry.notes at index 3 fills textViewPhoneTitle and rapport_tv_phone. The
        // loop runs six times, with idIndex 0, 2 … 10, and both limits are reached together.
        String[] values = {deviceEntry.serial, deviceEntry.version, deviceEntry.hostName, deviceEntry.notes, deviceEntry.vendor, deviceEntry.type};
        int valueIndex = 0;
        for (int idIndex = 0; idIndex < 12 && valueIndex < 6; idIndex += 2) {
            TextView titleView = (TextView) view.findViewById(viewIds[idIndex]);
            TextView valueView = (TextView) view.findViewById(viewIds[idIndex + 1]);
            String value = values[valueIndex];
            // Empty values are still registered and hidden. Only the isEmpty flag passed to each
            // target differs, and their text is not overwritten.
            boolean isEmpty = TextUtils.isEmpty(value);
            ThemeColors.prepare((Activity) this.context, titleView);
            ThemeColors.prepare((Activity) this.context, valueView);
            deferredActions.add(new HintColorTarget(titleView, accentColor, isEmpty));
            deferredActions.add(new HintColorTarget(valueView, accentColor, isEmpty));
            // Every pair starts hidden; showing them is left to the registered targets.
            titleView.setVisibility(View.GONE);
            valueView.setVisibility(View.GONE);
            if (!isEmpty) {
                valueView.setText(value);
            }
            valueIndex++;
        }
        // The previous-report line is registered as an InfoSection rather than a HintColorTarget,
        // and it also starts hidden.
        ThemeColors.prepare((Activity) this.context, previousReportsView);
        deferredActions.add(new InfoSection(accentColor, previousReportsView));
        previousReportsView.setVisibility(View.GONE);
        TextView addressTitleView = (TextView) view.findViewById(R.id.textViewAddressTitle);
        TextView addressView = (TextView) view.findViewById(R.id.rapport_tv_address);
        ThemeColors.prepare((Activity) this.context, addressTitleView);
        // The address title is registered like the other titles. The address value itself is not
        // registered: it is shown or hidden right here, depending on whether macAddress is empty.
        boolean addressEmpty = TextUtils.isEmpty(deviceEntry.macAddress);
        deferredActions.add(new HintColorTarget(addressTitleView, accentColor, addressEmpty));
        addressTitleView.setVisibility(View.GONE);
        if (addressEmpty) {
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(deviceEntry.macAddress);
        }
        TextView expandView = (TextView) view.findViewById(R.id.rapport_tv_expand);
        // Each bind sets a new listener holding this pass's targets, which replaces the listener
        // from any earlier bind.
        expandView.setOnClickListener(new ToggleInfoClickListener(deferredActions, expandView));
    }


    /**
     * Does nothing while startDate is null. Otherwise it writes the date as two-digit day,
     * abbreviated month and four-digit year into the rapport_tv_date view, which is the same view
     * held in dateEditText. Setting the text fires dateTextWatcher.
     */
    public final void updateDateView() {
        Date date = this.reportProvider.getReport().startDate;
        if (date != null) {
            String formattedDate = DateFormat.format("dd MMM yyyy", date).toString();
            int dateViewId = R.id.rapport_tv_date;
            EditText editText = null;
            // The text is written only while the fragment has a view; the tint below is applied
            // either way.
            if (getView() != null) {
                editText = (EditText) getView().findViewById(dateViewId);
                if (formattedDate != null) {
                    editText.setText(formattedDate);
                }
            }
            ReportUtils.tintBackground(this.context.getColor(R.color.rapport_tv_blue), this.dateEditText);
        }
    }


    /**
     * Builds the end time on the start date's day, or on today when there is no start date.
     * Seconds and milliseconds come from that base. For example, hour 14 and minute 30 on a start
     * date D give D at 14:30.
     */
    @Override
    public final void onValuesChanged(int hour, int minute) {
        Date date = this.reportProvider.getReport().startDate;
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        if (date != null) {
            gregorianCalendar.setTime(date);
        }
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, hour);
        gregorianCalendar.set(Calendar.MINUTE, minute);
        this.reportProvider.getReport().endDate = gregorianCalendar.getTime();
        Date endDate = this.reportProvider.getReport().endDate;
        if (endDate != null) {
            // 24-hour clock, so 14:30 shows as "14:30".
            String format = new SimpleDateFormat("HH:mm").format(endDate);
            int timeViewId = R.id.rapport_tv_time;
            TextView textView = null;
            if (getView() != null) {
                textView = (TextView) getView().findViewById(timeViewId);
                if (format != null) {
                    textView.setText(format);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled, and only while attached to a live activity. Anything
        // else is dropped without reaching super.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing() && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Contact pick: the last segment of the returned content URI is passed to
                // loadContact. The count flag is cleared before the rebind so the new client's
                // earlier reports are counted.
                case 1:
                    String lastPathSegment = intent.getData().getLastPathSegment();
                    this.reportProvider.getReport().device = ReportUtils.loadContact(getActivity(), lastPathSegment);
                    this.clientCountLoaded = false;
                    bindClientSection(getView());
                    return;
                case 2:
                    // The summary is overwritten even with an empty or missing extra, but the task
                    // field changes only when the text is non-empty.
                    this.reportProvider.getReport().summary = intent.getStringExtra("extra_user_text");
                    if (!TextUtils.isEmpty(this.reportProvider.getReport().summary)) {
                        this.taskEditText.setText(this.reportProvider.getReport().summary);
                        return;
                    }
                    return;
                case 3:
                    // Missing extras default to 0. MONTH is zero-based, where 0 means January. A
                    // lenient GregorianCalendar turns day 0 into the last day of the previous
                    // month.
                    int year = intent.getIntExtra("extra_year", 0);
                    int month = intent.getIntExtra("extra_month", 0);
                    int day = intent.getIntExtra("extra_day", 0);
                    // The time of day from the old start date is kept, or the current time when
                    // none was set. Only the year, month and day are replaced.
                    Session report = this.reportProvider.getReport();
                    Date date = this.reportProvider.getReport().startDate;
                    GregorianCalendar gregorianCalendar = new GregorianCalendar();
                    if (date != null) {
                        gregorianCalendar.setTime(date);
                    }
                    gregorianCalendar.set(Calendar.YEAR, year);
                    gregorianCalendar.set(Calendar.MONTH, month);
                    gregorianCalendar.set(Calendar.DAY_OF_MONTH, day);
                    report.startDate = gregorianCalendar.getTime();
                    updateDateView();
                    return;
                case 5:
                    // The switch is turned off first; updateAssignmentView then turns it back on
                    // if the returned text is empty.
                    this.assignmentAutoSwitch.setChecked(false);
                    this.reportProvider.getReport().name = intent.getStringExtra("extra_user_text");
                    updateAssignmentView();
                    return;
                default:
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Existing reports get the apply menu and new ones get the next menu;
        // onOptionsItemSelected handles both alike.
        menuInflater.inflate(hasExistingReport ? R.menu.rapport_apply : R.menu.rapport_next, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.rapport_fragment_create_new, viewGroup, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handles only the next and apply actions and returns true for both. A client, a task text
        // and a start date are required. Each missing one gets a red hint and background, and all
        // three are checked, so every gap is marked in one pass.
        int itemId = menuItem.getItemId();
        if (itemId != R.id.rapport_action_next && itemId != R.id.rapport_action_apply) {
            return super.onOptionsItemSelected(menuItem);
        }
        String message = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
        String task = this.taskEditText.getText().toString();
        String assignmentNo = this.assignmentNoEditText.getText().toString();
        int valid = 1;
        if (this.reportProvider.getReport().device == null) {
            this.clientInfoEditText.setHintTextColor(this.context.getColor(R.color.colorPrimaryRed));
            ReportUtils.tintBackground(this.context.getColor(R.color.colorPrimaryRed), this.clientInfoEditText);
            valid = 0;
        }
        if (TextUtils.isEmpty(task)) {
            this.taskEditText.setHintTextColor(this.context.getColor(R.color.colorPrimaryRed));
            ReportUtils.tintBackground(this.context.getColor(R.color.colorPrimaryRed), this.taskEditText);
            valid = 0;
        }
        if (this.reportProvider.getReport().startDate == null) {
            this.dateEditText.setHintTextColor(this.context.getColor(R.color.colorPrimaryRed));
            ReportUtils.tintBackground(this.context.getColor(R.color.colorPrimaryRed), this.dateEditText);
            valid = 0;
        }
        // Runs even when validation fails: an empty manual number falls back to automatic
        // numbering.
        if (!this.assignmentAutoSwitch.isChecked() && TextUtils.isEmpty(assignmentNo)) {
            this.assignmentAutoSwitch.setChecked(true);
        }
        if (valid != 0) {
            if (!this.assignmentAutoSwitch.isChecked()) {
                this.reportProvider.getReport().name = assignmentNo;
            } else {
                // Generated assignment number: client initials, a dash and the report id
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(this.reportProvider.getReport().device.name)) {
                    sb.append(this.reportProvider.getReport().device.name.substring(0, 1).toUpperCase());
                }
                if (!TextUtils.isEmpty(this.reportProvider.getReport().device.room)) {
                    sb.append(this.reportProvider.getReport().device.room.substring(0, 1).toUpperCase());
                }
                sb.append("-").append(Long.toString(this.reportProvider.getReport().id));
                this.reportProvider.getReport().name = sb.toString();
            }
            this.reportProvider.getReport().summary = task;
            // Existing reports return to the previous screen; new ones go on to the next creation
            // step.
            if (hasExistingReport) {
                popBackStack();
            } else {
                showCreateReport();
            }
        } else {
            // The missing-data dialog is shown with the tag "missing_data".
            showMessage(message, "missing_data");
        }
        return true;
    }

    /**
     * Ignores all request codes except 116. If any result is not PERMISSION_GRANTED (0), it lists
     * every denied permission in a dialog and stops. If all are granted, or grantResults is empty,
     * it opens the contacts picker with request code 1, which onActivityResult handles.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 116) {
            return;
        }
        int index = 0;
        for (int result : grantResults) {
            if (result != 0) {
                StringBuilder sb = new StringBuilder();
                // The inner loop starts at index 0 and covers all results. The outer loop only
                // finds the first denial and then returns.
                for (; index < grantResults.length; index++) {
                    if (grantResults[index] != 0) {
                        sb.append(PermissionUtils.getPermissionDescription(getActivity(), permissions[index]));
                        sb.append("\n");
                    }
                }
                DialogClickListener dialogClickListener = new DialogClickListener(16, this);
                DialogDismissListener dialogDismissListener = new DialogDismissListener(7);
                new AlertDialog.Builder(this.context).setTitle(getString(R.string.permission_manager_title)).setMessage(getString(R.string.permission_manager_not_granted) + "\n" + sb + "\n" + getString(R.string.permission_manager_settings)).setPositiveButton(getString(R.string.button_ok), dialogClickListener).setNegativeButton(getString(R.string.cancel_button), dialogDismissListener).show();
                return;
            }
        }
        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the pick, the failure is only logged.
            Timber.e("Intent not found %s", e.getMessage());
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // On phones only, the up arrow shows the abort icon.
        if (!ToolboxApplication.instance.isTablet()) {
            ActionBar supportActionBar = ((AppCompatActivity) this.context).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setHomeAsUpIndicator(R.drawable.vector_new_abort);
            }
        }
        int[] clickableIds = {R.id.layoutEditClientData, R.id.imageViewEditClient, R.id.rapport_btn_import_client, R.id.rapport_layout_date, R.id.rapport_layout_client_time, R.id.rapport_tv_date, R.id.textview_client_info};
        for (int viewId : clickableIds) {
            view.findViewById(viewId).setOnClickListener(this.clickListener);
        }
        this.taskEditText = (EditText) view.findViewById(R.id.rapport_et_task);
        this.clientInfoEditText = (EditText) view.findViewById(R.id.textview_client_info);
        this.taskEditText.addTextChangedListener(this.taskTextWatcher);
        this.dateEditText = (EditText) view.findViewById(R.id.rapport_tv_date);
        this.assignmentNoEditText = (EditText) view.findViewById(R.id.rapport_et_assignment_no);
        this.assignmentNoEditText.addTextChangedListener(new RequiredFieldWatcher(this, 0));
        View includeView = view.findViewById(R.id.include);
        if (hasExistingReport) {
            includeView.setVisibility(View.VISIBLE);
            includeView.setOnClickListener(this.clickListener);
            this.taskStateSwitch = (SwitchCompat) view.findViewById(R.id.checkBoxTaskState);
            // The switch is checked when the report is not active.
            this.taskStateSwitch.setChecked(!this.reportProvider.getReport().active);
            this.taskStateSwitch.setOnCheckedChangeListener(new ReportToggleListener(this, 0));
        } else {
            includeView.setVisibility(View.GONE);
        }
        Bundle arguments = getArguments();
        // A client id in the arguments preselects that client before bindClientSection runs. An id
        // that is not found leaves the current device unchanged.
        if (arguments != null && arguments.containsKey("extra_existing_client_id")) {
            long clientId = arguments.getLong("extra_existing_client_id");
            DeviceEntry findClient = new ReportStore(getActivity()).findClient(clientId);
            if (findClient != null) {
                this.reportProvider.getReport().device = findClient;
            }
        }
        // Must be assigned before bindClientSection, which makes this icon visible when a client
        // is set.
        this.clientEditIcon = (ImageView) view.findViewById(R.id.imageViewEditClient);
        this.clientEditIcon.setVisibility(View.GONE);
        // Must be assigned before updateAssignmentView, which sets its checked state.
        this.assignmentAutoSwitch = (SwitchCompat) view.findViewById(R.id.rapport_cb_assignment_auto);
        this.assignmentAutoSwitch.setOnCheckedChangeListener(new ReportToggleListener(this, 1));
        TextView taskLabel = (TextView) view.findViewById(R.id.rapport_tv_task);
        TextView dateLabel = (TextView) view.findViewById(R.id.rapport_tv_date_label);
        taskLabel.setText(getString(R.string.task_name_label));
        dateLabel.setText(getString(R.string.task_date_label));
        // Added before updateDateView, so filling in a saved date fires this watcher.
        this.dateEditText.addTextChangedListener(this.dateTextWatcher);
        bindClientSection(view);
        updateAssignmentView();
        updateDateView();
        // Shows a saved end time in the same HH:mm form that onValuesChanged uses.
        Date date = this.reportProvider.getReport().endDate;
        if (date != null) {
            String format = new SimpleDateFormat("HH:mm").format(date);
            int timeViewId = R.id.rapport_tv_time;
            TextView timeView = null;
            if (getView() != null) {
                timeView = (TextView) getView().findViewById(timeViewId);
                if (format != null) {
                    timeView.setText(format);
                }
            }
        }
        // Restores a saved task text; an empty summary leaves the field as inflated.
        if (!TextUtils.isEmpty(this.reportProvider.getReport().summary)) {
            this.taskEditText.setText(this.reportProvider.getReport().summary);
        }
    }

    @Override
    public final int getTitleResId() {
        // On tablets the field is replaced for good, so later calls also return the tablet title.
        if (BottomPanelActivity.tabletSize) {
            this.titleResId = R.string.report_sheet_title;
        }
        return this.titleResId;
    }
}
