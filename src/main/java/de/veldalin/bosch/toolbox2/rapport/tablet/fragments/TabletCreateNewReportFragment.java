/*
 * Drives the first step of creating a report, or of editing an existing one: choosing the client,
 * the task title, date and time, the assignment number, and in edit mode the task state.
 * onViewCreated binds the views and listeners, loads any client passed in the arguments, then
 * fills every field from getReport(). The date, time and contact pickers return through
 * onActivityResult, keyed by the request codes below; each result is written into the report and
 * the matching view is refreshed. requestNextStep validates the mandatory fields and derives the
 * assignment number when auto mode is on. It then opens the details step for a new report, or the
 * overview and save for an edited one.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.AppLauncher;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.animator.AnimationHelper;
import de.veldalin.bosch.toolbox2.rapport.animator.expand.CustomExpand;
import de.veldalin.bosch.toolbox2.rapport.animator.expand.MultiExpand;
import de.veldalin.bosch.toolbox2.rapport.animator.expand.TextViewExpand;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.database.util.DateUtil;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.DatePickerFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.TimePickerFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.util.ContactsHelper;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;
import de.veldalin.bosch.toolbox2.util.PermissionsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TabletCreateNewReportFragment extends ReportBaseFragment {

    private static final String LOG_TAG = TabletCreateNewReportFragment.class.getSimpleName();

    /**
     * Request codes matched in onActivityResult; they must stay distinct from each other so each
     * result reaches its own case.
     */
    private static final int REQUEST_CODE_CONTACT_PICKER = 1;
    private static final int REQUEST_CODE_EDIT_TASK = 2;
    private static final int REQUEST_CODE_DATE_PICKER = 3;
    private static final int REQUEST_CODE_TIME_PICKER = 4;
    private static final int REQUEST_CODE_EDIT_ASSIGNMENT_NO = 5;

    private EditText mTextDateChooser;
    private EditText mAssignmentNumberEditText;
    private EditText mTaskTitleEditText;
    private EditText mClientInfo;
    private ImageView mEditClientImageView;
    private SwitchCompat mAutoAssignmentCheckBox;
    private SwitchCompat mStateCheckBox;

    /**
     * Cached count of the client's earlier reports. The flag below makes the database query run at
     * most once per fragment instance, so later calls of updateClientInfo reuse the first value.
     */
    private int mPreviousReportsCount = 0;
    private boolean mPreviousReportsCountCalculated = false;

    /**
     * One listener shared by every clickable view registered in onViewCreated, dispatching on the
     * view id. The R.id.include case is reachable only in edit mode, because only then is the
     * listener attached to that view and mStateCheckBox assigned.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.include:
                    // Toggling the switch here fires its change listener, which writes the
                    // inverted state into the report.
                    mStateCheckBox.setChecked(!mStateCheckBox.isChecked());
                    break;
                case R.id.rapport_layout_date:
                case R.id.rapport_tv_date:
                    // Restores the date field's normal blue text colour before the picker opens.
                    mTextDateChooser.setTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                    requestEditDate();
                    break;
                case R.id.rapport_layout_client_time:
                    requestEditTime();
                    break;
                case R.id.layoutEditClientData:
                case R.id.imageViewEditClient:
                case R.id.textview_client_info:
                    requestEditClientData();
                    break;
                case R.id.rapport_btn_import_client:
                    requestImportFromAddressBook();
                    break;
            }
        }
    };

    /**
     * Title used by getTitleResId on non-tablet layouts; the default is replaced only through
     * newInstance(int), which sets the field directly rather than through arguments.
     */
    private int mTitleResId = R.string.new_report_sheet_title;


    public static TabletCreateNewReportFragment newInstance() {
        return new TabletCreateNewReportFragment();
    }


    /**
     * The client id travels in the arguments under the key that onViewCreated checks; the client
     * is loaded there and set on the report only if the database finds it.
     */
    public static TabletCreateNewReportFragment newInstance(long existingClientId) {
        TabletCreateNewReportFragment instance = new TabletCreateNewReportFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("extra_existing_client_id", existingClientId);
        instance.setArguments(arguments);

        return instance;
    }


    public static TabletCreateNewReportFragment newInstance(int titleResId) {
        TabletCreateNewReportFragment instance = new TabletCreateNewReportFragment();
        instance.mTitleResId = titleResId;

        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rapport_fragment_create_new, container, false);
        return view;
    }


    @Override
    public int getTitleResId() {
        // Tablet layouts always show the fixed report-sheet label and ignore mTitleResId.
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : mTitleResId;
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Views that share mOnClickListener; each id must exist in the inflated layout, since the
        // findViewById result is used without a null check.
        int[] onClickListenerViewResIds = new int[]{
                R.id.layoutEditClientData,
                R.id.imageViewEditClient,
                R.id.rapport_btn_import_client,
                R.id.rapport_layout_date,
                R.id.rapport_layout_client_time,
                R.id.rapport_tv_date,
                R.id.textview_client_info
        };

        for (int onClickListenerViewResId : onClickListenerViewResIds) {
            rootView.findViewById(onClickListenerViewResId).setOnClickListener(mOnClickListener);
        }

        mTaskTitleEditText = (EditText) rootView.findViewById(R.id.rapport_et_task);
        mTaskTitleEditText.addTextChangedListener(this.taskCheckValidator);

        mTextDateChooser = (EditText) rootView.findViewById(R.id.rapport_tv_date);
        mClientInfo = (EditText) rootView.findViewById(R.id.textview_client_info);

        mAssignmentNumberEditText = (EditText) rootView.findViewById(R.id.rapport_et_assignment_no);
        // Typing a non-empty assignment number turns auto mode off. Checking auto clears this
        // field, which calls onTextChanged with empty text, so the two listeners do not undo each
        // other.
        mAssignmentNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher reads mAutoAssignmentCheckBox, which is assigned further down; no
                // text is set on this field before that assignment, so the reference is bound by
                // the time the watcher runs.
                if (!TextUtils.isEmpty(s)) {
                    mAutoAssignmentCheckBox.setChecked(false);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

         // The task-state row exists only in edit mode; for a new report it is hidden and
         // mStateCheckBox stays unassigned.
         View statusView = rootView.findViewById(R.id.include);
        if (isOnlyEditReport()) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setOnClickListener(mOnClickListener);

            this.mStateCheckBox = (SwitchCompat) rootView.findViewById(R.id.checkBoxTaskState);
            // The switch is the inverse of the report flag: checked means the task is not open,
            // unchecked means it is open.
            this.mStateCheckBox.setChecked(!getReport().isTaskStateOpen());
            this.mStateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getReport().setTaskStateOpen(!isChecked);
                }
            });
        } else {
            statusView.setVisibility(View.GONE);
        }


        // check for passed client
        Bundle arguments = this.getArguments();
        // Applies a client id supplied through newInstance(long); if no client row matches, the
        // report keeps whatever client it already had.
        if (arguments != null && arguments.containsKey("extra_existing_client_id")) {
            long clientId = arguments.getLong("extra_existing_client_id");
            DataManager dataManager = new DataManager(getActivity());
            Client client = dataManager.getClientInfo(clientId);
            if (client != null) {
                getReport().setClient(client);
            }
        }

        // Hidden by default; updateClientInfo shows it again once a client is present.
        mEditClientImageView = (ImageView) rootView.findViewById(R.id.imageViewEditClient);
        mEditClientImageView.setVisibility(View.GONE);
        mAutoAssignmentCheckBox = (SwitchCompat) rootView.findViewById(R.id.rapport_cb_assignment_auto);
        mAutoAssignmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning auto on empties both the field and the report's number; requestNextStep
                // later builds the number when auto is still on. Turning it off changes nothing
                // here.
                if (isChecked) {
                    mAssignmentNumberEditText.setText("");
                    getReport().setAssignmentNumber(null);
                }
            }
        });

        TextView taskTextView = (TextView) rootView.findViewById(R.id.rapport_tv_task);
        TextView taskDateTextView = (TextView) rootView.findViewById(R.id.rapport_tv_date_label);
        // Empty-string concatenation turns the resource text into a String before it is set.
        taskTextView.setText("" + getString(R.string.task_name_label));
        taskDateTextView.setText("" + getString(R.string.task_date_label));
        // Attached before updateTaskDate, so filling in an existing date already runs the
        // mandatory-icon check.
        mTextDateChooser.addTextChangedListener(this.dateCheckValidator);
        // These run only after every field and listener is bound, because the updates set text and
        // switch states that trigger the watchers above.
        updateClientInfo(rootView);
        updateAssignmentNo();
        updateTaskDate();

        updateTaskTime();
        updateTaskTitle();
    }


    /**
     * Fills the client section. In edit mode the whole section is hidden. Without a client, the
     * view switcher shows child 1 together with the import button. With a client, it shows child 0
     * with the name, the earlier-report count and collapsible detail rows. Called from
     * onViewCreated and again after a contact is imported.
     */
    private void updateClientInfo(View rootView) {

        if(this.isOnlyEditReport()) {
            rootView.findViewById(R.id.viewA).setVisibility(View.GONE);
            rootView.findViewById(R.id.imageViewEditClient).setVisibility(View.GONE);
            rootView.findViewById(R.id.viewB).setVisibility(View.GONE);
            rootView.findViewById(R.id.clientBottomView).setVisibility(View.GONE);
            rootView.findViewById(R.id.header_client).setVisibility(View.GONE);
         }else {
            Client client = getReport().getClient();
            ViewSwitcher viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.rapport_view_switcher_client_data);
            if (client == null) {
                viewSwitcher.setDisplayedChild(1);
                rootView.findViewById(R.id.rapport_layout_import_btn).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.rapport_layout_import_btn).setVisibility(View.GONE);
                viewSwitcher.setDisplayedChild(0);
                mEditClientImageView.setVisibility(View.VISIBLE);
                String valText = client.getDisplayName();
                TextView textView = (TextView) rootView.findViewById(R.id.rapport_tv_client_name);
                textView.setText(valText);

                // The count is read for the current client only on the first call; a client set
                // later still shows that first count.
                if (!mPreviousReportsCountCalculated) {
                    DataManager dataManager = new DataManager(getActivity());
                    mPreviousReportsCount = dataManager.getClientReportsListCount(getReport().getClient().getId());
                    mPreviousReportsCountCalculated = true;
                }

                TextView previousTasksTextView = (TextView) rootView.findViewById(R.id.textViewPreviousReports);
                // For example, a count of 3 gives "3 " followed by the localized previous-reports
                // text.
                previousTasksTextView.setText(String.format("%d %s", mPreviousReportsCount, getString(R.string.previous_report_sheets_text)));

                // Collects one expand animation per detail row; all rows start GONE and the expand
                // link below animates the whole group at once.
                final MultiExpand multiExpand = new MultiExpand();
                final int duration = AnimationHelper.DURATION_MEDIUM;
                // Ids come in title/value pairs, and the values array below lists one client field
                // per pair in the same order.
                int[] viewResIds = new int[]{
                        R.id.textViewCompanyTitle, R.id.rapport_tv_company,
                        R.id.textViewPersonTitle, R.id.rapport_tv_person,
                        R.id.textViewSectorTitle, R.id.rapport_tv_sector,
                        R.id.textViewPhoneTitle, R.id.rapport_tv_phone,
                        R.id.textViewMailTitle, R.id.rapport_tv_mail,
                        R.id.textViewFaxTitle, R.id.rapport_tv_fax,
                };

                String[] values = new String[]{
                        client.getCompanyName(),
                        client.getContactPerson(),
                        client.getBranch(),
                        client.getPhoneNumber(),
                        client.getEmail(),
                        client.getFax(),
                };

                int i = 0;
                int j = 0;
                // Each pass consumes two ids and one value. For example, the third pass reads ids
                // at i = 4 and 5 (the sector title and value) with values[2], the branch.
                while (i < viewResIds.length && j < values.length) {
                    TextView titleTv = (TextView) rootView.findViewById(viewResIds[i++]);
                    TextView valTv = (TextView) rootView.findViewById(viewResIds[i++]);
                    String val = values[j++];
                    // An empty value is passed to TextViewExpand as gone; the row is hidden right
                    // away in every case, and its text is set only when there is a value to show.
                    boolean gone = TextUtils.isEmpty(val);

                    AnimationHelper.setHeightForWrapContent(getActivity(), titleTv);
                    AnimationHelper.setHeightForWrapContent(getActivity(), valTv);

                    multiExpand.add(new TextViewExpand(titleTv, duration, gone));
                    multiExpand.add(new TextViewExpand(valTv, duration, gone));

                    titleTv.setVisibility(View.GONE);
                    valTv.setVisibility(View.GONE);

                    if (!gone) {
                        valTv.setText(val);
                    }
                }

                // The earlier-reports line always joins the expand group and starts hidden,
                // whatever the count.
                AnimationHelper.setHeightForWrapContent(getActivity(), previousTasksTextView);
                multiExpand.add(new CustomExpand(previousTasksTextView, duration));
                previousTasksTextView.setVisibility(View.GONE);

                // The address title is collapsed with the other titles, but the address value is
                // visible at once whenever the client has an address.
                TextView addressTitleTv = (TextView) rootView.findViewById(R.id.textViewAddressTitle);
                TextView addressValTv = (TextView) rootView.findViewById(R.id.rapport_tv_address);

                AnimationHelper.setHeightForWrapContent(getActivity(), addressTitleTv);
                boolean gone = TextUtils.isEmpty(client.getAddress());
                multiExpand.add(new TextViewExpand(addressTitleTv, duration, gone));

                addressTitleTv.setVisibility(View.GONE);

                if (gone) {
                    addressValTv.setVisibility(View.GONE);
                } else {
                    addressValTv.setVisibility(View.VISIBLE);
                    addressValTv.setText(client.getAddress());
                }


                final TextView textViewExpand = (TextView) rootView.findViewById(R.id.rapport_tv_expand);
                textViewExpand.setOnClickListener(new View.OnClickListener() {
                    // The flag flips on every click, so clicks alternate between collapse() and
                    // expand(), starting with expand(). Each call of updateClientInfo replaces
                    // this listener and its MultiExpand.
                    boolean expand = true;

                    @Override
                    public void onClick(View v) {
                        if (this.expand) {
                            multiExpand.expand();
                            textViewExpand.setText(R.string.hide_information_hint);
                        } else {
                            multiExpand.collapse();
                            textViewExpand.setText(R.string.show_more_information_hint);
                        }
                        this.expand = !this.expand;
                    }
                });
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Apply and Next both run validation through requestNextStep; any other menu item goes to
        // the base class.
        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.rapport_action_apply:
            case R.id.rapport_action_next:
                requestNextStep();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }


    /**
     * Checks all three mandatory inputs without stopping early (client, task title and task date),
     * so every missing one is tinted red in a single pass. The assignment number is optional: an
     * empty field with auto off falls back to auto mode.
     */
    public void requestNextStep() {

        String missing_info_dialog_create_at_leat_one_entry_text = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
        String titleText = mTaskTitleEditText.getText().toString();
        String assignmentText = mAssignmentNumberEditText.getText().toString();
        boolean mandatoryFilled = true;
        if (getReport().getClient() == null) {
            mClientInfo.setHintTextColor(ContextCompat.getColor(this.getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mClientInfo, ContextCompat.getColor(this.getActivity(), R.color.colorPrimaryRed));
            mandatoryFilled = false;
        }

        if (TextUtils.isEmpty(titleText)) {
            mTaskTitleEditText.setHintTextColor(ContextCompat.getColor(this.getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mTaskTitleEditText, ContextCompat.getColor(this.getActivity(), R.color.colorPrimaryRed));
            mandatoryFilled = false;
        }

        if (getReport().getTaskDate() == null) {
            mTextDateChooser.setHintTextColor(ContextCompat.getColor(this.getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mTextDateChooser, ContextCompat.getColor(this.getActivity(), R.color.colorPrimaryRed));
            mandatoryFilled = false;

        }

        if (!mAutoAssignmentCheckBox.isChecked() && TextUtils.isEmpty(assignmentText)) {
            // Checking auto runs its listener, which clears the field and sets the report's number
            // to null before the number is derived below.
            mAutoAssignmentCheckBox.setChecked(true);
        }


        if (mandatoryFilled) {
            if (!mAutoAssignmentCheckBox.isChecked()) {
                getReport().setAssignmentNumber(assignmentText);
            } else {


                // Derived number is the upper-cased first letter of the client's name, then of the
                // pre-name, then a hyphen and the report id. For example, name "Berg", pre-name
                // "lena" and id 42 give "BL-42". With both names empty the result is "-42".
                StringBuilder assignmentNo = new StringBuilder();


                if (!TextUtils.isEmpty(getReport().getClient().getName())) {
                    assignmentNo.append(getReport().getClient().getName().substring(0, 1).toUpperCase());
                }

                if (!TextUtils.isEmpty(getReport().getClient().getPreName())) {
                    assignmentNo.append(getReport().getClient().getPreName().substring(0, 1).toUpperCase());
                }

                assignmentNo.append("-").append(Long.toString(getReport().getId()));

                getReport().setAssignmentNumber(assignmentNo.toString());
            }
            // The title from the field is saved only once all mandatory checks pass; a failed
            // check leaves the report's title as it was.
            getReport().setTaskTitle(titleText);
            if (this.isOnlyEditReport()) {
                requestOverviewAndSave();
            } else {
                requestCreateReportDetailsFragment();
            }
        } else {
            // The second argument is the tag passed along with the missing-data message.
            showNotification(missing_info_dialog_create_at_leat_one_entry_text, "missing_data");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored once the fragment is detached or its activity is finishing. Only
        // RESULT_OK is handled at all, so a cancelled result never reaches any case, including the
        // default call to super.
        if (this.isAdded() && getActivity() != null && !getActivity().isFinishing()) {

            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_CONTACT_PICKER:
                        assert data != null;
                        // The picked contact arrives as a URI in the result data; getContactInfo
                        // builds the client from it.
                        Uri resultUri = data.getData();
                        assert resultUri != null;
                        getContactInfo(resultUri);
                        break;



                    case REQUEST_CODE_EDIT_TASK:
                        getReport().setTaskTitle(data.getStringExtra("extra_user_text"));
                        updateTaskTitle();
                        break;

                    case REQUEST_CODE_DATE_PICKER:
                        // Missing extras default to 0. DateUtil.newDate combines these parts with
                        // the report's current task date, which may still be null here.
                        int year = data.getIntExtra("extra_year", 0);
                        int month = data.getIntExtra("extra_month", 0);
                        int day = data.getIntExtra("extra_day", 0);
                        Date date = DateUtil.newDate(this.getReport().getTaskDate(), year, month, day);
                        getReport().setTaskDate(date);
                        updateTaskDate();
                        break;

                    case REQUEST_CODE_TIME_PICKER:
                        // The time is built on top of the task date and stored separately as the
                        // task time; updateTaskTime formats only its hours and minutes.
                        int hour = data.getIntExtra("extra_hour", 0);
                        int minutes = data.getIntExtra("extra_minute", 0);
                        Date taskDate = this.getReport().getTaskDate();
                        Date taskTime = DateUtil.newDate(taskDate, hour, minutes);
                        getReport().setTaskTime(taskTime);
                        updateTaskTime();
                        break;

                    case REQUEST_CODE_EDIT_ASSIGNMENT_NO:
                        // A number returned by the editor is an explicit choice, so auto mode is
                        // switched off before the number is stored and shown.
                        mAutoAssignmentCheckBox.setChecked(false);
                        getReport().setAssignmentNumber(data.getStringExtra("extra_user_text"));
                        updateAssignmentNo();
                        break;

                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * The last path segment of the picked contact's URI is handed to ContactsHelper to build a new
     * Client. It replaces any earlier client, and the client section is then redrawn from the
     * current root view.
     */
    private void getContactInfo(Uri contactData) {
        final String lastPathSegment = contactData.getLastPathSegment();
        getReport().setClient(ContactsHelper.createNewClient(getActivity(), lastPathSegment));
        this.updateClientInfo(this.getView());
    }

    private void updateTaskTime() {
        Date taskTime = this.getReport().getTaskTime();
        if (taskTime != null) {
            // 24-hour format, so 2:05 pm shows as "14:05". With no task time set, the time view
            // keeps its current text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

            String timeStr = simpleDateFormat.format(taskTime);
            Log.v(LOG_TAG, "timeStr: " + timeStr);
            updateTextView(R.id.rapport_tv_time, timeStr);
        }
    }

    private void updateTaskDate() {
        Date taskDate = getReport().getTaskDate();
        if (taskDate != null) {
            // Day, abbreviated month name and four-digit year. The blue tint afterwards replaces
            // any red tint left by a failed requestNextStep.
            String dateText = DateFormat.format("dd MMM yyyy", taskDate).toString();
            updateEditText(R.id.rapport_tv_date, dateText);
            ViewHintBackgroundHelper.tintEditText(mTextDateChooser, ContextCompat.getColor(this.getActivity(), R.color.rapport_tv_blue));
        }
    }


    /**
     * Only a non-empty title is written, so an empty report title leaves the field's current text
     * in place.
     */
    private void updateTaskTitle() {
        if (!TextUtils.isEmpty(this.getReport().getTaskTitle())) {
            mTaskTitleEditText.setText(getReport().getTaskTitle());
        }
    }


    private void updateAssignmentNo() {
        // Setting the text also fires the watcher that unchecks auto; the explicit call keeps the
        // result the same either way. With no stored number, auto is switched on, and its listener
        // empties the field.
        if (!TextUtils.isEmpty(getReport().getAssignmentNumber())) {
            mAssignmentNumberEditText.setText(getReport().getAssignmentNumber());
            mAutoAssignmentCheckBox.setChecked(false);
        } else {
            mAutoAssignmentCheckBox.setChecked(true);
        }
    }


    /**
     * With contacts permission, launches the system contact picker if some activity can handle it;
     * the catch covers the picker vanishing between the check and the launch. Without permission,
     * it requests it with code 32, which onRequestPermissionsResult matches.
     */
    private void requestImportFromAddressBook() {
        boolean hasPermission = PermissionsManager.hasPermission(Manifest.permission.READ_CONTACTS, getActivity());
        if (hasPermission) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            try {
                if (AppLauncher.isIntentAvailable(getActivity(), contactPickerIntent)) {
                    startActivityForResult(contactPickerIntent, REQUEST_CODE_CONTACT_PICKER);
                }
            } catch (ActivityNotFoundException ignored) {
            }
        }
        else {
            PermissionsManager.requestPermission(new String[] {Manifest.permission.READ_CONTACTS}, getActivity(), 32,"requestImportFromAddressBook");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 32 must match the code passed in requestImportFromAddressBook; other codes are ignored
        // here.
        if (requestCode == 32) {
            boolean allGranted = true;
            // Any single denied entry counts as a refusal for the whole request.
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                // create the action intent
                if (requestCode == 32) {
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    try {
                        if (AppLauncher.isIntentAvailable(getActivity(), contactPickerIntent)) {
                            startActivityForResult(contactPickerIntent, REQUEST_CODE_CONTACT_PICKER);
                        }
                    } catch (ActivityNotFoundException ignored) {
                    }
                }

            }
            else {
                // alert the user
                String permissionReadable = "";
                // Builds the dialog text from the readable name of each denied permission, one per
                // line, taking the name from the permissions array at the same index.
                for (int index = 0; index < grantResults.length; index++) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        permissionReadable += PermissionsManager.getReadablePermission(getActivity(), permissions[index]) + "\n";
                    }
                }


                // OK opens this app's page in the system settings, where the permission can be
                // granted by hand; Cancel only closes the dialog.
                DialogInterface.OnClickListener onClickOnListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                    }
                };
                DialogInterface.OnClickListener onClickCancelListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.permission_manager_title))
                        .setMessage(getString(R.string.permission_manager_not_granted) + "\n" + permissionReadable + "\n" + getString(R.string.permission_manager_settings))
                        .setPositiveButton(getString(R.string.button_ok), onClickOnListener)
                        .setNegativeButton(getString(R.string.cancel_button), onClickCancelListener)
                        .show();
            }
        }
    }


    /**
     * On tablets, first commits an animated replace transaction on the right container. In every
     * case it then asks the base class to open the client editor in that container.
     */
    private void requestEditClientData() {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if(isTablet) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim);
            fragmentTransaction.replace(R.id.rightContainerRapport, fragmentManager.findFragmentById(R.id.rightContainerRapport));
            fragmentTransaction.commit();

        }
        requestEditClientInfoFragment(R.id.rightContainerRapport);
    }


    /**
     * Opens the date picker preset to the current task date, or with the picker's own defaults
     * when none is set. The choice comes back through onActivityResult under
     * REQUEST_CODE_DATE_PICKER.
     */
    private void requestEditDate() {
        Date date = getReport().getTaskDate();
        // Fully qualified so that the rapport dialog is used, not the imported DatePickerFragment
        // that has the same simple name.
        de.veldalin.bosch.toolbox2.rapport.fragment.dialog.DatePickerFragment datePickerFragment;
        if (date != null) {
            Calendar calendar = DateUtil.getCalendar(date);
            datePickerFragment = de.veldalin.bosch.toolbox2.rapport.fragment.dialog.DatePickerFragment.newInstance(this, REQUEST_CODE_DATE_PICKER,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            datePickerFragment = de.veldalin.bosch.toolbox2.rapport.fragment.dialog.DatePickerFragment.newInstance(this, REQUEST_CODE_DATE_PICKER);
        }

        datePickerFragment.show(getFragmentManager(), "date_picker_dlg");
    }


    /**
     * Opens the time picker preset to the stored task time on a 0-23 hour scale, or with its own
     * defaults when none is set. The result returns under REQUEST_CODE_TIME_PICKER.
     */
    private void requestEditTime() {
        Date date = getReport().getTaskTime();
        TimePickerFragment timePickerFragment;
        if (date != null) {
            Calendar calendar = DateUtil.getCalendar(date);
            timePickerFragment = TimePickerFragment.newInstance(this, REQUEST_CODE_TIME_PICKER,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false);

        } else {
            timePickerFragment = TimePickerFragment.newInstance(this, REQUEST_CODE_TIME_PICKER, false);
        }
        timePickerFragment.show(getFragmentManager(), "time_picker_dlg");
    }

    /**
     * Closes the fragment only in edit mode; for a new report this call does nothing.
     */
    public void navigateToOverview() {
        if(this.isOnlyEditReport())
            this.closeFragment();
    }

    /**
     * On the task title, any edit resets the red hint and tint from a failed validation back to
     * blue. An empty field shows the mandatory icon at the end, and a non-empty one removes it.
     */
    private final TextWatcher taskCheckValidator = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTaskTitleEditText.setHintTextColor(ContextCompat.getColor(TabletCreateNewReportFragment.this.getActivity(), R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mTaskTitleEditText, ContextCompat.getColor(TabletCreateNewReportFragment.this.getActivity(), R.color.rapport_tv_blue));

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                mTaskTitleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
            } else {
                mTaskTitleEditText.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    /**
     * Applies the same mandatory-icon rule to the date field. No colour reset is needed here,
     * because updateTaskDate tints the field blue itself whenever it writes a date.
     */
    private final TextWatcher dateCheckValidator = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                mTextDateChooser.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
            } else {
                mTextDateChooser.setCompoundDrawables(null, null, null, null);
            }
        }
    };

}
