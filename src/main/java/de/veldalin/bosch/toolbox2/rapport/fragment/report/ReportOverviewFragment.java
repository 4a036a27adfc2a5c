/*
 * Builds a summary screen for one report, showing its client, task, approach, operations,
 * materials, notes, attached images and signatures, and lets the user edit each part or sign it.
 * onViewCreated first calls checkSignatures, which marks the report read-only once both the client
 * signature and the stored contractor signature exist. It then binds the views, fills each panel
 * from getReport(), and either hides the edit icons or wires them to open editing fragments.
 * putFragment sends those fragments to ReportOverviewActivity's stack, and
 * BottomPanelActivity.tabletSize chooses between phone and tablet fragments throughout. A client
 * signature comes back through onActivityResult on phones, or through setClientSignature, and both
 * then lock editing. The instance is retained, so the scroll position and the first-load flag
 * survive when the view is rebuilt.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.report;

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
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.TitleFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletCreateNewReportFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletDetailsApproachFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletDetailsMaterialsFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletDetailsOperationsFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletSignatureFragment;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.storage.DirectoryType;
import de.veldalin.bosch.toolbox2.rapport.util.storage.StorageUtils;
import de.veldalin.bosch.toolbox2.rapport.view.ImageFileBuilder;
import de.veldalin.bosch.toolbox2.util.ApiHelper;
import de.veldalin.bosch.toolbox2.util.GraphicsHelper;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Reads and changes the Report held by ReportBaseFragment. Several methods write to it as a side
 * effect, including its read-only flag, its author and its signature state.
 */
public class ReportOverviewFragment extends ReportBaseFragment {

    private static final String TAG = "ReportOverviewFragment";

    /**
     * Sent with startActivityForResult in requestClientSignature and matched again in
     * onActivityResult to pick out the signature result.
     */
    private static final int REQUEST_CODE_SIGNATURE = 1;
    /**
     * Static, so every instance shares it. newInstance sets it and the end of onViewCreated resets
     * it to false.
     */
    private static boolean intentShowSignatures;
    /**
     * Stays false only until the first onViewCreated. Because the instance is retained, any later
     * view rebuild finds it true and restores the saved scroll offset.
     */
    private boolean mAlreadyLoaded = false;
    /**
     * The flag goes into a static field and not into fragment arguments, so the value is shared
     * across instances and does not travel with this instance.
     */
    public static ReportOverviewFragment newInstance(boolean showSignatures) {
        intentShowSignatures = showSignatures;
        return new ReportOverviewFragment();
    }

    //<editor-fold desc="Life cycle">
    @Override
    protected void putFragment(TitleFragment fragment, int titleResId) {
        // Inside ReportOverviewActivity, the fragment and its resolved title go onto that
        // activity's own stack, using the tablet variant when BottomPanelActivity.tabletSize is
        // set. In any other host activity the base class handles it.
        FragmentActivity activity = getActivity();
        if (activity instanceof ReportOverviewActivity) {
            if (!BottomPanelActivity.tabletSize)
                ((ReportOverviewActivity)activity).addFragmentToStack(fragment, getString(titleResId));
            else
                ((ReportOverviewActivity)activity).addFragmentTabletToStack(fragment, getString(titleResId));
        } else super.putFragment(fragment, titleResId);
    }

    @Override
    public int getTitleResId() {
        // Tablets and phones show different title strings for the same screen.
        return BottomPanelActivity.tabletSize? R.string.report_sheet_tile_label: R.string.overview_title;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This check only runs when Java assertions are enabled. Other code in this class still
        // casts getActivity() to ReportOverviewActivity without checking.
        assert activity instanceof ReportOverviewActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only phones get the export menu. Tablets never call onCreateOptionsMenu for this
        // fragment.
        if (!BottomPanelActivity.tabletSize)
            setHasOptionsMenu(true);
        // Retaining the instance keeps mAlreadyLoaded and mScrollViewLastPosition across
        // configuration changes while the view hierarchy is inflated again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_layout_report_overview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v(TAG , "onViewCreated");

        // Must run before the panels are filled, because initClientPanel reads the read-only flag
        // and the stored client copy that checkSignatures sets.
        checkSignatures();

        Log.v(TAG, "report author" + getReport().getReportAuthor());

        findAllViews(view);

        // One shared params object for the dynamic title rows in the approach and material panels,
        // with 14dp left, 14dp top, 10dp right and no bottom margin.
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLP.setMargins(
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 14),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 14),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 10),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0));

        // Params for value rows placed under a title: same side margins, but no top margin, so a
        // value sits right under its title.
        LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLP.setMargins(
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 14),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 10),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0));

        // Params for image cards: only a 14dp top margin, so the cards stack with vertical gaps.
        LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageLP.setMargins(
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 14),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0));

        // These init methods find their containers through getView(). That already returns the
        // inflated view here, because onViewCreated runs after onCreateView has returned.
        initClientPanel();
        initTaskPanel();
        initApproachPanel(titleLP, textLP);
        initOperationsPanel(titleLP, textLP);
        initMaterialPanel(titleLP, textLP);

        initNotesPanel();
        // Measuring images go in before the other files, and both land in the same container, so
        // they appear first.
        initMeasuringFilesPanel(imageLP);
        initFilesPanel(imageLP);
        // Calls checkSignatures again and sets up the author field, the signature switch and the
        // visibility of the signature views.
        initSignaturesPanel();

        // The first creation only sets the flag. On each later rebuild, a posted runnable restores
        // the old scroll offset after layout, when the ScrollView can scroll to it.
        if (!mAlreadyLoaded)
            mAlreadyLoaded = true;
        else
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                // setScrollY is used when ApiHelper says it is available, and scrollTo(0, y)
                // otherwise. Both set the same vertical offset.
                if (ApiHelper.HAS_SET_SCROLL_Y_METHOD) {
                    mScrollView.setScrollY(mScrollViewLastPosition);
                } else {
                    mScrollView.scrollTo(0, mScrollViewLastPosition);
                }
            }
        });
        // Runs after the panels are filled. It either hides every edit icon, when the report is
        // signed, or attaches mClickListener to each one.
        initClickListener();

        // The flag is consumed here, so a later rebuild of the view sees false until newInstance
        // is called again.
        if (intentShowSignatures)
            intentShowSignatures = false;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the offset of the view being destroyed. The next onViewCreated posts it back once
        // mAlreadyLoaded is true.
        mScrollViewLastPosition = mScrollView.getScrollY();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.rapport_action_export){
            // The host activity is told to update the report data before ExportDataActivity
            // starts. The export activity receives only the report id, under the extra
            // "report_id". The cast assumes the host is ReportOverviewActivity.
            if(getActivity() != null) {
                ((ReportOverviewActivity) getActivity()).updateReportData();
                Intent startExport = new Intent(getActivity(), ExportDataActivity.class);
                startExport.putExtra("report_id", getReport().getId());
                startActivity(startExport);
            }
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult");

        // Only a successful signature request that carries data is handled here. Cancelled
        // results, other request codes and null data go to the superclass.
        if (requestCode == REQUEST_CODE_SIGNATURE && resultCode == FragmentActivity.RESULT_OK && data != null) {
            String newSignaturePath = data.getStringExtra("extra_signature_path");
            Log.v(TAG, "onActivityResult | newSignaturePath = " + newSignaturePath);
            // The new path is stored before checkSignatures runs, so the check sees the client
            // signature and can switch the report to read-only.
            getReport().setClientSignaturePath(newSignaturePath);

            // With both signatures present, the six edit icons are made INVISIBLE, which keeps
            // their space, and the author field and signature switch are disabled. The same steps
            // appear in setClientSignature.
            if (checkSignatures()){

                int[] viewsId = new int[] {
                        R.id.imageViewEditClient, R.id.imageViewEditTask,
                        R.id.imageViewEditApproach, R.id.imageViewEditOperations,
                        R.id.imageViewEditMaterials, R.id.imageViewEditNotes
                };

                for (int id : viewsId) {
                    getView().findViewById(id).setVisibility(View.INVISIBLE);
                }
                getView().findViewById(R.id.editText).setEnabled(false);
                getView().findViewById(R.id.checkBox).setEnabled(false);
            }
            // Copies whatever the author field holds, even empty text, into the report. Then both
            // signature blocks are redrawn from the current paths.
            getReport().setReportAuthor(authorName.getText().toString());
            showSignatures(true);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }
    //</editor-fold>

    private ScrollView mScrollView;
    /**
     * Vertical scroll offset saved in onDestroyView and re-applied on the next view creation of
     * this retained instance.
     */
    private int mScrollViewLastPosition;

    // client
    TextView name;
    TextView branch;
    TextView companyName;
    TextView contactPerson;
    TextView address;
    TextView phoneNumber;
    TextView email;
    TextView fax;
    // task views
    TextView taskTitle;
    TextView taskDate;
    TextView taskAssignmentNo;
    TextView taskState;

    TextView approachTotal;
    // operations
    TextView operationsStartWork;
    TextView operationsTotalHours;
    TextView operationsBreakTime;
    // notes
    TextView noteText;

    // signatures
    EditText authorName;
    SwitchCompat addSign;
    Button contractorBtn;
    Button clientBtn;
    ImageView contractorSignatureImage;
    ImageView clientSignatureImage;
    private TextView contractorSignatureText;
    private TextView clientSignatureText;

    /**
     * Caption views for the client, task, approach and operations rows. Each caption is hidden
     * together with its value when the value is missing.
     */
    TextView addressTitle,companyNameTitle,contactPersonTitle,branchTitle,phoneNumberTitle,emailTitle,faxTitle,taskBlockTitle,
            taskNameTitle, taskDateTitle, taskAssignmentNoTitle,taskStateTitle,approachTotalTitle,operationsStartWorkTitle,
            operationsTotalHoursTitle,operationsBreakTimeTitle;

    /**
     * Thin separator views that are hidden together with the row they belong to.
     */
    View companyNameDivider, contactPersonDivider, branchDivider, phoneNumberDivider, emailDivider, faxDivider, approachDivider,
            startWorkDivider, totalTimeDivider, breakTimeDivider;
    View addressDivider, taskDateDivider;
    View taskAssignmentNoDivider;
    View taskStateDivider;


    /**
     * Binds every static view in the inflated layout, sets the client captions' text and colour,
     * widens the switch's left padding and attaches the two signature button listeners. It must
     * run before any init method, because they use these fields.
     */
    private void findAllViews(View view) {

        // Resolved once and applied to all seven client captions below.
        final int titleColor = ContextCompat.getColor(getActivity(), R.color.rapport_report_overview_title_color);

        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // clients

        name = ((TextView) view.findViewById(R.id.tv_client_name_prename));

        addressTitle=(TextView)view.findViewById(R.id.tv_address_title);
        addressTitle.setText(R.string.address_label);
        addressTitle.setTextColor(titleColor);
        address = (TextView)view.findViewById(R.id.tv_addres_address);
        addressDivider=(View) view.findViewById(R.id.dv_addres_address);

        companyNameTitle=(TextView)view.findViewById(R.id.tv_company_name_title);
        companyNameTitle.setText(R.string.client_company_name_title);
        companyNameTitle.setTextColor(titleColor);
        companyName = (TextView)view.findViewById(R.id.tv_company_name);
        companyNameDivider=(View) view.findViewById(R.id.dv_company_name);

        contactPersonTitle=(TextView)view.findViewById(R.id.tv_contact_person_title);
        contactPersonTitle.setText(R.string.client_contact_person_title);
        contactPersonTitle.setTextColor(titleColor);
        contactPerson = (TextView)view.findViewById(R.id.tv_contact_person);
        contactPersonDivider=(View) view.findViewById(R.id.dv_contact_person);

        branchTitle=(TextView)view.findViewById(R.id.tv_branch_title);
        branchTitle.setText(R.string.client_branch_title);
        branchTitle.setTextColor(titleColor);
        branch = (TextView)view.findViewById(R.id.tv_branch);
        branchDivider=(View) view.findViewById(R.id.dv_branch);

        phoneNumberTitle=(TextView)view.findViewById(R.id.tv_phone_title);
        phoneNumberTitle.setText(R.string.client_contact_phone_title);
        phoneNumberTitle.setTextColor(titleColor);
        phoneNumber = (TextView)view.findViewById(R.id.tv_phone);
        phoneNumberDivider=(View) view.findViewById(R.id.dv_phone);

        emailTitle=(TextView)view.findViewById(R.id.tv_mail_title);
        emailTitle.setText(R.string.client_contact_email_title);
        emailTitle.setTextColor(titleColor);
        email = (TextView)view.findViewById(R.id.tv_mail);
        emailDivider=(View) view.findViewById(R.id.dv_mail);

        faxTitle=(TextView)view.findViewById(R.id.tv_fax_title);
        faxTitle.setText(R.string.client_contact_fax_title);
        faxTitle.setTextColor(titleColor);
        fax = (TextView)view.findViewById(R.id.tv_fax);
        faxDivider=(View) view.findViewById(R.id.dv_fax);

        // task views
        taskBlockTitle = (TextView)view.findViewById(R.id.textView2);
        // Among the task captions, only the section header gets its text set in code; the other
        // task captions keep the text from the layout.
        taskBlockTitle.setText(R.string.task_section_header);

        taskNameTitle = (TextView)view.findViewById(R.id.tv_task_name_title);
        taskTitle = (TextView)view.findViewById(R.id.tv_task_name);

        taskDateDivider = (View) view.findViewById(R.id.dv_task_date);
        taskDateTitle = (TextView)view.findViewById(R.id.tv_task_date_title);
        taskDate = (TextView)view.findViewById(R.id.tv_task_date);

        taskAssignmentNoDivider = (View) view.findViewById(R.id.dv_assignment_no);
        taskAssignmentNoTitle = (TextView)view.findViewById(R.id.tv_assignment_no_title);
        taskAssignmentNo = (TextView)view.findViewById(R.id.tv_assignment_no);

        taskStateDivider = (View) view.findViewById(R.id.dv_task_state);
        taskStateTitle = (TextView)view.findViewById(R.id.tv_task_state_title);
        taskState = (TextView)view.findViewById(R.id.tv_task_state);

        // Approach
        approachTotalTitle = (TextView) view.findViewById(R.id.tv_approach_total_title);
        approachTotal = (TextView) view.findViewById(R.id.tv_approach_total);

        approachDivider = (View) view.findViewById(R.id.view_approach_divider);
        // operations
        operationsStartWorkTitle = (TextView) view.findViewById(R.id.tv_operations_start_work_title);
        operationsStartWork = (TextView) view.findViewById(R.id.tv_operations_start_work);

        // The operations dividers reuse ids named after task state, numbered 1 to 3 for start
        // time, total time and break time.
        startWorkDivider = (View) view.findViewById(R.id.dv_task_state1);
        totalTimeDivider = (View) view.findViewById(R.id.dv_task_state2);
        breakTimeDivider = (View) view.findViewById(R.id.dv_task_state3);

        operationsTotalHoursTitle = (TextView) view.findViewById(R.id.tv_operations_total_hours_title);
        operationsTotalHours = (TextView) view.findViewById(R.id.tv_operations_total_hours);
        operationsBreakTimeTitle = (TextView) view.findViewById(R.id.tv_operations_break_time_title);
        operationsBreakTime = (TextView) view.findViewById(R.id.tv_operations_break_time);
        // notes
        noteText = (TextView) view.findViewById(R.id.tv_note_text);
        // signatures
        authorName = (EditText) view.findViewById(R.id.editText);

        addSign=(SwitchCompat)view.findViewById(R.id.checkBox);
        contractorBtn = (Button) view.findViewById(R.id.button_contractor_sign);
        clientBtn = (Button) view.findViewById(R.id.button_client_sign);
        contractorSignatureImage = (ImageView) view.findViewById(R.id.contractor_sign_image);
        contractorSignatureText = (TextView) view.findViewById(R.id.contractor_sign_text);
        clientSignatureImage = (ImageView) view.findViewById(R.id.client_sign_image);
        clientSignatureText = (TextView) view.findViewById(R.id.client_sign_text);

        // Converts 10dp to pixels, rounding to nearest, and adds it to the existing left padding.
        // At density 2.0 that is (int)(20 + 0.5) = 20 extra pixels. The switch is freshly inflated
        // on each view creation, so the padding does not pile up across rebuilds.
        float scale = getResources().getDisplayMetrics().density;
        int newLen5 = addSign.getPaddingLeft() + (int)(10.0f * scale + 0.5f);
        addSign.setPadding(newLen5, addSign.getPaddingTop(), addSign.getPaddingRight(), addSign.getPaddingBottom());

        // Opens the contractor signature editor. On phones it goes through putFragment as a
        // SignatureFragment. On tablets the shared header icon is set to confirm, and a
        // TabletSignatureFragment is put into the right-hand container.
        contractorBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!BottomPanelActivity.tabletSize) {
                    SettingsBaseFragment fragment = new SignatureFragment();
                    putFragment(fragment, fragment.getTitleResId());
                }else {
                    TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                    TabletSignatureFragment fr = new TabletSignatureFragment();
                    Fragments.addToStack(getActivity(), fr, getString(fr.getTitleResId()), R.id.rightContainerRapport);
                }
            }
        });

        // On tablets the shared header icon is switched to confirm before the signature warning
        // dialog appears.
        clientBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BottomPanelActivity.tabletSize)
                    TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                requestClientSignature();
            }
        });
    }

    /**
     * Shows a warning dialog and, once the user confirms, starts client signature capture with a
     * new target file path.
     */
    private void requestClientSignature() {
        // the dialog shows only the last bullet point of the help text
        String messageTitle = getString(R.string.rapport_help_item4_4);
        // The token is 11 characters long. If it is missing, lastIndexOf returns -1 and the
        // substring starts at index 10, cutting off the first ten characters of the text.
        String token = "__bullet__ ";
        int indexLastToken = messageTitle.lastIndexOf(token);
        messageTitle = messageTitle.substring(indexLastToken + token.length());

        // The int argument is 1 on tablets and 0 otherwise, taken from ToolboxApplication. The
        // negative listener does nothing, so dismissing the dialog only closes it.
        NotificationDialogFragment.showOne(getActivity(), messageTitle,(ToolboxApplication.getInstance().isTablet()? 1 : 0) , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each confirmation makes a new file name from the current time in milliseconds
                // plus ".png" in the signatures storage directory. Earlier signature files are
                // left as they are.
                String signaturePath = StorageUtils.getFilePath(getActivity(), DirectoryType.STORAGE_TYPE_SIGNATURES, Long.toString(System.currentTimeMillis()) + ".png");
                // On tablets the path goes to TabletSignatureFragment in the right-hand container,
                // and no activity result follows. On phones CreateSignatureActivity is started,
                // and its result arrives in onActivityResult under REQUEST_CODE_SIGNATURE.
                if (BottomPanelActivity.tabletSize) {
                    TabletSignatureFragment fr = TabletSignatureFragment.newInstance(signaturePath);
                    Fragments.addToStack(getActivity(), fr, getString(fr.getTitleResId()), R.id.rightContainerRapport);
                } else
                    startActivityForResult(CreateSignatureActivity.createIntent(getActivity(), signaturePath), REQUEST_CODE_SIGNATURE);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, "signature_warning");
    }

    /**
     * With show true, each signature independently shows either its sign button, when no path is
     * stored, or its image plus a label. The contractor path comes from preferences and the client
     * path from the report. With show false, all six signature views are hidden.
     */
    private void showSignatures(boolean show) {
        Log.v(TAG, "showSignatures: " + show);
        if (show) {
            String contractorSignaturePath = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", "");
            if (TextUtils.isEmpty(contractorSignaturePath)) {
                Log.v(TAG, "PreferenceKeys.OWNER_SIGNATURE_IMAGE_PATH: empty");
                contractorBtn.setVisibility(View.VISIBLE);

                contractorSignatureImage.setVisibility(View.GONE);
                contractorSignatureText.setVisibility(View.GONE);
            } else {
                Log.v(TAG, "PreferenceKeys.OWNER_SIGNATURE_IMAGE_PATH: " + contractorSignaturePath);
                contractorBtn.setVisibility(View.GONE);
                contractorSignatureImage.setVisibility(View.VISIBLE);
                // The preference value is parsed as a URI and given straight to the ImageView.
                contractorSignatureImage.setImageURI(Uri.parse(contractorSignaturePath));
                contractorSignatureText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(getReport().getClientSignaturePath())) {
                clientBtn.setVisibility(View.VISIBLE);

                clientSignatureImage.setVisibility(View.GONE);
                clientSignatureText.setVisibility(View.GONE);
            } else {
                Log.v(TAG, "ClientSignaturePath(): " + getReport().getClientSignaturePath());
                clientBtn.setVisibility(View.GONE);
                clientSignatureImage.setVisibility(View.VISIBLE);
                clientSignatureText.setVisibility(View.VISIBLE);
                clientSignatureImage.setImageURI(Uri.parse(getReport().getClientSignaturePath()));

            }
            // A read-only report shows the author saved on it, so a signed report keeps its name.
            // An editable report shows the name currently stored in preferences.
            String authorS;
            if (getReport().isReadOnly())
                authorS = getReport().getReportAuthor();
            else
                authorS = getAuthorNameFromPreferences();

            String mContractorSignText = getString(R.string.contractor_signature_label);
            // The generic label stays only when no non-empty author string is available.
            if (!TextUtils.isEmpty(authorS))
                mContractorSignText = authorS;
            contractorSignatureText.setText(mContractorSignText);

            // If the report or its client is null, or the display name is empty, the client label
            // keeps whatever text it already had.
            if (getReport() != null && getReport().getClient() != null && !TextUtils.isEmpty(getReport().getClient().getDisplayName()))
                clientSignatureText.setText(getReport().getClient().getDisplayName());
        } else {
            contractorBtn.setVisibility(View.GONE);
            clientBtn.setVisibility(View.GONE);

            contractorSignatureImage.setVisibility(View.GONE);
            contractorSignatureText.setVisibility(View.GONE);
            clientSignatureImage.setVisibility(View.GONE);
            clientSignatureText.setVisibility(View.GONE);
        }
    }

    /**
     * When the report counts as signed, the edit icons become INVISIBLE, so they keep their space
     * and stop taking taps, and the author field is disabled. Otherwise each icon gets
     * mClickListener and the field is enabled. The signature switch is handled separately in
     * initSignaturesPanel.
     */
    public void initClickListener() {

        int[] viewsId = new int[]{
                R.id.imageViewEditClient, R.id.imageViewEditTask,
                R.id.imageViewEditApproach, R.id.imageViewEditOperations,
                R.id.imageViewEditMaterials, R.id.imageViewEditNotes
        };
        if (checkSignatures()) {

            for (int id : viewsId) {
                getView().findViewById(id).setVisibility(View.INVISIBLE);
            }

            getView().findViewById(R.id.editText).setEnabled(false);

          } else {
            for (int id : viewsId) {
                getView().findViewById(id).setOnClickListener(mClickListener);
            }

            getView().findViewById(R.id.editText).setEnabled(true);

        }

    }

    /**
     * Maps each edit icon to the fragment that edits that part of the report. Each fragment is
     * passed "extra_existing_client_id" = true through ReportFragmentsBuilder and then pushed with
     * putFragment.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ReportBaseFragment fragment = null;
            // Stays 0 for the client case, where the fragment's own title is used below.
            int titleResId = 0;

            switch (v.getId()) {
                case R.id.imageViewEditClient:
                    // This branch checks the static header for null rather than checking
                    // tabletSize, so it only updates the header when the tablet activity has set
                    // it.
                    if(TabletRapportMainActivity.mContainerTwoTitle != null) {
                        TabletRapportMainActivity.mContainerTwoTitle.setText(getString(R.string.enter_client_data_title));
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                    }
                    fragment = EditClientInfoFragment.newInstance();

                    break;
                case R.id.imageViewEditTask:
                    titleResId = R.string.enter_task_infromation_hint;
                    // Task, approach, operations and materials each pick a tablet or a phone
                    // fragment class by tabletSize. On tablets they also set the shared header
                    // icon to confirm.
                    if (BottomPanelActivity.tabletSize) {
                        fragment = TabletCreateNewReportFragment.newInstance(titleResId);
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                    } else
                        fragment = CreateNewReportFragment.newInstance(titleResId);
                    break;
                case R.id.imageViewEditApproach:
                    titleResId = R.string.approach_tab;
                    if (BottomPanelActivity.tabletSize) {
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                        fragment = TabletDetailsApproachFragment.newInstance(true);
                    }else
                        fragment = DetailsApproachFragment.newInstance(true);
                    break;
                case R.id.imageViewEditOperations:
                    titleResId = R.string.opeartions_tab;
                    if (BottomPanelActivity.tabletSize) {
                        fragment = TabletDetailsOperationsFragment.newInstance(true);
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                    }else
                        fragment = DetailsOperationsFragment.newInstance(true);
                    break;
                case R.id.imageViewEditMaterials:
                    titleResId = R.string.material_tab;
                    if (BottomPanelActivity.tabletSize){
                        fragment = TabletDetailsMaterialsFragment.newInstance(true);
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                    }
                    else
                        fragment = DetailsMaterialsFragment.newInstance(true);
                    break;
                case R.id.imageViewEditNotes:
                    titleResId = R.string.add_notes_and_files_title;
                    // The same notes fragment is used on both form factors, and only the header
                    // icon changes on tablets.
                    fragment = AndNotesFiles.newInstance();
                    if (BottomPanelActivity.tabletSize)
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                    break;
            }
            // A click from any view id not listed above leaves fragment null, so nothing is
            // opened.
            if (fragment != null) {

                if (titleResId == 0) {
                    titleResId = fragment.getTitleResId();
                }

                ReportFragmentsBuilder b = new ReportFragmentsBuilder(fragment);
                b.add("extra_existing_client_id", true);
                fragment = b.build();

                putFragment(fragment, titleResId);
            }
        }
    };


    /**
     * Toggles one operation's description view between collapsed and expanded, swapping the
     * toggle's label and its right-hand arrow to match.
     */
    private class ExpandClickListener implements View.OnClickListener {

        private final View mExpandView;
        private final TextView mExpandTextView;
        private final Drawable expandDrawable;
        private final Drawable collapseDrawable;
        /**
         * Created on the first click, not in the constructor, and then reused for every later
         * toggle of the same view.
         */
        private ExpandAnimator mExpandAnimator;

        private ExpandClickListener(View expandView, TextView expandTextView) {
            assert expandView != null;
            assert expandTextView != null;

            mExpandView = expandView;
            mExpandTextView = expandTextView;
            // Both arrows are loaded once per listener. The down arrow marks the collapsed state
            // and the up arrow the expanded state.
            expandDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.selector_vector_arrow_down_blue);
            collapseDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.selector_vector_arrow_up_blue);
        }

        @Override
        public void onClick(View v) {
            if(mExpandAnimator == null){
                mExpandAnimator = new CustomExpand(mExpandView, AnimationHelper.DURATION_MEDIUM);
            }

            // WRAP_CONTENT (-2), MATCH_PARENT (-1) and 0 all pass this test, so the view gets a
            // real measured height before the animator runs.
            if(mExpandView.getLayoutParams().height <= 0){
                AnimationHelper.setHeightForWrapContent(getActivity(), mExpandView);
            }

            // A GONE description counts as collapsed: the label changes to "hide", the up arrow is
            // shown, and it expands. Any other visibility makes it collapse.
            if(mExpandView.getVisibility() == View.GONE){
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

    /**
     * The report becomes read-only only when the report's client signature path and the contractor
     * path in preferences are both non-empty. If either is empty, read-only is cleared again, so
     * removing a signature unlocks the report. This runs on every call and changes the report as a
     * side effect.
     */
    private boolean checkSignatures() {    // signatures
        Log.v(TAG, "checkSignatures | report id = " + getReport().getId());
        if (!TextUtils.isEmpty(getReport().getClientSignaturePath()) && !TextUtils.isEmpty(PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", ""))) {
            // The client is stored in the task copy only when the report switches from editable to
            // read-only. Repeated checks on a report that is already read-only keep what was
            // stored first.
            if (!getReport().isReadOnly()){
                getReport().setReadOnly(true);
                getReport().setTaskCopliteClientData(getReport().getClient());
            }
            return true;
        } else {
            getReport().setReadOnly(false);
            return false;
       }
    }

    /**
     * A read-only report shows the client stored by checkSignatures, and an editable one shows the
     * live client. If the chosen client is null, every client view keeps its layout defaults.
     */
    private void initClientPanel() {
        Client client;
        Report report = getReport();
        if (report.isReadOnly()) {
            Log.v(TAG, "checkSignatures() = true");
            client = report.getTaskCopliteClientData();
            Log.v(TAG, "client name getTaskCopliteClientData " + (client != null ? client.getDisplayName() : null));
        }
         else {
            Log.v(TAG, "checkSignatures() = false");
            client = report.getClient();
        }

        if (client != null) {
            name.setText(client.getDisplayName());

            // Each optional field follows the same rule: if the value is null or exactly "", its
            // caption, value and divider are all hidden. Text made only of spaces still counts as
            // present and is shown.
            if (client.getAddress() != null && ! client.getAddress().equals("")) {
                address.setText(client.getAddress());
            } else {
                addressTitle.setVisibility(View.GONE);
                address.setVisibility(View.GONE);
                addressDivider.setVisibility(View.GONE);
            }

            if (client.getPhoneNumber() != null && ! client.getPhoneNumber().equals("")) {
                phoneNumber.setText(client.getPhoneNumber());
            } else {
                phoneNumberTitle.setVisibility(View.GONE);
                phoneNumber.setVisibility(View.GONE);
                phoneNumberDivider.setVisibility(View.GONE);

            }

            if (client.getEmail() != null && ! client.getEmail().equals("")) {
                email.setText(client.getEmail());
            } else {
                emailTitle.setVisibility(View.GONE);
                email.setVisibility(View.GONE);
                emailDivider.setVisibility(View.GONE);
            }

            if (client.getFax() != null && ! client.getFax().equals(""))  {
                fax.setText(client.getFax());
            } else {
                faxTitle.setVisibility(View.GONE);
                fax.setVisibility(View.GONE);
                faxDivider.setVisibility(View.GONE);

            }

            if (client.getBranch() != null && ! client.getBranch().equals("")) {
                branch.setText(client.getBranch());
            } else {
                branchTitle.setVisibility(View.GONE);
                branch.setVisibility(View.GONE);
                branchDivider.setVisibility(View.GONE);

            }

            if (client.getCompanyName() != null && ! client.getCompanyName().equals("")) {
                companyName.setText(client.getCompanyName());
            } else {
                companyNameTitle.setVisibility(View.GONE);
                companyName.setVisibility(View.GONE);
                companyNameDivider.setVisibility(View.GONE);
            }

            if (client.getContactPerson() != null && ! client.getContactPerson().equals(""))
                contactPerson.setText(client.getContactPerson());
            else {
                contactPersonTitle.setVisibility(View.GONE);
                contactPerson.setVisibility(View.GONE);
                contactPersonDivider.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills the task rows from the report. The title, date and assignment number hide their
     * caption and value when missing, but their dividers stay visible. The state row is always
     * shown.
     */
    private void initTaskPanel() {
        // work task

        if (getReport().getTaskTitle() != null && !getReport().getTaskTitle().equals("")) {
            taskTitle.setText(getReport().getTaskTitle());
        } else {
            taskNameTitle.setVisibility(View.GONE);
            taskTitle.setVisibility(View.GONE);
        }

        if (getReport().getTaskDate() != null) {
            // The pattern gives a two-digit day and month and a four-digit year separated by dots,
            // formatted with the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            taskDate.setText(format.format(getReport().getTaskDate()));
        } else {
            taskDateTitle.setVisibility(View.GONE);
            taskDate.setVisibility(View.GONE);
        }

        if (getReport().getAssignmentNumber() != null && !getReport().getAssignmentNumber().equals("")) {
            taskAssignmentNo.setText(getReport().getAssignmentNumber());
        } else {
            taskAssignmentNoTitle.setVisibility(View.GONE);
            taskAssignmentNo.setVisibility(View.GONE);
        }

        // Any state that is not open is shown as complete.
        if (getReport().isTaskStateOpen()) {
            taskState.setText(R.string.task_state_open_value);
        } else {
            taskState.setText(R.string.task_state_complete_value);
        }

    }

    /**
     * For each approach without a flat charge, adds a caption and a line of time and distance, and
     * adds them to the totals. An approach with a flat charge shows only that text and counts
     * toward neither total. A null or empty list hides the total row.
     */
    private void initApproachPanel(LinearLayout.LayoutParams titleLP, LinearLayout.LayoutParams textLP) {
        List<Approach> approachList = getReport().getApproaches();

        if (approachList != null && approachList.size() != 0) {

            LinearLayout llps = (LinearLayout)getView().findViewById(R.id.ll_approach_block);

            long aproachHours = 0;
            long aproachHoursMinutes = 0;
            float aproachDistance = 0;

            for (Approach ap : approachList) {
                TextView temp;
                if (TextUtils.isEmpty(ap.getFlatCharge())) {
                    temp = new TextView(getActivity());
                    temp.setLayoutParams(titleLP);
                    temp.setText(ap.getDescription());
                    temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    temp.setTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_report_overview_title_color));
                    llps.addView(temp);

                    float dis = ap.getDistance();
                    // Locale.ENGLISH fixes a dot as the decimal mark with two decimals, so 12.5
                    // becomes "12.50".
                    String dist = String.format(Locale.ENGLISH, "%.2f", dis);
                    temp = new TextView(getActivity());
                    temp.setLayoutParams(textLP);
                    StringBuilder sb = new StringBuilder();
                    sb.append(ap.getTimeInterval().toString()).append(" ").append(getResources().getString(R.string.abbrev_hour));
                    sb.append(" > ").append(dist).append(" ").append(getResources().getString(R.string.kilometer_unit));
                    temp.setText(sb.toString());
                    temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    temp.setTypeface(null, Typeface.BOLD);
                    temp.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    // Hours and minutes are summed separately and only normalised after the loop.
                    aproachHours += ap.getTimeInterval().getHours();
                    aproachHoursMinutes += ap.getTimeInterval().getMinutes();
                    aproachDistance += dis;
                } else {
                    temp = new TextView(getActivity());
                    temp.setLayoutParams(titleLP);
                    temp.setText(ap.getFlatCharge());
                    temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                // For a timed approach this adds the value line after the caption added above. For
                // a flat charge it adds the single flat-charge line. Either way a divider follows.
                llps.addView(temp);
                llps.addView(getDivider());
            }
            // The list is non-empty on this path, so at least one divider was added. This removes
            // the one after the last entry.
            llps.removeViewAt(llps.getChildCount() - 1);

            // Carries whole hours out of the minute sum. For 1:45 and 0:30, hours = 1 and minutes
            // = 75, which becomes 2 hours 15 minutes and shows as "02:15".
            aproachHours += aproachHoursMinutes / 60;
            aproachHoursMinutes %= 60;

            String text_aproach = String.format("%02d:%02d", aproachHours, aproachHoursMinutes);
            text_aproach += " " + getString(R.string.abbrev_hour);
            text_aproach += " > " + String.format(Locale.ENGLISH, "%.2f", aproachDistance);
            text_aproach += " " + getString(R.string.kilometer_unit);
            approachTotal.setText(text_aproach);
        } else {
            approachTotalTitle.setVisibility(View.GONE);
            approachTotal.setVisibility(View.GONE);
            approachDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the start time when set, then one inflated row per operation with its title, time and
     * an optional expandable description. Totals are summed the same way as for approaches. A null
     * or empty list hides every summary row and its divider.
     */
    private void initOperationsPanel(LinearLayout.LayoutParams titleLP, LinearLayout.LayoutParams textLP) {

        List<Operation> operations = getReport().getOperations();

        if (operations != null && operations.size() != 0) {
            if (getReport().getTaskTime() != null) {
                operationsStartWork.setVisibility(View.VISIBLE);
                operationsStartWorkTitle.setVisibility(View.VISIBLE);
                startWorkDivider.setVisibility(View.VISIBLE);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                operationsStartWork.setText(format.format(getReport().getTaskTime()));
            } else {
                operationsStartWork.setVisibility(View.GONE);
                operationsStartWorkTitle.setVisibility(View.GONE);
                startWorkDivider.setVisibility(View.GONE);
            }

            long operations_hours = 0;
            long operations_minutes = 0;

            LinearLayout llos = (LinearLayout)getView().findViewById(R.id.ll_operations_block);
            boolean descriptionVisible;
            TextView desc;
            RelativeLayout operationsRL;
            TextView operationTitle;
            TextView operationTime;
            TextView operationExpand;
            for (Operation ot : operations) {
                descriptionVisible = false;
                // The row is inflated with no parent, so root layout params from the XML are not
                // applied when it is added to the container.
                operationsRL = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rapport_overview_item_operation, null);
                operationTitle = (TextView) operationsRL.findViewById(R.id.textViewOperationTitle);
                operationTime = (TextView) operationsRL.findViewById(R.id.textViewOperationTime);
                desc = (TextView) operationsRL.findViewById(R.id.textViewDescription);
                operationExpand = (TextView) operationsRL.findViewById(R.id.textViewExpand);

                operationTitle.setText(ot.getOperationTitle());
                operationTime.setText(new StringBuilder()
                        .append(ot.getTimeInterval().toString()).append(" ")
                        .append(getString(R.string.abbrev_hour)).toString());
                operationTime.setTypeface(null, Typeface.BOLD);
                operationTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

                // The description is built as HTML. With description "X" and two workers, it
                // becomes X, two line breaks, then position 1, name 1, two breaks, position 2,
                // name 2. Positions are grey and names black.
                StringBuilder text = new StringBuilder();
                if (!TextUtils.isEmpty(ot.getDescription())) {
                    descriptionVisible = true;
                    text.append(ot.getDescription());
                }

                // Adds a blank line between the description and the worker list only when both are
                // present.
                if (descriptionVisible && ot.getWorkers() != null && ot.getWorkers().size() > 0) {
                    text.append("<br/>");
                }

                for (int i = 0, count = ot.getWorkers() != null ? ot.getWorkers().size() : 0; i < count; i++) {
                    descriptionVisible = true;
                    Worker w = ot.getWorkers().get(i);

                    text.append("<br/>");
                    text.append("<font color=#a5a6a7>").append(w.getPosition()).append("</font>").append("<br/>");
                    text.append("<font color=#000000>").append(w.getName()).append("</font>");

                    if (i < (ot.getWorkers().size() - 1)) {
                        text.append("<br/>");
                    }
                }

                // The expand toggle is shown only when there is a description or at least one
                // worker. It gets its own ExpandClickListener bound to this row's description
                // view.
                if (descriptionVisible) {
                    desc.setText(Html.fromHtml(text.toString()));
                    operationExpand.setOnClickListener(new ExpandClickListener(desc, operationExpand));
                } else {
                    operationExpand.setVisibility(View.GONE);
                }

                llos.addView(operationsRL);
                // Unlike the approach panel, a divider follows every operation, including the last
                // one.
                llos.addView(getDivider());
                operations_hours += ot.getTimeInterval().getHours();
                operations_minutes += ot.getTimeInterval().getMinutes();
            }
            // Same carry as for approaches. For example, 90 minutes in total adds 1 hour and
            // leaves 30 minutes.
            operations_hours += operations_minutes / 60;
            operations_minutes %= 60;
            operationsTotalHours.setText(String.format("%02d", operations_hours) + ":" +
                    String.format("%02d", operations_minutes) + " " + getResources().getString(R.string.abbrev_hour));
            // Break time is read from the report's interval as it is. Its minutes are not
            // normalised, and getBreakTimeInterval must not return null here.
            operationsBreakTime.setText(String.format("%02d", getReport().getBreakTimeInterval().getHours()) + ":" +
                    String.format("%02d", getReport().getBreakTimeInterval().getMinutes()) + " " + getResources().getString(R.string.abbrev_hour));

        } else {
            operationsStartWorkTitle.setVisibility(View.GONE);
            operationsStartWork.setVisibility(View.GONE);
            operationsTotalHoursTitle.setVisibility(View.GONE);
            operationsTotalHours.setVisibility(View.GONE);
            operationsBreakTimeTitle.setVisibility(View.GONE);
            operationsBreakTime.setVisibility(View.GONE);

            startWorkDivider.setVisibility(View.GONE);
            totalTimeDivider.setVisibility(View.GONE);
            breakTimeDivider.setVisibility(View.GONE);

        }
    }

    /**
     * Adds a caption and a bold amount line per material. A null or empty list adds nothing and
     * hides nothing.
     */
    private void initMaterialPanel(LinearLayout.LayoutParams titleLP, LinearLayout.LayoutParams textLP) {
        List<Material> materials = getReport().getMaterials();

        if (materials != null && materials.size() != 0) {
            LinearLayout llms = (LinearLayout)getView().findViewById(R.id.ll_materials_block);

            for (Material m : materials) {
                // If the block starts with zero or one child, the first material gets no divider
                // and every later material gets one before its caption.
                if (llms.getChildCount() > 1) {
                    llms.addView(getDivider());
                }
                TextView temp = new TextView(getActivity());
                temp.setLayoutParams(titleLP);
                temp.setTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_report_overview_title_color));
                temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                temp.setText(m.getMaterialTitle());

                TextView temp2 = new TextView(getActivity());
                temp2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                StringBuilder sb = new StringBuilder();
                // Locale.ENGLISH fixes a dot and two decimals, so an amount of 2.5 shows as "2.50"
                // followed by a space and the unit.
                sb.append(String.format(Locale.ENGLISH, "%.02f", m.getAmong())).append(" ").append(m.getUnit());
                temp2.setText(sb.toString());
                temp2.setLayoutParams(textLP);
                temp2.setTypeface(null, Typeface.BOLD);
                temp2.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                llms.addView(temp);
                llms.addView(temp2);
            }
        }
    }

    private void initNotesPanel() {
        // A null or exactly empty note hides the note text. Any other note is shown as plain text.
        if (getReport().getNote() != null && ! getReport().getNote().equals("")) {
            noteText.setText(getReport().getNote());
        } else
            noteText.setVisibility(View.GONE);
    }

    /**
     * Appends one card per file to the notes block, in list order, using the image layout params.
     * The list must not be null, because the for-each loop would throw.
     */
    private void initAbstractFilesPanel(LinearLayout.LayoutParams imageLP, List<? extends File> fileList) {
        LinearLayout llpf = (LinearLayout)getView().findViewById(R.id.ll_notes_block);
        ImageFileBuilder builder = ImageFileBuilder.newClassicBuilder(
                getActivity(), getLayoutInflater(null));
        for (File file : fileList) {
            View card = builder.buildImageFile(file.getFilePath(), llpf);
            card.setLayoutParams(imageLP);
            llpf.addView(card);
        }
    }

    private void initMeasuringFilesPanel(LinearLayout.LayoutParams imageLP) {
        initAbstractFilesPanel(imageLP, getReport().getMeasuringCameraFileList());
    }

    private void initFilesPanel(LinearLayout.LayoutParams imageLP) {
        initAbstractFilesPanel(imageLP, getReport().getFiles());
    }

    /**
     * A signed report shows the author saved on the report, and an unsigned one shows the name
     * stored in preferences. The listener is added after setText, so setting the initial text does
     * not write back.
     */
    private void initSignaturesPanel() {
        if (checkSignatures()) {
            authorName.setText(getReport().getReportAuthor());
        } else {
            authorName.setText(getAuthorNameFromPreferences());
        }
        authorName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the field keeps the last author in both the
                // report and preferences. Any non-empty edit updates both at once.
                if (!TextUtils.isEmpty(s)) {
                    getReport().setReportAuthor(s.toString());
                    PreferenceConnector.writeString(getActivity(), "KEY_REPORT_AUTHOR_NAME", s.toString());

                }
            }
        });

        // Once a client signature exists, the switch is forced on and disabled, and no change
        // listener is attached.
        if (!TextUtils.isEmpty(getReport().getClientSignaturePath())) {
            addSign.setChecked(true);
            addSign.setEnabled(false);
        } else {
            // Without a client signature, the switch reflects the report's saved signature state.
            // Toggling it saves that state and shows or hides the signature blocks.
            addSign.setChecked(getReport().isSignaturesEnable());
            addSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getReport().setSignaturesState(isChecked);
                    showSignatures(isChecked);
                    if (isChecked) {
                        // Posted so the scroll to the bottom happens after the newly shown
                        // signature views have been laid out.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                }
            });
        }
        // The signature views are shown according to the report's saved signature state, not the
        // switch's checked state.
        showSignatures(getReport().isSignaturesEnable());
    }

    private String getAuthorNameFromPreferences() {
       // Returns "" when no author name has been stored yet.
       return PreferenceConnector.readString(getActivity(), "KEY_REPORT_AUTHOR_NAME", "");
    }

    /**
     * Makes a 1dp-high line with the horizontal activity margin on both sides and a 10dp top
     * margin. It is drawn at 66% opacity when ApiHelper reports that view alpha is supported.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View getDivider() {
        View temp = new View(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.height = GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 1);
        lp.setMargins(
                getActivity().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 10),
                getActivity().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                GraphicsHelper.getPixelsFromDp(getActivity().getResources(), 0));
        temp.setLayoutParams(lp);
        temp.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.rapport_report_divider));
        if (ApiHelper.HAS_ALPHA_AT_VIEW) {
            temp.setAlpha(0.66f);
        }
        return temp;
    }

    /**
     * Repeats the locking and refresh that follow a signature result in onActivityResult, but does
     * not store a new path. It relies on the client signature path already being set on the report
     * before it is called.
     */
    public void setClientSignature(){
        if (checkSignatures()) {

            int[] viewsId = new int[]{
                    R.id.imageViewEditClient, R.id.imageViewEditTask,
                    R.id.imageViewEditApproach, R.id.imageViewEditOperations,
                    R.id.imageViewEditMaterials, R.id.imageViewEditNotes
            };

            for (int id : viewsId) {
                getView().findViewById(id).setVisibility(View.INVISIBLE);
            }

            getView().findViewById(R.id.editText).setEnabled(false);
            getView().findViewById(R.id.checkBox).setEnabled(false);

        }
        // Saves the author field's current text to the report, even if it is empty, and then
        // redraws both signature blocks.
        getReport().setReportAuthor(authorName.getText().toString());
        showSignatures(true);    }

}
