/*
 * Shows one report as a read-through sheet with client, task, approaches, operations, materials,
 * notes, attached files and a signature area, all rebuilt from getReport() each time the view is
 * created. onViewCreated first runs checkSignatures, which can switch the report to read-only and
 * store its client. findAllViews then binds the fields, and each init method fills its section or
 * hides it. initClickListener finally either hides the edit icons or wires them to mClickListener,
 * which pushes edit fragments through putFragment. A client signature is drawn in a separate
 * activity and handed back to onActivityResult, which stores its path, checks the lock again and
 * redraws the signature area; the retained instance keeps the scroll offset across view rebuilds.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.activity.CreateSignatureActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportOverviewActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.animator.AnimationHelper;
import de.veldalin.bosch.toolbox2.rapport.animator.expand.CustomExpand;
import de.veldalin.bosch.toolbox2.rapport.animator.expand.ExpandAnimator;
import de.veldalin.bosch.toolbox2.rapport.database.model.Approach;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.database.model.File;
import de.veldalin.bosch.toolbox2.rapport.database.model.Material;
import de.veldalin.bosch.toolbox2.rapport.database.model.Operation;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.database.model.Worker;
import de.veldalin.bosch.toolbox2.rapport.fragment.AndNotesFiles;
import de.veldalin.bosch.toolbox2.rapport.fragment.CreateNewReportFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.DetailsApproachFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.DetailsMaterialsFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.DetailsOperationsFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.EditClientInfoFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.SignatureFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportFragmentsBuilder;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.TitleFragment;
import de.veldalin.bosch.toolbox2.rapport.util.storage.DirectoryType;
import de.veldalin.bosch.toolbox2.rapport.util.storage.StorageUtils;
import de.veldalin.bosch.toolbox2.rapport.view.ImageFileBuilder;
import de.veldalin.bosch.toolbox2.util.ApiHelper;
import de.veldalin.bosch.toolbox2.util.GraphicsHelper;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TabletReportOverviewFragment extends ReportBaseFragment {
    /**
     * Request code for the client signature activity. onActivityResult handles only results that
     * carry this code and passes every other result to the superclass.
     */
    private static final int REQUEST_CODE_SIGNATURE = 1;
    private final static String TAG = "ReportOverviewFragment";

    // Report Overview top panel
    // client info
    TextView name;
    /**
     * Each client field is a triple of title, value and divider. initClientPanel hides all three
     * together when the value is null or empty, so a missing value leaves no stray label or line.
     */
    TextView addressTitle;
    TextView address;
    View addressDivider;
    TextView companyNameTitle;
    TextView companyName;
    View companyNameDivider;
    TextView contactPersonTitle;
    TextView contactPerson;
    View contactPersonDivider;
    TextView branchTitle;
    TextView branch;
    View branchDivider;
    TextView phoneNumberTitle;
    TextView phoneNumber;
    View phoneNumberDivider;
    TextView emailTitle;
    TextView email;
    View emailDivider;
    TextView faxTitle;
    TextView fax;
    View faxDivider;

    // task info
    TextView taskBlockTitle;
    /**
     * Task rows come as title and value pairs. initTaskPanel hides a pair when the report has no
     * title, date or assignment number.
     */
    TextView taskTitle;
    TextView taskNameTitle;
    TextView taskDate;
    TextView taskDateTitle;
    View taskDateDivider;
    TextView taskState;
    TextView taskStateTitle;
    View taskStateDivider;
    TextView taskAssignmentNo;
    TextView taskAssignmentNoTitle;
    View taskAssignmentNoDivider;

    /**
     * Summary line of the approach section; initApproachPanel hides it and its title when the
     * report has no approaches.
     */
    TextView approachTotalTitle;
    TextView approachTotal;

    // client verification
    Button contractorBtn;
    /**
     * Switch that controls whether the signature area is shown. initSignaturesPanel locks it on
     * once the report holds a client signature, and onActivityResult disables it when signing
     * locks the report.
     */
    SwitchCompat addSign;
    ImageView contractorSignatureImage;
    private TextView contractorSignatureText;
    EditText authorName;
    Button clientBtn;
    ImageView clientSignatureImage;
    private TextView clientSignatureText;

    TextView noteText;

    /**
     * Operations summary rows. initOperationsPanel hides them, together with the three dividers
     * declared below, when the report has no operations.
     */
    TextView operationsStartWork;
    TextView operationsStartWorkTitle;
    TextView operationsTotalHours;
    TextView operationsTotalHoursTitle;
    TextView operationsBreakTime;
    TextView operationsBreakTimeTitle;

    private ScrollView mScrollView;
    /**
     * Scroll offset saved in onDestroyView and put back by the next onViewCreated. It outlives the
     * view only because onCreate retains the instance.
     */
    private int mScrollViewLastPosition;

    View startWorkDivider;
    View totalTimeDivider;
    View breakTimeDivider;
    /**
     * False only until the first view has been built. Every later onViewCreated sees true and
     * restores mScrollViewLastPosition.
     */
    private boolean mAlreadyLoaded = false;

    @Override
    protected void putFragment(TitleFragment fragment, int titleResId) {
        FragmentActivity activityContext = getActivity();
        if (activityContext instanceof ReportOverviewActivity)
            ((ReportOverviewActivity) activityContext).addFragmentToStack(fragment, getString(titleResId));
        else
            super.putFragment(fragment, titleResId);
    }

    @Override
    public int getTitleResId() {
        // The static tabletSize flag picks between the report sheet label and the overview title.
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : R.string.overview_title;
    }


    /**
     * Empty public constructor, which the framework needs to recreate the fragment by reflection.
     */
    public TabletReportOverviewFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The assert states that the host must be a ReportOverviewActivity, which the export
        // action casts to. Java checks it only when assertions are enabled.
        assert activity instanceof ReportOverviewActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only phone layouts get the options menu, which holds the export action.
        if (!BottomPanelActivity.tabletSize)
            setHasOptionsMenu(true);
        // Keeps this object across configuration changes, so mAlreadyLoaded and
        // mScrollViewLastPosition survive while the view is destroyed and rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.rapport_layout_report_overview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v(TAG, "onViewCreated");

        // checkSignatures must run before any panel is filled. It may mark the report read-only
        // and store its client, and initClientPanel and initSignaturesPanel read both.
        checkSignatures();
        Log.v(TAG, "report author" + getReport().getReportAuthor());
        findAllViews(view);

        // Margins are given in dp and converted to pixels. Titles get 14 left, 14 top and 10
        // right. Items get the same margins without the top one, so they sit right under their
        // title. Images get only 14 on top.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 14),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 14),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 10),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0));

        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 14),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 10),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0));

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.setMargins(
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 14),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0));

        // The two file panels append to the same notes layout, so measuring camera files come
        // first and ordinary files follow them.
        initClientPanel();
        initTaskPanel();
        initApproachPanel(titleLayoutParams, itemLayoutParams);
        initOperationsPanel(titleLayoutParams, itemLayoutParams);
        initMaterialPanel(titleLayoutParams, itemLayoutParams);
        initNotesPanel();
        initMeasuringFilesPanel(imageLayoutParams);
        initFilesPanel(imageLayoutParams);
        initSignaturesPanel();

        // The first view creation only records itself. Later creations restore the saved scroll
        // offset, posted to the ScrollView so it runs after layout, because before children are
        // measured there is nothing to scroll.
        if (!mAlreadyLoaded)
            mAlreadyLoaded = true;
        else
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // setScrollY is used where ApiHelper reports the method exists; otherwise
                    // scrollTo with x at 0 gives the same vertical position.
                    if (ApiHelper.HAS_SET_SCROLL_Y_METHOD)
                        mScrollView.setScrollY(mScrollViewLastPosition);
                    else
                        mScrollView.scrollTo(0, mScrollViewLastPosition);
                }
            });

        // Runs last because it finds the edit icons through getView() and depends on the lock
        // state that checkSignatures has set.
        initClickListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reads the offset from the outgoing ScrollView so the next onViewCreated can restore it.
        mScrollViewLastPosition = mScrollView.getScrollY();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Export calls updateReportData on the host first. It then starts ExportDataActivity with
        // only the report id, passed as extra "report_id".
        if (item.getItemId() == R.id.rapport_action_export) {
            if (getActivity() != null ){
                ((ReportOverviewActivity)getActivity()).updateReportData();
                Intent intent = new Intent(getActivity(), ExportDataActivity.class);
                intent.putExtra("report_id", getReport().getId());
                startActivity(intent);
            }
            result = true;
        } else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult");
        // Only a successful capture that returns data is taken. A cancelled capture, or any other
        // request code, goes to the superclass.
        if (requestCode == REQUEST_CODE_SIGNATURE && resultCode == Activity.RESULT_OK && data != null) {
            // The path returned under "extra_signature_path" becomes the report's client signature
            // path.
            String newSignaturePath = data.getStringExtra("extra_signature_path");
            Log.v(TAG, "onActivityResult | newSignaturePath = " + newSignaturePath);
            getReport().setClientSignaturePath(newSignaturePath);
            // With the owner signature already stored in preferences, the new client signature
            // makes checkSignatures true and locks the report. The edit icons then become
            // invisible, keeping their layout space, and the author field and switch are disabled.
            boolean b = checkSignatures();
            if (b){
                int[] idList = {R.id.imageViewEditClient, R.id.imageViewEditTask, R.id.imageViewEditApproach, R.id.imageViewEditOperations, R.id.imageViewEditMaterials,R.id.imageViewEditNotes};
                for (int i:idList)
                    getView().findViewById(i).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.editText).setEnabled(false);
                getView().findViewById(R.id.checkBox).setEnabled(false);
            }
            // Copies the field's text onto the report, so a locked report keeps the author name
            // shown at signing time.
            getReport().setReportAuthor(authorName.getText().toString());
            // Redraws the signature area so the new client image replaces the capture button.
            showSignatures(true);
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    private void findAllViews(View rootView) {
        // Title colour applied to each client field title below, together with its label text.
        int color = getResources().getColor(R.color.rapport_report_overview_title_color);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        name = (TextView) rootView.findViewById(R.id.tv_client_name_prename);
        addressTitle = (TextView) rootView.findViewById(R.id.tv_address_title);
        addressTitle.setText(R.string.address_label);
        addressTitle.setTextColor(color);
        address = (TextView) rootView.findViewById(R.id.tv_addres_address);
        addressDivider = rootView.findViewById(R.id.dv_addres_address);
        companyNameTitle = (TextView) rootView.findViewById(R.id.tv_company_name_title);
        companyNameTitle.setText(R.string.client_company_name_title);
        companyNameTitle.setTextColor(color);
        companyName = (TextView) rootView.findViewById(R.id.tv_company_name);
        companyNameDivider = rootView.findViewById(R.id.dv_company_name);
        contactPersonTitle = (TextView) rootView.findViewById(R.id.tv_contact_person_title);
        contactPersonTitle.setText(R.string.client_contact_person_title);
        contactPersonTitle.setTextColor(color);
        contactPerson = (TextView) rootView.findViewById(R.id.tv_contact_person);
        contactPersonDivider = rootView.findViewById(R.id.dv_contact_person);
        branchTitle = (TextView) rootView.findViewById(R.id.tv_branch_title);
        branchTitle.setText(R.string.client_branch_title);
        branchTitle.setTextColor(color);
        branch = (TextView) rootView.findViewById(R.id.tv_branch);
        branchDivider = rootView.findViewById(R.id.dv_branch);
        phoneNumberTitle = (TextView) rootView.findViewById(R.id.tv_phone_title);
        phoneNumberTitle.setText(R.string.client_contact_phone_title);
        phoneNumberTitle.setTextColor(color);
        phoneNumber = (TextView) rootView.findViewById(R.id.tv_phone);
        phoneNumberDivider = rootView.findViewById(R.id.dv_phone);
        emailTitle = (TextView) rootView.findViewById(R.id.tv_mail_title);
        emailTitle.setText(R.string.client_contact_email_title);
        emailTitle.setTextColor(color);
        email = (TextView) rootView.findViewById(R.id.tv_mail);
        emailDivider = rootView.findViewById(R.id.dv_mail);
        faxTitle = (TextView) rootView.findViewById(R.id.tv_fax_title);
        faxTitle.setText(R.string.client_contact_fax_title);
        faxTitle.setTextColor(color);
        fax = (TextView) rootView.findViewById(R.id.tv_fax);
        faxDivider = rootView.findViewById(R.id.dv_fax);


        // Only the task block header gets its text here; the other task titles keep what the
        // layout defines.
        taskBlockTitle = (TextView) rootView.findViewById(R.id.textView2);
        taskBlockTitle.setText(R.string.task_section_header);
        taskNameTitle = (TextView) rootView.findViewById(R.id.tv_task_name_title);
        taskTitle = (TextView) rootView.findViewById(R.id.tv_task_name);
        taskDateDivider = rootView.findViewById(R.id.dv_task_date);
        taskDateTitle = (TextView) rootView.findViewById(R.id.tv_task_date_title);
        taskDate = (TextView) rootView.findViewById(R.id.tv_task_date);
        taskAssignmentNoDivider = rootView.findViewById(R.id.dv_assignment_no);
        taskAssignmentNoTitle = (TextView) rootView.findViewById(R.id.tv_assignment_no_title);
        taskAssignmentNo = (TextView) rootView.findViewById(R.id.tv_assignment_no);
        taskStateDivider = rootView.findViewById(R.id.dv_task_state);
        taskStateTitle = (TextView) rootView.findViewById(R.id.tv_task_state_title);
        taskState = (TextView) rootView.findViewById(R.id.tv_task_state);

        approachTotalTitle = (TextView) rootView.findViewById(R.id.tv_approach_total_title);
        approachTotal = (TextView) rootView.findViewById(R.id.tv_approach_total);

        operationsStartWorkTitle = (TextView) rootView.findViewById(R.id.tv_operations_start_work_title);
        operationsStartWork = (TextView) rootView.findViewById(R.id.tv_operations_start_work);
        startWorkDivider = rootView.findViewById(R.id.dv_task_state1);
        totalTimeDivider = rootView.findViewById(R.id.dv_task_state2);
        breakTimeDivider = rootView.findViewById(R.id.dv_task_state3);
        operationsTotalHoursTitle = (TextView) rootView.findViewById(R.id.tv_operations_total_hours_title);
        operationsTotalHours = (TextView) rootView.findViewById(R.id.tv_operations_total_hours);
        operationsBreakTimeTitle = (TextView) rootView.findViewById(R.id.tv_operations_break_time_title);
        operationsBreakTime = (TextView) rootView.findViewById(R.id.tv_operations_break_time);

        noteText = (TextView) rootView.findViewById(R.id.tv_note_text);

        authorName = (EditText) rootView.findViewById(R.id.editText);
        addSign = (SwitchCompat) rootView.findViewById(R.id.checkBox);
        contractorBtn = (Button) rootView.findViewById(R.id.button_contractor_sign);
        clientBtn = (Button) rootView.findViewById(R.id.button_client_sign);
        contractorSignatureImage = (ImageView) rootView.findViewById(R.id.contractor_sign_image);
        contractorSignatureText = (TextView) rootView.findViewById(R.id.contractor_sign_text);
        clientSignatureImage = (ImageView) rootView.findViewById(R.id.client_sign_image);
        clientSignatureText = (TextView) rootView.findViewById(R.id.client_sign_text);

        // Adds 10dp of left padding to the switch. The +0.5 before the int cast rounds to the
        // nearest pixel: at density 1.5, 15.5 becomes 15 extra pixels.
        final float scale = this.getResources().getDisplayMetrics().density;
        int leftPadding = addSign.getPaddingLeft();

        leftPadding += (int) (10.0f * scale + 0.5f);
        addSign.setPadding(leftPadding, addSign.getPaddingTop(), addSign.getPaddingRight(), addSign.getPaddingBottom());

        // Opens SignatureFragment through putFragment. It is not started for a result; the
        // contractor side shows whatever showSignatures later reads from the
        // OWNER_SIGNATURE_IMAGE_PATH preference.
        contractorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SettingsBaseFragment fragment = new SignatureFragment();
                putFragment(fragment, fragment.getTitleResId());
            }
        });
        // The client signature goes through a confirmation dialog before the capture activity
        // opens.
        clientBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClientSignature();
            }
        });
    }

    private void requestClientSignature(){
        // Keeps only the text after the last "__bullet__ " token. For "a __bullet__ b __bullet__
        // c", lastIndexOf finds the second token, and the substring after it is "c".
        String rapport_help_item4_4 = getString(R.string.rapport_help_item4_4);
        String bulletToken = "__bullet__ ";
        int i = rapport_help_item4_4.lastIndexOf(bulletToken);
        rapport_help_item4_4 = rapport_help_item4_4.substring(i + bulletToken.length());
        // The positive button launches the capture and the negative button does nothing. The third
        // argument depends on whether the application runs on a tablet, and "signature_warning" is
        // passed last.
        NotificationDialogFragment.showOne(
                getActivity(),
                rapport_help_item4_4,
                ToolboxApplication.getInstance().isTablet() ? 1 : 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Each capture gets a new file in the signatures storage directory, named
                        // by the current millisecond timestamp plus ".png", so repeated captures
                        // do not reuse a name.
                        String imagePath = StorageUtils.getFilePath(getActivity(), DirectoryType.STORAGE_TYPE_SIGNATURES, Long.toString(System.currentTimeMillis()) + ".png");
                        Intent intent = CreateSignatureActivity.createIntent(getActivity(), imagePath);
                        // The result is handled in onActivityResult under REQUEST_CODE_SIGNATURE.
                        startActivityForResult(intent, REQUEST_CODE_SIGNATURE );
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, "signature_warning");
    }

    /**
     * With show true, each side displays either its capture button, when no signature exists yet,
     * or its image and name label. With show false, all six views are hidden.
     */
    private void showSignatures(boolean show){
        Log.v(TAG, "showSignatures: " + show);
        if (show) {
            // The contractor side reads its image from the preference, with "" as default. An
            // empty value shows the button instead of the image.
            String ownerSignature = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", "");
            if (TextUtils.isEmpty(ownerSignature)) {
                Log.v(TAG, "PreferenceKeys.OWNER_SIGNATURE_IMAGE_PATH: empty");
                contractorBtn.setVisibility(View.VISIBLE);
                contractorSignatureImage.setVisibility(View.GONE);
                contractorSignatureText.setVisibility(View.GONE);
            } else {
                Log.v(TAG, "PreferenceKeys.OWNER_SIGNATURE_IMAGE_PATH: "+ownerSignature);
                contractorBtn.setVisibility(View.GONE);
                contractorSignatureImage.setVisibility(View.VISIBLE);
                contractorSignatureImage.setImageURI(Uri.parse(ownerSignature));
                contractorSignatureText.setVisibility(View.VISIBLE);
            }
            // The client side reads its image path from the report, which onActivityResult fills.
            if (TextUtils.isEmpty(getReport().getClientSignaturePath())) {
                clientBtn.setVisibility(View.VISIBLE);
                clientSignatureImage.setVisibility(View.GONE);
                clientSignatureText.setVisibility(View.GONE);
            } else {
                Log.v(TAG, "ClientSignaturePath(): "+getReport().getClientSignaturePath());
                clientBtn.setVisibility(View.GONE);
                clientSignatureImage.setVisibility(View.VISIBLE);
                clientSignatureText.setVisibility(View.VISIBLE);
                clientSignatureImage.setImageURI(Uri.parse(getReport().getClientSignaturePath()));
            }
            String authorNameFromPreferences = null;
            // A locked report shows the author saved on it. An editable one uses the preference
            // value. The label resource is used only when the chosen value is null or empty.
            if (getReport().isReadOnly()) authorNameFromPreferences = getReport().getReportAuthor();
            else authorNameFromPreferences = getAuthorNameFromPreferences();
            String s1 = getString(R.string.contractor_signature_label);
            contractorSignatureText.setText(!TextUtils.isEmpty(authorNameFromPreferences) ? authorNameFromPreferences : s1);

            // The client label uses the report's current client, not the client stored when the
            // report was locked.
            clientSignatureText.setText(getReport().getClient().getDisplayName());
        }
        else {
            contractorBtn.setVisibility(View.GONE);
            clientBtn.setVisibility(View.GONE);
            contractorSignatureImage.setVisibility(View.GONE);
            contractorSignatureText.setVisibility(View.GONE);
            clientSignatureImage.setVisibility(View.GONE);
            clientSignatureText.setVisibility(View.GONE);
        }
    }

    /**
     * On a locked report the six edit icons become invisible, the author field is disabled and no
     * listeners are attached. On an unlocked report every icon shares mClickListener and the field
     * is enabled.
     */
    public void initClickListener(){
        // check signatures
        int[] idList = {R.id.imageViewEditClient, R.id.imageViewEditTask, R.id.imageViewEditApproach, R.id.imageViewEditOperations, R.id.imageViewEditMaterials,R.id.imageViewEditNotes};
        boolean b = checkSignatures();
        if (b){
            for (int i:idList)
                getView().findViewById(i).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.editText).setEnabled(false);
        }
        else {
            for ( int i:idList)
                getView().findViewById(i).setOnClickListener(mClickListener);
            getView().findViewById(R.id.editText).setEnabled(true);
        }
    }

    /**
     * Maps an edit icon to the fragment that edits that section. Client and notes leave titleResId
     * at 0, so the fragment's own title is used. The task, approach, operations and materials
     * cases pass an explicit title.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReportBaseFragment fragment;
            int titleResId = 0;
            switch (v.getId()) {
                case R.id.imageViewEditClient:
                    fragment = EditClientInfoFragment.newInstance();
                    break;
                case R.id.imageViewEditTask:
                    titleResId = R.string.enter_task_infromation_hint;
                    fragment = CreateNewReportFragment.newInstance(titleResId);
                    break;
                case R.id.imageViewEditApproach:
                    titleResId = R.string.approach_tab;
                    fragment = DetailsApproachFragment.newInstance(true);
                    break;
                case R.id.imageViewEditOperations:
                    titleResId = R.string.opeartions_tab;
                    fragment = DetailsOperationsFragment.newInstance(true);
                    break;
                case R.id.imageViewEditMaterials:
                    titleResId = R.string.material_tab;
                    fragment = DetailsMaterialsFragment.newInstance(true);
                    break;
                case R.id.imageViewEditNotes:
                    fragment = AndNotesFiles.newInstance();
                    break;
                default:
                    // An id outside the six icons opens nothing.
                    return;
            }
            if (titleResId == 0) {
                titleResId = fragment.getTitleResId();
            }
            // flag the fragment as editing an existing report
            ReportFragmentsBuilder fragmentsBuilder = new ReportFragmentsBuilder(fragment);
            // Every edit fragment gets "extra_existing_client_id" set to true before it is pushed.
            fragmentsBuilder.add("extra_existing_client_id", true);
            fragment = fragmentsBuilder.build();
            putFragment(fragment, titleResId);
        }
    };

    private void initSignaturesPanel() {
        // A locked report shows the author stored on it. Otherwise the field starts from the last
        // name saved in preferences.
        if (checkSignatures())
            authorName.setText(getReport().getReportAuthor());
        else authorName.setText(getAuthorNameFromPreferences());

        // The watcher is added after setText, so the initial fill does not write back to the
        // report or the preference.
        authorName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored, both on the report and under
                // KEY_REPORT_AUTHOR_NAME. Clearing the field therefore leaves the last stored name
                // in place.
                if (!TextUtils.isEmpty(s)) {
                    getReport().setReportAuthor(s.toString());
                    PreferenceConnector.writeString(getActivity(), "KEY_REPORT_AUTHOR_NAME", s.toString());
                }
            }
        });
        // Once a client signature exists the switch is forced on and disabled, and no change
        // listener is attached.
        if (!TextUtils.isEmpty(getReport().getClientSignaturePath())) {
            addSign.setChecked(true);
            addSign.setEnabled(false);
        }
        else {
            // Otherwise the switch mirrors the report's flag and writes changes back. Turning it
            // on shows the area and scrolls to the bottom after layout, so the newly shown area
            // comes into view.
            addSign.setChecked(getReport().isSignaturesEnable());
            addSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    getReport().setSignaturesState(checked);
                    showSignatures(checked);
                    if (checked){
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }
            });
        }
        // Initial visibility follows the report's stored flag.
        showSignatures(getReport().isSignaturesEnable());
    }

    private String getAuthorNameFromPreferences() {
        // Returns "" when the preference has never been written.
        return PreferenceConnector.readString(getActivity(), "KEY_REPORT_AUTHOR_NAME", "");
    }


    private void initNotesPanel() {
        // A null or empty note hides the note text; otherwise it shows the note as is.
        if (getReport().getNote() == null || getReport().getNote().equals(""))
            noteText.setVisibility(View.GONE);
        else
            noteText.setText(getReport().getNote());
    }

    /**
     * Builds one view per file through ImageFileBuilder and appends it to the notes block with the
     * given image margins. An empty list adds nothing.
     */
    private void initAbstractFilesPanel(LinearLayout.LayoutParams layoutParams, List<? extends File> files){
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.ll_notes_block);
        final ImageFileBuilder imageBuilder = ImageFileBuilder.newClassicBuilder(getActivity(), getLayoutInflater(null));
        for (final File file : files) {
            final View childView = imageBuilder.buildImageFile(file.getFilePath(), layout);
            childView.setLayoutParams(layoutParams);
            layout.addView(childView);
        }
    }

    private void initMeasuringFilesPanel(LinearLayout.LayoutParams layoutParams) {
        initAbstractFilesPanel(layoutParams, getReport().getMeasuringCameraFileList());
    }

    private void initFilesPanel(LinearLayout.LayoutParams layoutParams) {
        initAbstractFilesPanel(layoutParams, getReport().getFiles());
    }

    private void initMaterialPanel(LinearLayout.LayoutParams titleLayoutParams, LinearLayout.LayoutParams itemLayoutParams) {
        TextView textView;
        List<Material> materials = getReport().getMaterials();
        // A null or empty list leaves the materials block as the layout defines it.
        if (materials != null && materials.size() != 0) {
            LinearLayout layout = (LinearLayout) getView().findViewById(R.id.ll_materials_block);
            for (Material material : materials) {
                // Materials divider
                if (layout.getChildCount() > 1)
                    layout.addView(getDivider());
                // Each material adds two views: a 14sp title in the title colour, then a 20sp bold
                // black line with the amount and unit.
                textView = new TextView(getActivity());
                textView.setLayoutParams(titleLayoutParams);
                textView.setTextColor(getResources().getColor(R.color.rapport_report_overview_title_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(material.getMaterialTitle());
                layout.addView(textView);

                textView = new TextView(getActivity());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // Locale.ENGLISH keeps a dot as decimal separator with two places on every device,
                // so 2.5 becomes "2.50".
                final String formattedAmong = String.format(Locale.ENGLISH, "%.02f", material.getAmong());
                textView.setText(formattedAmong + " " + material.getUnit());
                textView.setLayoutParams(itemLayoutParams);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.black));
                layout.addView(textView);
            }
        }
    }

    /**
     * Toggles a collapsible view and updates the label and arrow of the text that triggers it. The
     * animator is created on the first click and reused afterwards.
     */
    private class ExpandClickListener implements View.OnClickListener{
        private final View mExpandView;
        private final TextView mExpandTextView;
        private ExpandAnimator mExpandAnimator;
        private final Drawable expandDrawable;
        private final Drawable collapseDrawable;

        private ExpandClickListener(View expandView, TextView expandTextView) {
            assert expandView != null;
            assert expandTextView != null;
            mExpandView = expandView;
            mExpandTextView = expandTextView;
            expandDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.selector_vector_arrow_down_blue);
            collapseDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.selector_vector_arrow_up_blue);
        }

        @Override
        public void onClick(View v) {
            if (mExpandAnimator == null) {
                mExpandAnimator = new CustomExpand(mExpandView, AnimationHelper.DURATION_MEDIUM);
            }
            // A non-positive height covers WRAP_CONTENT (-2), MATCH_PARENT (-1) and 0. In those
            // cases AnimationHelper.setHeightForWrapContent is called before animating.
            if (mExpandView.getLayoutParams().height <= 0)
                AnimationHelper.setHeightForWrapContent(getActivity(), mExpandView);
            // GONE counts as collapsed: the label switches to the hide hint with an up arrow and
            // the view expands. Any other state reverses this and collapses it.
            if (mExpandView.getVisibility() == View.GONE) {
                mExpandTextView.setText(R.string.hide_information_hint);
                mExpandTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapseDrawable, null);
                mExpandAnimator.expand();
            } else {
                mExpandTextView.setText(R.string.show_more_information_hint);
                mExpandTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, expandDrawable, null);
                mExpandAnimator.collapse();
            }
        }
    }

    private void initOperationsPanel(LinearLayout.LayoutParams  titleLayoutParams, LinearLayout.LayoutParams itemLayoutParams) {
        List<Operation> operations = getReport().getOperations();
        // Without operations, all three summary rows and their dividers are hidden.
        if (operations == null || operations.size() == 0) {
            operationsStartWorkTitle.setVisibility(View.GONE);
            operationsStartWork.setVisibility(View.GONE);
            operationsTotalHoursTitle.setVisibility(View.GONE);
            operationsTotalHours.setVisibility(View.GONE);
            operationsBreakTimeTitle.setVisibility(View.GONE);
            operationsBreakTime.setVisibility(View.GONE);
            startWorkDivider.setVisibility(View.GONE);
            totalTimeDivider.setVisibility(View.GONE);
            breakTimeDivider.setVisibility(View.GONE);
        } else {
            // The start time shows the report's task time as HH:mm and is hidden when the task
            // time is null.
            if (getReport().getTaskTime() != null) {
                operationsStartWork.setVisibility(View.VISIBLE);
                operationsStartWorkTitle.setVisibility(View.VISIBLE);
                startWorkDivider.setVisibility(View.VISIBLE);
                operationsStartWork.setText(new SimpleDateFormat("HH:mm").format(getReport().getTaskTime()));
            }
            else {
                operationsStartWork.setVisibility(View.GONE);
                operationsStartWorkTitle.setVisibility(View.GONE);
                startWorkDivider.setVisibility(View.GONE);
            }
            // Hours and minutes are summed separately and carried only after the loop.
            long totalHours = 0, totalMin = 0;
            LinearLayout operationLayout = (LinearLayout) getView().findViewById(R.id.ll_operations_block);
            for (Operation operation : operations) {
                StringBuilder sb = new StringBuilder();
                boolean hasInformation = false;
                // Each operation inflates its own item layout with no parent and is appended to
                // the operations block below.
                final RelativeLayout operationView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rapport_overview_item_operation, null);
                TextView textViewOperationTitle = (TextView) operationView.findViewById(R.id.textViewOperationTitle);
                TextView textViewOperationTime = (TextView) operationView.findViewById(R.id.textViewOperationTime);
                final TextView tvDescription = (TextView) operationView.findViewById(R.id.textViewDescription);
                final TextView textViewExpand = (TextView) operationView.findViewById(R.id.textViewExpand);

                textViewOperationTitle.setText(operation.getOperationTitle());
                textViewOperationTime.setText(operation.getTimeInterval().toString() + " " + getString(R.string.abbrev_hour));
                textViewOperationTime.setTypeface(null, Typeface.BOLD);
                textViewOperationTime.setTextColor(getResources().getColor(R.color.black));


                // The details text is HTML: the description, if any, comes first.
                if (!TextUtils.isEmpty(operation.getDescription())) {
                    sb.append(operation.getDescription());
                    hasInformation = true;
                }

                // When both a description and workers exist, this break plus the break that opens
                // each worker entry leave a blank line between them.
                if (hasInformation && operation.getWorkers() != null && operation.getWorkers().size() > 0) {
                    sb.append("<br/>");
                }

                // Each worker adds its position in grey and its name in black on the next line,
                // with one extra break between workers. A description "D" with one worker P, N
                // gives "D<br/><br/>" followed by grey P, "<br/>" and black N.
                for (int i = 0; operation.getWorkers() != null && i < operation.getWorkers().size(); i++) {
                    hasInformation = true;
                    Worker worker = operation.getWorkers().get(i);
                    sb.append("<br/>");
                    sb.append("<font color=#a5a6a7>").append(worker.getPosition()).append("</font>").append("<br/>");
                    sb.append("<font color=#000000>").append(worker.getName()).append("</font>");

                    if(i < operation.getWorkers().size()-1 ) {
                        sb.append("<br/>");
                    }
                }

                // The expand toggle is wired only when there is a description or at least one
                // worker; otherwise it is hidden.
                if (hasInformation) {
                    tvDescription.setText(Html.fromHtml(sb.toString()));
                    textViewExpand.setOnClickListener(new ExpandClickListener(tvDescription, textViewExpand));
                } else {
                    textViewExpand.setVisibility(View.GONE);
                }

                // Every operation is followed by a divider, including the last one.
                operationLayout.addView(operationView);
                operationLayout.addView(getDivider());

                totalHours += operation.getTimeInterval().getHours();
                totalMin += operation.getTimeInterval().getMinutes();
            }
            // Minutes carry into hours: 1:50 plus 2:30 gives 3 hours and 80 minutes, then 4 hours
            // and 20 minutes, shown as "04:20" with the hour abbreviation.
            totalHours += totalMin / 60;
            totalMin %= 60;
            String hourStr = getResources().getString(R.string.abbrev_hour);
            operationsTotalHours.setText(String.format("%02d", totalHours) + ":" + String.format("%02d", totalMin) +" "+ hourStr);
            // Break time uses the same zero-padded hours and minutes format, taken from the
            // report's break interval.
            operationsBreakTime.setText(String.format("%02d", getReport().getBreakTimeInterval().getHours()) + ":" + String.format("%02d", getReport().getBreakTimeInterval().getMinutes())+" "+ hourStr);
        }
    }

    private void initApproachPanel(LinearLayout.LayoutParams titleLayoutParams, LinearLayout.LayoutParams itemLayoutParams) {
        List<Approach> approaches = getReport().getApproaches();
        // Without approaches, only the summary title and value are hidden.
        if (approaches == null || approaches.size() == 0) {
            approachTotalTitle.setVisibility(View.GONE);
            approachTotal.setVisibility(View.GONE);
        } else {
            LinearLayout approachRootLayout = (LinearLayout) getView().findViewById(R.id.ll_approach_block);
            long totalHours = 0, totalMin = 0;
            TextView textView;
            float distance = 0;
            for (final Approach approach : approaches) {
                // An approach with an empty flat charge is shown in detail and counted in the
                // totals. A flat charge is shown as a single 20sp line and not counted.
                if (TextUtils.isEmpty(approach.getFlatCharge())) {
                    textView = new TextView(getActivity());
                    textView.setLayoutParams(titleLayoutParams);
                    textView.setText(approach.getDescription());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(getResources().getColor(R.color.rapport_report_overview_title_color));
                    approachRootLayout.addView(textView);
                    // The distance is shown with two decimals and a dot, for example "12.50", and
                    // added unformatted to the running total.
                    float f =  approach.getDistance();
                    String s = String.format(Locale.ENGLISH, "%.2f", f);
                    textView = new TextView(getActivity());
                    textView.setLayoutParams(itemLayoutParams);
                    textView.setText(approach.getTimeInterval().toString() + " " + getResources().getString(R.string.abbrev_hour) + " > " + s +" " +getResources().getString(R.string.kilometer_unit));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    // Only detailed approaches add to the time and distance totals.
                    totalHours += approach.getTimeInterval().getHours();
                    totalMin += approach.getTimeInterval().getMinutes();
                    distance += f;
                } else {
                    textView = new TextView(getActivity());
                    textView.setLayoutParams(titleLayoutParams);
                    textView.setText(approach.getFlatCharge());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                // For a detailed approach the title was already added in the branch, so this adds
                // the time and distance line. For a flat charge it adds the charge text. Each
                // approach is then followed by a divider.
                approachRootLayout.addView(textView);
                approachRootLayout.addView(getDivider());
            }
            // The list is non-empty here, so the last child is the divider after the last
            // approach, and removing it leaves no trailing line.
            approachRootLayout.removeViewAt(approachRootLayout.getChildCount() - 1);
            totalHours += totalMin / 60;
            totalMin %= 60;
            // With 0:45 and 1:30 the sums are 1 hour and 75 minutes, which become "02:15".
            // Distances of 12.5 and 3.25 give "15.75", so the line reads "02:15 h > 15.75 km" with
            // the resource abbreviations.
            String timeStr = String.format("%02d:%02d", totalHours, totalMin);
            timeStr += " " + getString(R.string.abbrev_hour);
            timeStr += " > " + String.format(Locale.ENGLISH, "%.2f", distance);
            timeStr += " " + getString(R.string.kilometer_unit);
            approachTotal.setText(timeStr);
        }
    }

    private void initTaskPanel() {
        // A null or empty task title hides its title and value.
        if (getReport().getTaskTitle() == null || getReport().getTaskTitle().equals("")) {
            taskNameTitle.setVisibility(View.GONE);
            taskTitle.setVisibility(View.GONE);
        } else
            taskTitle.setText(getReport().getTaskTitle());
        // A non-null task date is shown as day, month and four-digit year separated by dots; a
        // null date hides its title and value.
        if (getReport().getTaskDate() != null)
            taskDate.setText(new SimpleDateFormat("dd.MM.yyyy").format(getReport().getTaskDate()));
        else {
            taskDateTitle.setVisibility(View.GONE);
            taskDate.setVisibility(View.GONE);
        }
        // A null or empty assignment number hides its title and value.
        if (getReport().getAssignmentNumber() == null || getReport().getAssignmentNumber().equals(""))  {
            taskAssignmentNoTitle.setVisibility(View.GONE);
            taskAssignmentNo.setVisibility(View.GONE);
        }
        else taskAssignmentNo.setText(getReport().getAssignmentNumber());

        // The state row is always filled, with either the open or the complete text.
        if (getReport().isTaskStateOpen())
            taskState.setText(R.string.task_state_open_value);
        else
            taskState.setText(R.string.task_state_complete_value);
    }

    private void initClientPanel() {
        final Client client;
        final Report report = getReport();
        // A read-only report shows the client stored by checkSignatures when it locked the report,
        // not getClient().
        if (report.isReadOnly()) {
            Log.v(TAG, "checkSignatures() = true");
            client = report.getTaskCopliteClientData();
            Log.v(TAG, "client name getTaskCopliteClientData "+(client != null ? client.getDisplayName() : null));
        }
        else {
            Log.v(TAG, "checkSignatures() = false");
            client = report.getClient();
        }
        // With a null client the panel keeps the layout's defaults.
        if (client != null) {
            name.setText(client.getDisplayName());
            // The same rule applies to each of the seven fields: a null or empty value hides its
            // title, value and divider, otherwise the value is shown.
            if (client.getAddress() == null || client.getAddress().equals("")) {addressTitle.setVisibility(View.GONE); address.setVisibility(View.GONE); addressDivider.setVisibility(View.GONE); }
            else address.setText(client.getAddress());

            if (client.getPhoneNumber() == null || client.getPhoneNumber().equals("")) {phoneNumberTitle.setVisibility(View.GONE); phoneNumber.setVisibility(View.GONE); phoneNumberDivider.setVisibility(View.GONE); }
            else phoneNumber.setText(client.getPhoneNumber());

            if (client.getEmail() == null || client.getEmail().equals("")) {emailTitle.setVisibility(View.GONE); email.setVisibility(View.GONE);emailDivider.setVisibility(View.GONE); }
            else email.setText(client.getEmail());

            if (client.getFax() == null || client.getFax().equals("")) {faxTitle.setVisibility(View.GONE); fax.setVisibility(View.GONE); faxDivider.setVisibility(View.GONE); }
            else fax.setText(client.getFax());

            if (client.getBranch() == null || client.getBranch().equals("")) {branchTitle.setVisibility(View.GONE); branch.setVisibility(View.GONE); branchDivider.setVisibility(View.GONE); }
            else branch.setText(client.getBranch());

            if (client.getCompanyName() == null || client.getCompanyName().equals("")) {companyNameTitle.setVisibility(View.GONE); companyName.setVisibility(View.GONE); companyNameDivider.setVisibility(View.GONE); }
            else companyName.setText(client.getCompanyName());

            if (client.getContactPerson() == null || client.getContactPerson().equals("")) {contactPersonTitle.setVisibility(View.GONE); contactPerson.setVisibility(View.GONE); contactPersonDivider.setVisibility(View.GONE); }
            else contactPerson.setText(client.getContactPerson());
        }
    }

    /**
     * Returns true only when the report holds a client signature path and the
     * OWNER_SIGNATURE_IMAGE_PATH preference is non-empty. If either is empty it returns false and
     * clears read-only on every call. On the first call that finds both, it sets read-only and
     * stores the current client via setTaskCopliteClientData; later calls keep that stored client.
     * onViewCreated, initClickListener, initSignaturesPanel and onActivityResult all call it, so
     * each call can change the report.
     */
    private boolean checkSignatures(){
        boolean approves;
        Log.v(TAG, "checkSignatures | report id = " + getReport().getId() );
        if (TextUtils.isEmpty(getReport().getClientSignaturePath()) || TextUtils.isEmpty(PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", ""))) {
            approves = false;
            getReport().setReadOnly(false);
        }
        else {
            approves = true;
            if (!getReport().isReadOnly()) {
                getReport().setReadOnly(true);
                getReport().setTaskCopliteClientData(getReport().getClient());
            }
        }
        return approves;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View getDivider() {
        // Returns a new line view on each call, because one view can only have one parent. It gets
        // horizontal margins of 12dp and 10dp of space above.
        View viewDevider = new View(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A height of 1dp replaces the MATCH_PARENT given to the constructor.
        lp.height = GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 1);
        lp.setMargins(
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 12),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 10),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 12),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0));
        viewDevider.setLayoutParams(lp);
        viewDevider.setBackgroundColor(getResources().getColor(R.color.rapport_report_divider));
        // Alpha 0.66 is applied only where ApiHelper reports view alpha is available; elsewhere
        // the line is drawn fully opaque.
        if (ApiHelper.HAS_ALPHA_AT_VIEW)
            viewDevider.setAlpha(0.66f);
        return viewDevider;
    }
}
