/*
 * Collects what a new report needs (client, task text, assignment name, start date and end time)
 * into the report held by reportProvider, then checks it and moves on to the next panel.
 * onViewCreated wires click listeners and text watchers, applies an optional preset client from
 * the arguments and fills the views from the current report. Clicks open the contact picker after
 * a READ_CONTACTS check, a date picker or a time picker, and their results come back through
 * onActivityResult and onValuesChanged into that same report object. submitReport marks missing
 * client, task or date in red, or else sets name and summary and calls showOverview or
 * showCreateReport depending on hasExistingReport.
 */
package app.rapport;

import rapport.ConfirmClickListener;
import rapport.ExpandClickListener;
import rapport.ReportTextWatcher;
import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import work.network.DeferredActions;
import app.adapters.FragmentTransactions;
import app.adapters.TimePickerDialog2;
import app.common.OnValuesChangedListener;
import app.common.PermissionUtils;
import app.documents.DatePickerFragment2;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import database.ReportStore;
import app.rapport.detail.ReportPanelFragment;
import app.model2.DeviceEntry;
import app.model2.Session;
import app.projectui.DialogDismissListener;
import app.report.ReportUtils;
import animations.ThemeColors;
import collapsible.HintColorTarget;
import collapsible.InfoSection;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CreateReportFragment extends ReportPanelFragment implements View.OnClickListener, OnValuesChangedListener
{
  public EditText taskEditText;
  public EditText assignmentEditText;
  public EditText dateEditText;
  public EditText clientInfoEditText;
  public ImageView clientEditIcon;
  public SwitchCompat autoAssignSwitch;
  public SwitchCompat includeSwitch;

  /**
   * Request codes matched in onActivityResult and onRequestPermissionsResult; unknown codes with
   * RESULT_OK go to the superclass.
   */
  public static final int REQUEST_CODE_IMPORT_CLIENT = 1;
  public static final int REQUEST_CODE_EDIT_TASK = 2;
  public static final int REQUEST_CODE_EDIT_DATE = 3;
  private static final int REQUEST_CODE_EDIT_ASSIGNMENT = 5;
  public static final int REQUEST_CODE_PERMISSIONS = 32;

  /**
   * Cache for bindClientData: once previousCountLoaded is true, later calls reuse
   * previousReportCount instead of querying the database again.
   */
  public int previousReportCount = 0;
  public boolean previousCountLoaded = false;

  @Override
  public void onClick(View view)
  {
    // Dispatches on the id of the clicked view; every id registered in onViewCreated, plus
    // R.id.include for existing reports, lands in one of these branches.
    int id = view.getId();

    if (id == R.id.rapport_btn_import_client)
    {
      // Without READ_CONTACTS the permission is requested first; onRequestPermissionsResult then
      // starts the same pick intent once every entry is granted.
      if (!PermissionUtils.isPermissionGranted((Activity)context, Manifest.permission.READ_CONTACTS))
      {
        requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, REQUEST_CODE_PERMISSIONS);
      }
      else
      {
        Intent intentImport = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        try
        {
          // If no app can handle ACTION_PICK on contacts, the failure is only logged and the
          // client stays unchanged.
          startActivityForResult(intentImport, REQUEST_CODE_IMPORT_CLIENT);
        }
        catch (ActivityNotFoundException e)
        {
          Timber.e("Intent not found %s", e.getMessage());
        }
      }
    }
    else if (id == R.id.include)
    {
      // Clicking anywhere on the include row flips the switch, so its CheckedChangeListener sees
      // the same change as a direct toggle.
      includeSwitch.setChecked(!includeSwitch.isChecked());
    }
    else if (id == R.id.imageViewEditClient || id == R.id.layoutEditClientData || id == R.id.textview_client_info)
    {
      // On tablets the right container gets the fragment already in it re-set through a
      // transaction with the enter and exit animations; showClientData runs on phones and tablets
      // alike.
      if (this.getResources().getBoolean(R.bool.isTablet))
      {
        FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim, 0, 0);
        transaction.replace(R.id.rightContainerRapport, fm.findFragmentById(R.id.rightContainerRapport), null);
        transaction.commit();
      }
      showClientData(R.id.rightContainerRapport);
    }
    else if (id == R.id.rapport_layout_date || id == R.id.rapport_tv_date)
    {
      dateEditText.setTextColor(context.getColor(R.color.rapport_tv_blue));
      Date dt = reportProvider.getReport().startDate;
      DialogFragment newFragment;
      // Pre-selects the stored start date, or today when none is set; Calendar.MONTH is
      // zero-based, so March is passed as 2.
      if (dt != null)
      {
        Calendar cal = new GregorianCalendar();
        cal.setTime(dt);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        newFragment = DatePickerFragment2.newInstance(this, REQUEST_CODE_EDIT_DATE, year, month, day);
      }
      else
      {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        newFragment = DatePickerFragment2.newInstance(this, REQUEST_CODE_EDIT_DATE, year, month, day);
      }
      // onActivityResult handles REQUEST_CODE_EDIT_DATE by reading extra_year, extra_month and
      // extra_day.
      newFragment.show(getParentFragmentManager(), "date_picker_dlg");
    }
    else if (id == R.id.rapport_layout_client_time)
    {
      // The picker opens on the stored end time if present; this fragment implements
      // onValuesChanged, which stores the chosen hour and minute as endDate.
      Date dt = reportProvider.getReport().endDate;
      TimePickerDialog2 timePicker;
      if (dt != null) timePicker = new TimePickerDialog2(getActivity(), this, dt);
      else timePicker = new TimePickerDialog2(getActivity(), this);
      timePicker.show(getChildFragmentManager(), "time_picker_dlg");
    }
  }

  /**
   * Codes handed to ReportTextWatcher. The assignment field's watcher uses 0.
   */
  public static final int TASK_NAME_EMPTY = 1;
  public final static int DATE_EMPTY = 2;

  /**
   * Kept as fields so the same watcher instances are attached in onViewCreated; each passes its
   * code to ReportTextWatcher.
   */
  public final ReportTextWatcher taskWatcher = new ReportTextWatcher(this, TASK_NAME_EMPTY);
  public final ReportTextWatcher dateWatcher = new ReportTextWatcher(this, DATE_EMPTY);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.rapport_fragment_create_new, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Each of these ids must exist in the inflated layout, otherwise setOnClickListener is called
    // on null.
    int[] ids = {R.id.layoutEditClientData, R.id.imageViewEditClient, R.id.rapport_btn_import_client, R.id.rapport_layout_date, R.id.rapport_layout_client_time, R.id.rapport_tv_date, R.id.textview_client_info};
    for (int i = 0; i < ids.length; i++)
    {
      View v = view.findViewById(ids[i]);
      v.setOnClickListener(this);
    }

    taskEditText = view.findViewById(R.id.rapport_et_task);
    taskEditText.addTextChangedListener(taskWatcher);

    dateEditText = view.findViewById(R.id.rapport_tv_date);
    clientInfoEditText = view.findViewById(R.id.textview_client_info);
    assignmentEditText = view.findViewById(R.id.rapport_et_assignment_no);
    assignmentEditText.addTextChangedListener(new ReportTextWatcher(this, 0));

    View include = view.findViewById(R.id.include);
    // The include row only appears when editing an existing report; the switch is shown checked
    // when the report is not active.
    if (hasExistingReport)
    {
      include.setVisibility(View.VISIBLE);
      include.setOnClickListener(this);
      includeSwitch = view.findViewById(R.id.checkBoxTaskState);
      includeSwitch.setChecked(!reportProvider.getReport().active);
      includeSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
    }
    else include.setVisibility(View.GONE);


    // An optional extra_existing_client_id presets the report's client; an id that ReportStore
    // cannot find leaves the current device untouched.
    Bundle arguments = this.getArguments();
    if (arguments != null)
    {
      if (arguments.containsKey("extra_existing_client_id"))
      {
        long clientId = arguments.getLong("extra_existing_client_id");
        DeviceEntry dd = new ReportStore(getActivity()).findClient(clientId);
        if (dd != null) reportProvider.getReport().device = dd;
      }
    }

    // Hidden here and made visible again by bindClientData only when a client is set.
    clientEditIcon = view.findViewById(R.id.imageViewEditClient);
    clientEditIcon.setVisibility(View.GONE);

    autoAssignSwitch = view.findViewById(R.id.rapport_cb_assignment_auto);
    autoAssignSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

    TextView tvTask = view.findViewById(R.id.rapport_tv_task);
    TextView tvDate = view.findViewById(R.id.rapport_tv_date_label);


    tvTask.setText(getString(R.string.task_name_label));
    tvDate.setText(getString(R.string.task_date_label));

    dateEditText.addTextChangedListener(dateWatcher);

    // Order matters: bindClientData uses clientEditIcon and updateAssignmentText uses
    // autoAssignSwitch, both assigned above. The date watcher is already attached, so the text set
    // by updateDateLabel passes through it.
    bindClientData(view);
    updateAssignmentText();
    updateDateLabel();

    // The end time is shown as hours and minutes, for example 14:05.
    Date dt = reportProvider.getReport().endDate;

    if(dt != null)
    {
      SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
      String strDate = dateFormat.format(dt);
      if (strDate != null)
      {
        View parent = getView();
        if (parent != null) ((TextView)parent.findViewById(R.id.rapport_tv_time)).setText(strDate);
      }
    }

    // The task field is only refilled when a summary exists, so an empty summary leaves any typed
    // text in place.
    if(!TextUtils.isEmpty(reportProvider.getReport().summary))
    {
      taskEditText.setText(reportProvider.getReport().summary);
    }
  }

  public int titleRes = R.string.new_report_sheet_title;

  @Override
  public int getTitleResId()
  {
    // Tablets always use the shared sheet label; phones use titleRes, which other code may
    // replace.
    return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : titleRes;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    // Both the next and the apply action run the same validation and submit path.
    if (id == R.id.rapport_action_next || id == R.id.rapport_action_apply)
    {
      submitReport();
      return true;
    }
    else return super.onOptionsItemSelected(item);
  }

  public void submitReport()
  {
    // All three checks run independently, so every missing field is tinted red in one pass rather
    // than stopping at the first.
    boolean allFine = true;
    String emptyNotAllowed = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);

    String task = taskEditText.getText().toString();
    String assignment = assignmentEditText.getText().toString();

    int wrongColor = context.getColor(R.color.colorPrimaryRed);
    if (reportProvider.getReport().device == null)
    {
      allFine = false;
      clientInfoEditText.setHintTextColor(wrongColor);
      ReportUtils.tintBackground(wrongColor, clientInfoEditText);
    }
    if (TextUtils.isEmpty(task))
    {
      allFine = false;
      taskEditText.setHintTextColor(wrongColor);
      ReportUtils.tintBackground(wrongColor, taskEditText);
    }
    if (reportProvider.getReport().startDate == null)
    {
      allFine = false;
      dateEditText.setHintTextColor(wrongColor);
      ReportUtils.tintBackground(wrongColor, dateEditText);
    }

    // Manual mode with an empty assignment falls back to auto mode, so a blank assignment never
    // blocks submission.
    if (!autoAssignSwitch.isChecked() && TextUtils.isEmpty(assignment)) autoAssignSwitch.setChecked(true);

    if (allFine)
    {
      if (!autoAssignSwitch.isChecked())
      {
        reportProvider.getReport().name = assignment;
      }
      else
      {
        // generated name: initials of the client followed by the report id
        StringBuilder sbExtra = new StringBuilder();
        // Example: device name "alpha", room "beta" and report id 42 give "AB-42"; with both empty
        // the name is just "-42".
        if (!TextUtils.isEmpty(reportProvider.getReport().device.name))
        {
          sbExtra.append(reportProvider.getReport().device.name.substring(0,1).toUpperCase());
        }
        if (!TextUtils.isEmpty(reportProvider.getReport().device.room))
        {
          sbExtra.append(reportProvider.getReport().device.room.substring(0,1).toUpperCase());
        }
        sbExtra.append("-").append(reportProvider.getReport().id);

        reportProvider.getReport().name = sbExtra.toString();
      }

      reportProvider.getReport().summary = task;
      // Editing an existing report returns to its overview; a new report continues to the creation
      // step.
      if (hasExistingReport) showOverview();
      else showCreateReport();
    }
    else
    {
      showMessage(emptyNotAllowed, "missing_data");
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
      case REQUEST_CODE_PERMISSIONS:
      {
        // Any entry not granted leads to the explanation dialog. An empty grantResults array
        // leaves foundNotGranted false and goes straight to the picker.
        boolean foundNotGranted = false;
        for (int grantResult : grantResults)
        {
          if (grantResult != PackageManager.PERMISSION_GRANTED)
          {
            foundNotGranted = true;
            break;
          }
        }

        if (foundNotGranted)
        {
          StringBuilder sbList = new StringBuilder();
          // permissions[i] and grantResults[i] describe the same permission, so only the refused
          // ones are listed, one per line.
          for (int i = 0; i < grantResults.length; i++)
          {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
              sbList.append(PermissionUtils.getPermissionDescription(getActivity(), permissions[i]));
              sbList.append("\n");
            }
          }

          DialogInterface.OnClickListener okOngoingDialogClickListener = new ConfirmClickListener(0, this);
          DialogInterface.OnClickListener cancelOngoingDialogClickListener = new DialogDismissListener(7);

          new androidx.appcompat.app.AlertDialog.Builder(context)
                  .setTitle(getString(R.string.permission_manager_title))
                  .setMessage(getString(R.string.permission_manager_not_granted) + "\n" + sbList + "\n" + getString(R.string.permission_manager_settings))
                  .setPositiveButton(getString(R.string.button_ok), okOngoingDialogClickListener)
                  .setNegativeButton(getString(R.string.cancel_button), cancelOngoingDialogClickListener).show();
        }
        else
        {
          Intent intentImport = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

          try
          {
            startActivityForResult(intentImport, REQUEST_CODE_IMPORT_CLIENT);
          }
          catch (ActivityNotFoundException e)
          {
            Timber.e("Intent not found %s", e.getMessage());
          }
        }
        break;
      }
    }
  }

  /**
   * Fills the client section. For an existing report the whole client block is hidden and nothing
   * else is bound.
   */
  public void bindClientData(View view)
  {
    if (hasExistingReport)
    {
      view.findViewById(R.id.viewA).setVisibility(View.GONE);
      view.findViewById(R.id.imageViewEditClient).setVisibility(View.GONE);
      view.findViewById(R.id.viewB).setVisibility(View.GONE);
      view.findViewById(R.id.clientBottomView).setVisibility(View.GONE);
      view.findViewById(R.id.header_client).setVisibility(View.GONE);
      return;
    }

    DeviceEntry data = reportProvider.getReport().device;
    ViewSwitcher vsEditClient = view.findViewById(R.id.rapport_view_switcher_client_data);
    // With a client, the switcher shows child 0 and the import button is hidden. Without one,
    // child 1 and the import button are shown and the method returns before any detail is filled.
    if (data != null)
    {
      view.findViewById(R.id.rapport_layout_import_btn).setVisibility(View.GONE);
      vsEditClient.setDisplayedChild(0);
      clientEditIcon.setVisibility(View.VISIBLE);
    }
    else
    {
      vsEditClient.setDisplayedChild(1);
      view.findViewById(R.id.rapport_layout_import_btn).setVisibility(View.VISIBLE);
      return;
    }

    String client = data.displayName();
    TextView tvClient = view.findViewById(R.id.rapport_tv_client_name);
    tvClient.setText(client);

    // Counts the client's earlier reports by walking every row of the reports table with a
    // matching clientId. An empty cursor makes isAfterLast true at once, giving 0. Both finally
    // blocks close the cursor and the helper even if the query throws.
    if(!previousCountLoaded)
    {
      SQLiteOpenHelper dbHelper = new RapportDBHelper(getActivity(), "report_database.db", null, 1); 
      try
      {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      dbHelper.getWritableDatabase();
  
      // count the previous reports of this client
      String selectQuery = "SELECT * FROM reports WHERE clientId = ?";
      Cursor cursor = db.rawQuery(selectQuery, new String[] {Long.toString(reportProvider.getReport().device.deviceId)});
      try
      {
      cursor.moveToFirst(); 
      int reportCount = 0;
      
      while (!cursor.isAfterLast())
      {
        reportCount++;
        cursor.moveToNext();
      } 
      
      previousReportCount = reportCount;
      previousCountLoaded = true;
      }
      finally
      {
        cursor.close();
      }
      }
      finally
      {
        dbHelper.close();
      }
    }
    
    TextView tvPreviousReports = view.findViewById(R.id.textViewPreviousReports);
    // For example, a count of 3 shows "3 " followed by the localized suffix text.
    tvPreviousReports.setText(String.format("%d %s", previousReportCount, getString(R.string.previous_report_sheets_text)));

    // Title and value view ids in pairs; pair i/2 shows texts[j], so j = 2 fills the sector pair
    // (ids 4 and 5) with hostName.
    int[] txtPairs = {R.id.textViewCompanyTitle, R.id.rapport_tv_company,
            R.id.textViewPersonTitle, R.id.rapport_tv_person,
            R.id.textViewSectorTitle, R.id.rapport_tv_sector,
            R.id.textViewPhoneTitle, R.id.rapport_tv_phone,
            R.id.textViewMailTitle, R.id.rapport_tv_mail,
            R.id.textViewFaxTitle, R.id.rapport_tv_fax};

    String[] texts = {data.serial, data.version, data.hostName, data.notes, data.vendor, data.type};

    // Every title and value is hidden here, and the deferred HintColorTarget and InfoSection
    // entries are handed to the ExpandClickListener on the expand label.
    DeferredActions deferredActions = new DeferredActions(6);
    int c = ThemeColors.animationDuration;
    for (int i = 0, j = 0; i < 6 * 2 && j < texts.length; i += 2, j++)
    {
      TextView tvTitle = view.findViewById(txtPairs[i]);
      TextView tvCaption = view.findViewById(txtPairs[i + 1]);
      String val = texts[j];
      boolean noVal = TextUtils.isEmpty(val);

      ThemeColors.prepare((Activity)context, tvTitle);
      ThemeColors.prepare((Activity)context, tvCaption);
      deferredActions.add(new HintColorTarget(tvTitle, c, noVal));
      deferredActions.add(new HintColorTarget(tvCaption, c, noVal));
      tvTitle.setVisibility(View.GONE);
      tvCaption.setVisibility(View.GONE);

      // Values are written only when non-empty; an empty one keeps the layout's text and its noVal
      // flag is passed on.
      if (!noVal) tvCaption.setText(val);
    }

    ThemeColors.prepare((Activity)context, tvPreviousReports);
    deferredActions.add(new InfoSection(c, tvPreviousReports));
    tvPreviousReports.setVisibility(View.GONE);

    int titleAddressId = R.id.textViewAddressTitle;
    TextView tvTitelAddress = view.findViewById(titleAddressId);
    TextView tvAddress = view.findViewById(R.id.rapport_tv_address);

    ThemeColors.prepare((Activity)context, tvTitelAddress);
    // The address title is hidden like the others, while the address value is shown right away
    // when macAddress is non-empty.
    boolean noAddressData = TextUtils.isEmpty(data.macAddress);
    deferredActions.add(new HintColorTarget(tvTitelAddress, c, noAddressData));

    tvTitelAddress.setVisibility(View.GONE);
    if (noAddressData) tvAddress.setVisibility(View.GONE);
    else
    {
      tvAddress.setVisibility(View.VISIBLE);
      tvAddress.setText(data.macAddress);
    }

    TextView tvExpand = view.findViewById(R.id.rapport_tv_expand);
    tvExpand.setOnClickListener(new ExpandClickListener(deferredActions, tvExpand));
  }

  /**
   * A stored name means manual mode with that text; no name switches to automatic naming. Each
   * setChecked call reaches the switch's CheckedChangeListener.
   */
  public void updateAssignmentText()
  {
    if (!TextUtils.isEmpty(reportProvider.getReport().name))
    {
      assignmentEditText.setText(reportProvider.getReport().name);
      autoAssignSwitch.setChecked(false);
    }
    else
    {
      autoAssignSwitch.setChecked(true);
    }
  }


  /**
   * Writes startDate as two-digit day, short month name and four-digit year into rapport_tv_date,
   * the same view as dateEditText. A null startDate leaves the label and tint unchanged.
   */
  public void updateDateLabel()
  {
    Date dt = reportProvider.getReport().startDate;
    if (dt != null)
    {
      CharSequence dateString = DateFormat.format("dd MMM yyyy", dt);
      String dateStringSt = dateString.toString();

      int id = R.id.rapport_tv_date;
      if (dateStringSt != null)
      {
        View parent = getView();
        if (parent != null)
        {
          EditText edtDate = parent.findViewById(id);
          if (dateStringSt != null) edtDate.setText(dateStringSt);
        }
      }

      ReportUtils.tintBackground(context.getColor(R.color.rapport_tv_blue), dateEditText);
    }
  }

  /**
   * Puts the picked hour and minute on the start date's day, or on today when no start date
   * exists, and stores the result as endDate. Seconds and milliseconds carry over from that base;
   * hour 9 and minute 5 display as 09:05.
   */
  @Override
  public void onValuesChanged(int hourOfDay, int minute)
  {
    Date dt = reportProvider.getReport().startDate;
    Calendar cal = new GregorianCalendar();
    if (dt != null) cal.setTime(dt);

    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
    cal.set(Calendar.MINUTE, minute);
    dt = cal.getTime();

    reportProvider.getReport().endDate = dt;

    if(dt != null)
    {
      SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
      String strDate = dateFormat.format(dt);
      if (strDate != null)
      {
        View parent = getView();
        if (parent != null) ((TextView)parent.findViewById(R.id.rapport_tv_time)).setText(strDate);
      }
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results are only applied while the fragment is attached and its activity is not finishing;
    // any result other than RESULT_OK is ignored entirely, including for unknown codes.
    if (isAdded() && getActivity() != null && !getActivity().isFinishing() && resultCode == Activity.RESULT_OK)
    {
      switch (requestCode)
      {
        case REQUEST_CODE_IMPORT_CLIENT:
          // The picked contact's id is the last path segment of the returned contact URI.
          String contactId = data.getData().getLastPathSegment();
          DeviceEntry client = ReportUtils.loadContact(getActivity(), contactId);
          reportProvider.getReport().device = client;

          bindClientData(getView());
          break;

        case REQUEST_CODE_EDIT_TASK:
          // The summary takes the returned text even when it is missing or empty, but the task
          // field is only refreshed for non-empty text.
          reportProvider.getReport().summary = data.getStringExtra("extra_user_text");

          if (!TextUtils.isEmpty(reportProvider.getReport().summary))
          {
            taskEditText.setText(reportProvider.getReport().summary);
          }
          break;

        case REQUEST_CODE_EDIT_ASSIGNMENT:
          // The switch goes to manual first; updateAssignmentText turns it back to auto if the
          // returned name is empty.
          autoAssignSwitch.setChecked(false);
          reportProvider.getReport().name = data.getStringExtra("extra_user_text");
          updateAssignmentText();
          break;

        case REQUEST_CODE_EDIT_DATE:
          // Missing extras default to 0. The time of day of an existing start date is kept, and
          // the month is zero-based as in Calendar.
          int year = data.getIntExtra("extra_year", 0);
          int month = data.getIntExtra("extra_month", 0);
          int day = data.getIntExtra("extra_day", 0);

          Session report = reportProvider.getReport();
          Date dt = reportProvider.getReport().startDate;
          Calendar cal = new GregorianCalendar();
          if (dt != null) cal.setTime(dt);

          cal.set(Calendar.YEAR, year);
          cal.set(Calendar.MONTH, month);
          cal.set(Calendar.DAY_OF_MONTH, day);
          report.startDate = cal.getTime();

          updateDateLabel();
          break;

        default:
          super.onActivityResult(requestCode, resultCode, data);
          break;
      }
    }
  }
}
