/*
 * Drives the first screen of a report sheet, where the user picks or imports a client, enters a
 * task title, an assignment number, a date and a time, and, when editing an existing report,
 * toggles the task state. onViewCreated wires the shared click listener and the text watchers,
 * optionally loads a preselected client, and then calls the update methods that copy values from
 * the report held by the base class into the views. Date, time and contact pickers report back
 * through onActivityResult, which writes each result into the report and refreshes the matching
 * view. requestNextStep validates the client, title and date, stores a typed or generated
 * assignment number, and then either closes the fragment or moves on to the details step.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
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

/**
 * Keeps references to the views it needs across callbacks; the report itself is reached only
 * through getReport() from the base class and is read and written in place.
 */
public class CreateNewReportFragment extends ReportBaseFragment{
    private static final String LOG_TAG = CreateNewReportFragment.class.getSimpleName();

    /**
     * Request codes that route results in onActivityResult; a picker or launched screen started
     * with one of these lands in the matching case there.
     */
    private static final int REQUEST_CODE_CONTACT_PICKER = 1;
    private static final int REQUEST_CODE_EDIT_TASK = 2;
    private static final int REQUEST_CODE_DATE_PICKER = 3;
    private static final int REQUEST_CODE_TIME_PICKER = 4;
    private static final int REQUEST_CODE_EDIT_ASSIGNMENT_NO = 5;

    private EditText mTaskTitleEditText;
    private EditText mAssignmentNumberEditText;
    private EditText mTextDateChooser;
    private EditText mClientInfo;
    private ImageView mEditClientImageView;
    /**
     * Cached count of the client's earlier reports; together with the flag below it makes
     * updateClientInfo query the database only once per fragment instance, even when the client
     * section is rebuilt after a contact import.
     */
    private int mPreviousReportsCount = 0;
    private boolean mPreviousReportsCountCalculated = false;
    private SwitchCompat mAutoAssignmentCheckBox;
    private SwitchCompat mStateCheckBox;

    /**
     * Single click handler for every clickable part of the form; it dispatches on the view id, so
     * several ids, such as the date row and its text or the three parts of the client section,
     * lead to the same action.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rapport_btn_import_client:
                    requestImportFromAddressBook();
                    break;
                case R.id.rapport_layout_date:
                case R.id.rapport_tv_date:
                    // Change the Date text color to blue
                    mTextDateChooser.setTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                    // Then open the date picker
                    requestEditDate();
                    break;
                case R.id.rapport_layout_client_time:
                    requestEditTime();
                    break;
                // Tapping the whole state row flips the switch, and the switch's checked-change
                // listener then writes the new state into the report.
                case R.id.include:
                    mStateCheckBox.setChecked(!mStateCheckBox.isChecked());
                    break;
                case R.id.layoutEditClientData:
                case R.id.imageViewEditClient:
                case R.id.textview_client_info:
                    // Open the client information screen when user clicks on any part of the client info section
                    requestEditClientData();
                    break;
            }
        }
    };
    /**
     * Title resource for this screen, replaced by newInstance(int) and overwritten by
     * getTitleResId on tablets.
     */
    private int mTitleResId = R.string.new_report_sheet_title;

    /**
     * Plain factory: no arguments bundle, so no client is preselected and the default title is
     * used.
     */
    public static CreateNewReportFragment newInstance(){
        return new CreateNewReportFragment();
    }

    /**
     * Puts the client's database id into the arguments; onViewCreated reads the same key and loads
     * the client through DataManager, so the key string must stay identical in both places.
     */
    public static CreateNewReportFragment newInstance(long existingClientId){

        CreateNewReportFragment fragment = new CreateNewReportFragment();

        Bundle args = new Bundle();
        args.putLong("extra_existing_client_id", existingClientId);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sets the title on the field directly instead of through arguments, so the value lives only
     * in this instance's memory and not in its arguments bundle.
     */
    public static CreateNewReportFragment newInstance(int titleResId){
        CreateNewReportFragment fragment = new CreateNewReportFragment();
        fragment.mTitleResId = titleResId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_create_new, container, false);
    }

    @Override
    public int getTitleResId() {
        // On tablets the field itself is overwritten, so every later call also returns the tablet
        // title, whatever newInstance(int) set.
        if (BottomPanelActivity.tabletSize){
            mTitleResId = R.string.report_sheet_title;
        }
        return mTitleResId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On phones the up indicator becomes a cancel icon; the cast requires the host to be an
        // AppCompatActivity with a support action bar.
        if (!ToolboxApplication.getInstance().isTablet()) {

            ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_cancel_white);

        }

        // Ids that receive mOnClickListener; each one must exist in the inflated layout, because
        // the result of findViewById is used without a null check.
        int[] buttonList = {
                R.id.layoutEditClientData,
                R.id.imageViewEditClient,
                R.id.rapport_btn_import_client,
                R.id.rapport_layout_date,
                R.id.rapport_layout_client_time,
                R.id.rapport_tv_date,
                R.id.textview_client_info,
        };

        for (Integer viewResId : buttonList){
            view.findViewById(viewResId).setOnClickListener(mOnClickListener);
        }
        mTaskTitleEditText = (EditText) view.findViewById(R.id.rapport_et_task);
        mClientInfo= (EditText) view.findViewById(R.id.textview_client_info);
        // The title watcher restores the blue hint and tint that requestNextStep turns red when
        // the title is missing.
        mTaskTitleEditText.addTextChangedListener(taskCheckValidator);
        mTextDateChooser = (EditText) view.findViewById(R.id.rapport_tv_date);
        mAssignmentNumberEditText = (EditText) view.findViewById(R.id.rapport_et_assignment_no);

        // Typing any assignment number switches auto-generation off, so a manual value takes
        // precedence; clearing the field to empty does not touch the switch.
        mAssignmentNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)){
                    mAutoAssignmentCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Add report state section if an edit report task
        View statusView = view.findViewById(R.id.include);
        // In edit mode the state row is shown and the switch means resolved, the inverse of the
        // report's open flag: an open task shows the switch off, and turning it on stores open as
        // false.
        if (isOnlyEditReport()){
            statusView.setVisibility(View.VISIBLE);

            statusView.setOnClickListener(mOnClickListener);
            mStateCheckBox = (SwitchCompat) view.findViewById(R.id.checkBoxTaskState);

            // Check the task state
            boolean isResolved = !getReport().isTaskStateOpen();
            // The switch is set before its listener is attached, so showing the initial state does
            // not write back into the report.
            mStateCheckBox.setChecked(isResolved);

            // On Change
            mStateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getReport().setTaskStateOpen(!isChecked);
                }
            });

        } else {
            statusView.setVisibility(View.GONE);
        }

        // A client id passed through newInstance(long) preselects that client; if DataManager
        // returns null for the id, the report's client stays as it was.
        Bundle args = getArguments();

        if (args != null){
            if (args.containsKey("extra_existing_client_id")){
                long clientDbId = args.getLong("extra_existing_client_id");
                DataManager manager = new DataManager(getActivity());
                Client client = manager.getClientInfo(clientDbId);

                if (client != null){
                    getReport().setClient(client);
                }
            }
        }

        // The edit icon starts hidden and updateClientInfo shows it once a client is present, so
        // this field must be assigned before updateClientInfo runs below.
        mEditClientImageView = (ImageView) view.findViewById(R.id.imageViewEditClient);
        mEditClientImageView.setVisibility(View.GONE);
        // Checking auto clears both the text field and the report's stored number; clearing the
        // text to empty leaves the assignment-number watcher inactive, so the two listeners do not
        // undo each other. Unchecking does nothing here.
        mAutoAssignmentCheckBox = (SwitchCompat)view.findViewById(R.id.rapport_cb_assignment_auto);
        mAutoAssignmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mAssignmentNumberEditText.setText("");
                    getReport().setAssignmentNumber(null);
                }
            }
        });

        TextView taskNameTV = (TextView)view.findViewById(R.id.rapport_tv_task);
        TextView taskDateTV = (TextView)view.findViewById(R.id.rapport_tv_date_label);

        taskNameTV.setText(""+ getString(R.string.task_name_label));
        taskDateTV.setText(""+getString(R.string.task_date_label));

        // Registered before updateTaskDate runs, so filling in an existing date also removes the
        // mandatory icon through this watcher.
        mTextDateChooser.addTextChangedListener(dateCheckValidator);

        // These calls come last because they use fields and switches assigned above;
        // updateAssignmentNo in particular sets mAutoAssignmentCheckBox and relies on its listener
        // already being attached.
        updateClientInfo(view);
        updateAssignmentNo();
        updateTaskDate();
        updateTaskTime();
        updateTaskTitle();
    }



    /**
     * Rebuilds the client section from the report's client: in edit mode the client block is
     * hidden entirely, otherwise it shows either the import button or a client card with a
     * collapsible detail list.
     */
    private void updateClientInfo(View view) {

        if (isOnlyEditReport()){
            view.findViewById(R.id.viewA).setVisibility(View.GONE);
            view.findViewById(R.id.imageViewEditClient).setVisibility(View.GONE);
            view.findViewById(R.id.clientBottomView).setVisibility(View.GONE);
            view.findViewById(R.id.viewB).setVisibility(View.GONE);
        } else {
            Client client = getReport().getClient();
            ViewSwitcher viewSwitcher = (ViewSwitcher) view.findViewById(R.id.rapport_view_switcher_client_data);

            // Child 1 is shown together with the import button when no client is set; child 0 is
            // the client card.
            if (client == null) {
                viewSwitcher.setDisplayedChild(1);
                view.findViewById(R.id.rapport_layout_import_btn).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.rapport_layout_import_btn).setVisibility(View.GONE);
                viewSwitcher.setDisplayedChild(0);
                mEditClientImageView.setVisibility(View.VISIBLE);

                String clientName = client.getDisplayName();
                TextView clientNameTV = (TextView) view.findViewById(R.id.rapport_tv_client_name);
                clientNameTV.setText(clientName);

                int duration = AnimationHelper.DURATION_MEDIUM;

                // The count comes from DataManager only on the first pass; later rebuilds reuse
                // the cached value.
                if (!mPreviousReportsCountCalculated) {
                    DataManager manager = new DataManager(getActivity());
                    mPreviousReportsCount = manager.getClientReportsListCount(getReport().getClient().getId());
                    mPreviousReportsCountCalculated = true;
                }
                final TextView previousTasksTextView = (TextView) view.findViewById(R.id.textViewPreviousReports);
                // Prefixes the cached count to the label text; with three earlier reports the text
                // starts with "3 ".
                previousTasksTextView.setText(String.format("%d %s", mPreviousReportsCount, getString(R.string.previous_report_sheets_text)));
                final MultiExpand multiExpand = new MultiExpand();

                // Expand multi view. A list of view to be expand
                int[] viewIdList = {
                        R.id.textViewCompanyTitle,
                        R.id.rapport_tv_company,
                        R.id.textViewPersonTitle,
                        R.id.rapport_tv_person,
                        R.id.textViewSectorTitle,
                        R.id.rapport_tv_sector,
                        R.id.textViewPhoneTitle,
                        R.id.rapport_tv_phone,
                        R.id.textViewMailTitle,
                        R.id.rapport_tv_mail,
                        R.id.textViewFaxTitle,
                        R.id.rapport_tv_fax,
                };

                String[] clientInfoValueList = {
                        client.getCompanyName(),
                        client.getContactPerson(),
                        client.getBranch(),
                        client.getPhoneNumber(),
                        client.getEmail(),
                        client.getFax()
                };
                // Index into clientInfoValueList, advanced once per header/value pair; with six
                // pairs and six values the loop ends on its own condition before the guard below
                // is reached.
                int clientInfoValueListIt = 0;
                for (int i = 0; i < viewIdList.length; i+=2){
                    if (clientInfoValueListIt >= clientInfoValueList.length){
                        break;
                    }
                    TextView headerTV = (TextView) view.findViewById(viewIdList[i]);
                    TextView infoTV = (TextView) view.findViewById(viewIdList[i + 1]);
                    String clientInfoValue = clientInfoValueList[clientInfoValueListIt++];
                    // Empty values are flagged and the flag is passed to both TextViewExpand
                    // objects; the value text is only written when the value is not empty.
                    boolean isSpecialView = TextUtils.isEmpty(clientInfoValue);

                    // Called on each view before it is set to GONE below.
                    AnimationHelper.setHeightForWrapContent(getActivity(), headerTV);
                    AnimationHelper.setHeightForWrapContent(getActivity(), infoTV);

                    TextViewExpand headerSpecialAnim = new TextViewExpand(headerTV, duration, isSpecialView);
                    TextViewExpand infoTVSpecialAnim = new TextViewExpand(infoTV, duration, isSpecialView);
                    multiExpand.add(headerSpecialAnim);
                    multiExpand.add(infoTVSpecialAnim);
                    // Every detail row starts hidden and is revealed only through the expand
                    // toggle.
                    headerTV.setVisibility(View.GONE);
                    infoTV.setVisibility(View.GONE);
                    if (!isSpecialView){
                        infoTV.setText(clientInfoValue);
                    }
                }
                AnimationHelper.setHeightForWrapContent(getActivity(), previousTasksTextView);
                CustomExpand adjustedHeight = new CustomExpand(previousTasksTextView, duration);
                multiExpand.add(adjustedHeight);
                previousTasksTextView.setVisibility(View.GONE);

                TextView addressTextViewTitle = (TextView)view.findViewById(R.id.textViewAddressTitle);
                TextView addressTextView = (TextView)view.findViewById(R.id.rapport_tv_address);

                AnimationHelper.setHeightForWrapContent(getActivity(), addressTextViewTitle);
                // The address is handled apart from the pairs: only its title joins the animation,
                // while the address text itself is shown or hidden at once depending on whether
                // the client has an address.
                boolean isEmpty = TextUtils.isEmpty(client.getAddress());
                TextViewExpand addressTitleTVE2 = new TextViewExpand(addressTextViewTitle, duration, isEmpty);
                multiExpand.add(addressTitleTVE2);
                addressTextViewTitle.setVisibility(View.GONE);

                if (isEmpty){
                    addressTextView.setVisibility(View.GONE);
                } else {
                    addressTextView.setVisibility(View.VISIBLE);
                    addressTextView.setText(client.getAddress());
                }

                // The toggle keeps its own state starting at expand, so the first tap expands and
                // the next collapses; each rebuild creates a new MultiExpand and replaces this
                // listener.
                final TextView textViewExpand = (TextView)view.findViewById(R.id.rapport_tv_expand);
                textViewExpand.setOnClickListener(new View.OnClickListener() {

                    boolean expand = true;

                    @Override
                    public void onClick(View v) {
                        if (expand){
                            multiExpand.expand();
                            textViewExpand.setText(R.string.hide_information_hint);
                        } else {
                            multiExpand.collapse();
                            textViewExpand.setText(R.string.show_more_information_hint);
                        }
                        expand = !expand;
                    }
                });
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Edit mode offers apply and creation offers next; both items lead to requestNextStep.
        inflater.inflate(isOnlyEditReport() ? R.menu.rapport_apply : R.menu.rapport_next, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()){
            case R.id.rapport_action_next:
            case R.id.rapport_action_apply:
                requestNextStep();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);

        }
        return retVal;
    }

    /**
     * Checks client, title and date one after another without stopping at the first gap, so every
     * missing field is marked red at once and a single notification is shown.
     */
    private void requestNextStep() {
        String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
        boolean isPass = true; // To check for the needed input

        String title = mTaskTitleEditText.getText().toString();
        String assignmentNumber = mAssignmentNumberEditText.getText().toString();

        if (getReport().getClient() == null){
            mClientInfo.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mClientInfo, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            isPass = false;
        }

        if (TextUtils.isEmpty(title)){
            mTaskTitleEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mTaskTitleEditText, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            isPass = false;
        }

        if (getReport().getTaskDate() == null){
            mTextDateChooser.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mTextDateChooser, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            isPass = false;
        }

        // I only check for assignment number. If auto is not checked but it's also not valid, then
        // I just go nasty and tick the auto assignment
        if (!mAutoAssignmentCheckBox.isChecked()){
            if (TextUtils.isEmpty(assignmentNumber)){
                mAutoAssignmentCheckBox.setChecked(true);
            }
        }

        // If everything is fine go on to next step
        if (isPass){
            // The client is never null here, because a missing client makes isPass false.
            if (!mAutoAssignmentCheckBox.isChecked()){
                // setAssignment Number
                getReport().setAssignmentNumber(assignmentNumber);
            } else {

                // Assignment number is auto generated

                StringBuilder assignmentNo = new StringBuilder();
                // Generated number is the upper-cased first letter of the name, then of the
                // pre-name, a dash and the report id. Example: name "mueller", pre-name "anna",
                // report id 42 gives "MA-42"; with both names empty it is "-42".
                if (!TextUtils.isEmpty(getReport().getClient().getName())) {
                    assignmentNo.append(getReport().getClient().getName().substring(0, 1).toUpperCase());
                }

                if (!TextUtils.isEmpty(getReport().getClient().getPreName())){
                    assignmentNo.append(getReport().getClient().getPreName().substring(0, 1).toUpperCase());
                }
                assignmentNo.append("-").append(Long.toString(getReport().getId()));

                getReport().setAssignmentNumber(assignmentNo.toString());
            }

            // The title is written into the report only after validation passes.
            getReport().setTaskTitle(title);
            if (isOnlyEditReport()) {
                closeFragment();
            } else
                requestCreateReportDetailsFragment();
        }
        else {
            showNotification(errorStr, "missing_data");
        }
    }

    /*
    ---------------------------------
        ACTIVITY FOR RESULT
    ---------------------------------
     */

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results are dropped when the fragment is detached, its activity is missing or finishing,
        // or the user cancelled, leaving the report untouched.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || resultCode != AppCompatActivity.RESULT_OK){
            return;
        }

        switch (requestCode) {
            // The picked contact's URI is handed to getContactInfo, which rebuilds the client
            // section.
            case REQUEST_CODE_CONTACT_PICKER:
                assert data != null;
                Uri result = data.getData();
                assert result != null;
                getContactInfo(result);
                break;

            case REQUEST_CODE_EDIT_TASK:
                // The edited text comes back under "extra_user_text", the same extra key used for
                // the assignment number.
                String taskTitle = data.getStringExtra("extra_user_text");
                getReport().setTaskTitle(taskTitle);
                updateTaskTitle();
                break;

            case REQUEST_CODE_EDIT_ASSIGNMENT_NO:
                // Auto is switched off first so the switch matches a manually supplied number
                // before the field is refreshed.
                mAutoAssignmentCheckBox.setChecked(false);
                String assignmentNo = data.getStringExtra("extra_user_text");
                getReport().setAssignmentNumber(assignmentNo);
                updateAssignmentNo();
                break;

            case REQUEST_CODE_DATE_PICKER:
                // Each missing extra falls back to 0.
                int year = data.getIntExtra("extra_year", 0);
                int month = data.getIntExtra("extra_month", 0);
                int day = data.getIntExtra("extra_day", 0);

                // Built from the existing task date
                Date date = DateUtil.newDate(getReport().getTaskDate(), year, month, day);

                getReport().setTaskDate(date);
                updateTaskDate();
                break;

            case REQUEST_CODE_TIME_PICKER:
                int hour = data.getIntExtra("extra_hour", 0);
                int minutes = data.getIntExtra("extra_minute", 0);

                // Built from the existing task date
                Date time = DateUtil.newDate(getReport().getTaskDate(), hour, minutes);

                // The time is stored separately from the date through setTaskTime and shown by
                // updateTaskTime.
                getReport().setTaskTime(time);
                updateTaskTime();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the last path segment of the picked contact URI as the contact id, builds a Client from
     * it through ContactsHelper, stores it in the report and rebuilds the client section from the
     * fragment's current view.
     */
    private void getContactInfo(Uri contactData) {

        final String contactId = contactData.getLastPathSegment();
        Client client = ContactsHelper.createNewClient(getActivity(), contactId);
        getReport().setClient(client);

        updateClientInfo(getView());
    }

    /**
     * Shows the task time in 24-hour form, so nine in the evening reads "21:00"; with no time set
     * the time field is left unchanged.
     */
    private void updateTaskTime() {
        Date time = getReport().getTaskTime();
        String timeStr;
        if (time != null) {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            timeStr = sdf.format(time);

            Log.v(LOG_TAG, "timeStr: " + timeStr);

            updateTextView(R.id.rapport_tv_time, timeStr);
        }
    }

    /**
     * Shows the date as two-digit day, abbreviated month and four-digit year, then tints the field
     * blue, which replaces the red tint applied by requestNextStep; with no date nothing changes.
     */
    private void updateTaskDate() {
        Date date = getReport().getTaskDate();

        if (date != null) {
            String dateStr = DateFormat.format("dd MMM yyyy", date).toString();
            updateEditText(R.id.rapport_tv_date, dateStr);

            ViewHintBackgroundHelper.tintEditText(mTextDateChooser, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        }
    }

    /**
     * An empty or null title leaves whatever is already in the field.
     */
    private void updateTaskTitle() {
        String taskTitle = getReport().getTaskTitle();

        if (!TextUtils.isEmpty(taskTitle)) {
            mTaskTitleEditText.setText(taskTitle);
        }
    }

    /**
     * Sets the auto switch from whether the report already holds a number: a stored number fills
     * the field and turns auto off, otherwise auto is on.
     */
    private void updateAssignmentNo(){
        String assignmentNo = getReport().getAssignmentNumber();
        if (!TextUtils.isEmpty(assignmentNo)){
            mAssignmentNumberEditText.setText(assignmentNo);
            mAutoAssignmentCheckBox.setChecked(false);
        } else {
            // No assignment number. Checkbox is default to auto
            mAutoAssignmentCheckBox.setChecked(true);
        }
    }

    /**
     * With the contacts permission held, the picker is launched only if some activity can handle
     * it; without the permission a request with code 116 is made and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestImportFromAddressBook(){

        if (PermissionsManager.hasPermission("android.permission.READ_CONTACTS", getActivity())) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            try {
                if (AppLauncher.isIntentAvailable(getActivity(), contactPickerIntent)) {
                    startActivityForResult(contactPickerIntent, REQUEST_CODE_CONTACT_PICKER);
                }
            } catch (ActivityNotFoundException e) {
            }

        } else {
            PermissionsManager.requestPermission(new String[]{"android.permission.READ_CONTACTS"},
                    getActivity(), 116, "CreateNewReportFragment");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // 116 matches the request code used in requestImportFromAddressBook.
        if (requestCode == 116) {
            boolean allPermissionGranted = true;
            // Any single denied entry makes the whole request count as denied.
            for (int i = 0; i < grantResults.length; i++){
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    allPermissionGranted = false;
                    break;
                }
            }

            if (allPermissionGranted) {
                if (requestCode == 116) {
                    // Same launch path as in requestImportFromAddressBook, now that the permission
                    // has been granted.
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    try {
                        if (AppLauncher.isIntentAvailable(getActivity(), contactPickerIntent)) {
                            startActivityForResult(contactPickerIntent, REQUEST_CODE_CONTACT_PICKER);
                        }
                    } catch (ActivityNotFoundException e) {

                    }
                }
            } else {
                // Collects a readable name for each denied permission, one per line, for the
                // dialog message.
                String permissionsLackData = "";
                for (int i = 0; i < grantResults.length; i++){
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        permissionsLackData += PermissionsManager.getReadablePermission(getActivity(), permissions[i]) + '\n';
                    }
                }
                // Opens the app's system settings page
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                };

                // Cancel only dismisses the dialog.
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                };

                // The message joins the not-granted text, the list of denied permissions and the
                // settings hint, separated by line breaks.
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.permission_manager_title))
                        .setMessage(getString(R.string.permission_manager_not_granted) + '\n' + permissionsLackData + '\n' + getString(R.string.permission_manager_settings))
                        .setPositiveButton(getString(R.string.button_ok), okListener)
                        .setNegativeButton(getString(R.string.cancel_button), cancelListener).show();
            }
        }
    }

    /**
     * On tablets this fragment is hidden first, looked up by the tag "createNewReportFragment", so
     * that tag must match the one it was added with; the client info screen then opens in
     * rightContainerRapport on every device.
     */
    private void requestEditClientData() {

        // Tablet detection here reads a boolean resource, while onViewCreated asks
        // ToolboxApplication.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if ( isTablet ) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment createNewReportFragment = fragmentManager.findFragmentByTag( "createNewReportFragment" );
            fragmentTransaction.hide( createNewReportFragment );

            fragmentTransaction.commit();
        }

        requestEditClientInfoFragment( R.id.rightContainerRapport );
    }

    /**
     * Opens the date picker prefilled with the report's current date, or with the picker's own
     * default when none is set; the chosen date returns through onActivityResult under
     * REQUEST_CODE_DATE_PICKER.
     */
    private void requestEditDate() {
        Date date = getReport().getTaskDate();
        DatePickerFragment datePicker;
        if (date != null) {
            Calendar c = DateUtil.getCalendar(date);

            datePicker = DatePickerFragment.newInstance(this, REQUEST_CODE_DATE_PICKER,
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DATE)
            );
        } else {
            datePicker = DatePickerFragment.newInstance(this,
                    REQUEST_CODE_DATE_PICKER
            );
        }
        datePicker.show(getFragmentManager(), "date_picker_dlg");
    }

    /**
     * Opens the time picker prefilled with the report's stored time as hour of day and minute, or
     * with the picker's default when none is set; the result returns under
     * REQUEST_CODE_TIME_PICKER.
     */
    private void requestEditTime() {
        Date date = getReport().getTaskTime();
        TimePickerFragment timePicker;
        if (date != null) {
            Calendar c = DateUtil.getCalendar(date);

            timePicker = TimePickerFragment.newInstance(this, REQUEST_CODE_TIME_PICKER,
                    c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE),
                    false
            );
        } else {
            timePicker = TimePickerFragment.newInstance(this,
                    REQUEST_CODE_TIME_PICKER,
                    false
            );
        }
        timePicker.show(getFragmentManager(), "time_picker_dlg");
    }

    /**
     * Watcher for the title: any change restores the blue hint and tint, and after the change the
     * mandatory icon is shown while the field is empty and removed once it has text.
     */
    private final TextWatcher taskCheckValidator = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            mTaskTitleEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mTaskTitleEditText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable)){
                mTaskTitleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
            } else {
                mTaskTitleEditText.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    /**
     * Watcher for the date field: only the state after a change matters, showing the mandatory
     * icon while the field is empty and removing it once a date is filled in.
     */
    private final TextWatcher dateCheckValidator = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable)){
                mTextDateChooser.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
            } else {
                mTextDateChooser.setCompoundDrawables(null, null, null, null);
            }
        }
    };
}
