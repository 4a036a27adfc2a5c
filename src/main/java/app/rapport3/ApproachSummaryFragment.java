/*
 * Form for adding a material consumption entry (material text, amount, unit) to the current
 * report, or editing one already in its records. onViewCreated reads which entry to edit from the
 * arguments, fills the fields from that Sample, attaches the two MandatoryFieldWatcher instances
 * and builds autocomplete suggestions from preset materials plus the entries already in the
 * report. The options menu's apply item calls saveEntry. saveEntry checks both required fields,
 * writes the Sample, and then either shows the details fragment in the right container on tablets
 * or pops the back stack. existingIndex is the state shared by these steps.
 */
package app.rapport3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import app.model2.Sample;
import app.rapport.ItemSelectionListener;
import app.rapport.detail.ReportPanelFragment;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import database.ReportStore;
import model.MaterialEntry;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class ApproachSummaryFragment extends ReportPanelFragment {
    /**
     * Index into the report's records of the Sample being edited; -1 means saveEntry appends a new
     * Sample instead. It is set in onViewCreated and read again in saveEntry.
     */
    public int existingIndex;
    public EditText amountInput;
    /**
     * Kind 0 drives the material field and kind 1 the amount field. Both are created once here and
     * attached to their fields in onViewCreated.
     */
    public final MandatoryFieldWatcher materialWatcher;
    public final MandatoryFieldWatcher amountWatcher;
    public AutoCompleteTextView materialInput;
    public AutoCompleteTextView unitInput;

    public ApproachSummaryFragment() {
        super();
        this.existingIndex = -1;
        this.materialWatcher = new MandatoryFieldWatcher(this, 0);
        this.amountWatcher = new MandatoryFieldWatcher(this, 1);
    }

    /**
     * Material and amount must both be non-empty; the unit may be empty. Each empty required field
     * gets a red hint and background, and the missing_fields message replaces the save.
     */
    public final void saveEntry() {
        String text = this.materialInput.getText().toString();
        String amountText = this.amountInput.getText().toString();
        String unitText = this.unitInput.getText().toString();
        boolean materialMissing = TextUtils.isEmpty(text);
        // complete becomes 1 only when the amount is present and materialPresent is 1. For
        // example, material "Cable" with an empty amount leaves it 0, so nothing is written.
        int complete = 0;
        int materialPresent;
        if(materialMissing) {
            this.materialInput.setHintTextColor(this.getActivity().getColor(R.color.colorPrimaryRed));
            ReportUtils.tintBackground(this.getActivity().getColor(R.color.colorPrimaryRed), this.materialInput);
            materialPresent = 0;
        }
        else {
            materialPresent = 1;
        }

        if(TextUtils.isEmpty(amountText)) {
            this.amountInput.setHintTextColor(this.getActivity().getColor(R.color.colorPrimaryRed));
            ReportUtils.tintBackground(this.getActivity().getColor(R.color.colorPrimaryRed), this.amountInput);
        }
        else {
            complete = materialPresent;
        }

        if(complete != 0) {
            float amount = ReportUtils.parseFloatSafe(amountText);
            // With -1 a new Sample is appended. Otherwise the Sample at existingIndex is changed
            // in place, so the object already in the records list holds the new values.
            if(this.existingIndex == -1) {
                Sample sample = new Sample(text, amount, unitText);
                this.reportProvider.getReport().records.add(sample);
            }
            else {
                Sample sample = this.reportProvider.getReport().records.get(this.existingIndex);
                sample.label = text;
                sample.value = amount;
                sample.unit = unitText;
            }

            // On tablets the left fragment stays and the right container is replaced with a
            // details fragment, after the static title and icon of container two are changed. On
            // phones the form simply pops itself.
            if(ToolboxApplication.instance.isTablet()) {
                TabletRapportMainActivity.mContainerTwoTitle.setText(this.getResources().getString(R.string.create_report_title));
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
                ReportDetailsFragment detailsFragment = new ReportDetailsFragment();
                // savedPageIndex is static, so the value 2 is shared by every
                // ReportDetailsFragment and is set before showFragment runs.
                ReportDetailsFragment.savedPageIndex = 2;
                ReportUtils.showFragment(this.getActivity(), detailsFragment, this.getString(detailsFragment.getTitleResId()), R.id.rightContainerRapport);
                return;
            }

            this.popBackStack();
            return;
        }

        this.showMessage(this.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "missing_fields");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The apply menu is only offered when the activity is not tablet-sized, so on tablets
        // onOptionsItemSelected never reaches saveEntry.
        if(!BottomPanelActivity.tabletSize) {
            this.setHasOptionsMenu(true);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.rapport_fragment_add_consumption, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the apply item saves and is reported as handled; every other item goes to the
        // superclass.
        boolean isApply = item.getItemId() == R.id.rapport_action_apply ? true : false;
        if(!isApply) {
            return super.onOptionsItemSelected(item);
        }

        this.saveEntry();
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = this.getArguments();
        if(arguments == null) {
            this.existingIndex = -1;
        }
        else {
            // A missing key also yields -1, which puts the form in "new entry" mode.
            this.existingIndex = arguments.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);
        }

        this.materialInput = view.findViewById(R.id.editTextMaterial);
        this.amountInput = view.findViewById(R.id.editTextAmount);
        this.unitInput = view.findViewById(R.id.editTextUnit);
        this.materialInput.setHint("" + this.getString(R.string.enter_material_or_equipment_hint));
        this.amountInput.setHint("" + this.getString(R.string.enter_material_amount_hint));
        // Prefill happens only when editing and records is non-empty; existingIndex must lie
        // within records for get to succeed.
        if(this.existingIndex != -1 && (this.reportProvider.getReport().records != null) && this.reportProvider.getReport().records.size() > 0) {
            Sample sample = this.reportProvider.getReport().records.get(this.existingIndex);
            this.materialInput.setText(sample.label);
            // The amount is shown through Float.toString, so a stored 2 appears as "2.0".
            this.amountInput.setText(Float.toString(sample.value));
            this.unitInput.setText(sample.unit);
        }

        // The watchers are attached after the prefill, so the setText calls above do not trigger
        // them.
        this.amountInput.addTextChangedListener(this.amountWatcher);
        this.materialInput.addTextChangedListener(this.materialWatcher);
        // Suggestions are the preset materials from ReportStore, followed by one label/unit pair
        // for each Sample already in the report.
        ArrayList materials = new ReportStore(this.getActivity()).getPresetMaterials();
        Iterator sampleIterator = this.reportProvider.getReport().records.iterator();
        while(sampleIterator.hasNext()) {
            Sample sample = (Sample) sampleIterator.next();
            materials.add(new MaterialEntry(sample.label, sample.unit));
        }

        // Drop duplicate suggestions while keeping their order.
        AbstractCollection uniqueMaterials = new LinkedHashSet();
        // Equal entries are merged using MaterialEntry's equals and hashCode, and the first
        // occurrence keeps its place.
        uniqueMaterials.addAll(materials);
        materials.clear();
        materials.addAll(uniqueMaterials);
        // labels and materials keep the same indexes, and both lists are handed to
        // ItemSelectionListener with kind 1.
        ArrayList<String> labels = new ArrayList<>();
        Iterator materialIterator = materials.iterator();
        while(materialIterator.hasNext()) {
            Object material = materialIterator.next();
            labels.add(((MaterialEntry) material).toString());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_list_item_1, labels);
        this.materialInput.setAdapter(adapter);
        this.materialInput.setOnItemClickListener(new ItemSelectionListener(this, adapter, labels, materials, 1));
        // All three fields start with the blue tint. A red tint set by saveEntry is turned back to
        // blue by the watchers' onTextChanged.
        ReportUtils.tintBackground(this.getActivity().getColor(R.color.rapport_tv_blue), this.materialInput);
        ReportUtils.tintBackground(this.getActivity().getColor(R.color.rapport_tv_blue), this.amountInput);
        ReportUtils.tintBackground(this.getActivity().getColor(R.color.rapport_tv_blue), this.unitInput);
    }

    @Override
    public final int getTitleResId() {
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : R.string.add_material_consumption_title;
    }
}
