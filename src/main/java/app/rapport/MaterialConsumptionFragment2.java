/*
 * Lets the user add a material consumption entry to the current report or edit one chosen by
 * index. onViewCreated reads the index from the arguments, fills the fields when editing, attaches
 * the two RequiredFieldWatchers and builds autocomplete suggestions from the preset materials plus
 * the report's own records. submitEntry runs from the apply menu item: it checks that material and
 * amount are filled, writes a new or changed Sample into the report's records and leaves the
 * screen. On tablets it also puts a fresh MaterialConsumptionFragment into the right-hand
 * container.
 */
package app.rapport;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model2.Sample;
import model.MaterialEntry;
import app.rapport.detail.ReportPanelFragment;
import app.report.ReportUtils;
import app.rapport3.ReportDetailsFragment;
import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class MaterialConsumptionFragment2 extends ReportPanelFragment
{
    public AutoCompleteTextView materialField;
    public EditText amountField;
    public AutoCompleteTextView unitField;

    /**
     * -1 means a new entry; any other value is the position in the report's records that is being
     * edited.
     */
    public int reportIndex = -1;

    /**
     * Mode 0 watches the material field and mode 1 the amount field, undoing their red error
     * marking once the user types.
     */
    public final RequiredFieldWatcher materialWatcher = new RequiredFieldWatcher(this, 0);
    public final RequiredFieldWatcher amountWatcher = new RequiredFieldWatcher(this, 1);


    public void submitEntry() {
        boolean allRequiredFieldsFilled = true;
        String materialText = this.materialField.getText().toString();
        String amountText = this.amountField.getText().toString();
        // The unit is not checked, so an empty unit is stored as it is.
        String unitText = this.unitField.getText().toString();
        // Both checks run even when the first one fails, so every empty required field is marked
        // red at the same time.
        if (TextUtils.isEmpty(materialText)) {
            allRequiredFieldsFilled = false;
            this.materialField.setHintTextColor(getActivity().getColor(R.color.colorPrimaryRed));
            ReportUtils.tintBackground(getActivity().getColor(R.color.colorPrimaryRed), this.materialField);
        }
        if (TextUtils.isEmpty(amountText)) {
            allRequiredFieldsFilled = false;
            this.amountField.setHintTextColor(getActivity().getColor(R.color.colorPrimaryRed));
            ReportUtils.tintBackground(getActivity().getColor(R.color.colorPrimaryRed), this.amountField);
        }
        if (allRequiredFieldsFilled) {
            float amount = ReportUtils.parseFloatSafe(amountText);
            // A new entry appends a Sample. An edit changes the existing Sample in place, so its
            // position in records stays the same.
            if (this.reportIndex == -1) {
                Sample mat = new Sample(materialText, amount, unitText);
                this.reportProvider.getReport().records.add(mat);
            } else {
                Sample mat = this.reportProvider.getReport().records.get(this.reportIndex);
                mat.label = materialText;
                mat.value = amount;
                mat.unit = unitText;
            }
            if (ToolboxApplication.instance.isTablet()) {
                TabletRapportMainActivity.mContainerTwoTitle.setText(this.getResources().getString(R.string.material_tab));
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
                // The replacement list fragment gets show_floating true and, below, whether the
                // tablet report has already been saved, meaning it exists and has an id above 0.
                Fragment frag = new MaterialConsumptionFragment();
                Bundle bnd = new Bundle();
                bnd.putBoolean("show_floating", true);
                frag.setArguments(bnd);
                ReportDetailsFragment.savedPageIndex = 2;
                boolean reportExists = TabletRapportMainActivity.mReport != null && TabletRapportMainActivity.mReport.id > 0L;
                Bundle fragArgs = frag.getArguments();
                if (fragArgs == null) {
                    fragArgs = new Bundle();
                }
                fragArgs.putBoolean("extra_existing_report_id", reportExists);
                frag.setArguments(fragArgs);
                // The back stack is popped first, so this form is gone before the list fragment is
                // shown in the right-hand container.
                popBackStack();
                ReportUtils.showFragment(getActivity(), frag,
                        getString(R.string.material_tab), R.id.rightContainerRapport);
            } else {
                popBackStack();
            }
        } else {
            // Nothing is saved and the screen stays open; the message is tagged missing_fields.
            showMessage(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "missing_fields");
        }
    }


    @Override
    public int getTitleResId () {
        // Tablet layouts show the general report sheet title instead of the add-material title.
        if (BottomPanelActivity.tabletSize) {
            return R.string.report_sheet_tile_label;
        }
        return R.string.add_material_consumption_title;
    }


    @Override
    public void onCreate (@Nullable final Bundle state) {
        super.onCreate(state);
        // Only phones get the options menu that holds the apply item.
        if (!BottomPanelActivity.tabletSize) {
            this.setHasOptionsMenu(true);
        }
    }


    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle state) {
        return inflater.inflate(R.layout.rapport_fragment_add_consumption, container, false);
    }


    @Override
    public void onViewCreated (@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = this.getArguments();
        // Missing arguments and a missing key both leave the index at -1, which means a new entry.
        this.reportIndex = args == null ? -1 : args.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);
        this.materialField = view.findViewById(R.id.editTextMaterial);
        this.amountField = view.findViewById(R.id.editTextAmount);
        this.unitField = view.findViewById(R.id.editTextUnit);

        AutoCompleteTextView autoCompleteTextView = this.materialField;
        autoCompleteTextView.setHint("" + getString(R.string.enter_material_or_equipment_hint));
        this.amountField.setHint("" + this.getString(R.string.enter_material_amount_hint));
        if (this.reportIndex != -1) {
            Sample mat = this.reportProvider.getReport().records.get(this.reportIndex);
            this.materialField.setText(mat.label);
            // Float.toString writes the amount back, so 2.5 shows as "2.5" and 3 shows as "3.0".
            this.amountField.setText(Float.toString(mat.value));
            this.unitField.setText(mat.unit);
        }
        // The watchers are attached only after prefilling, so setting the saved values does not
        // fire them.
        this.amountField.addTextChangedListener(this.amountWatcher);
        this.materialField.addTextChangedListener(this.materialWatcher);
        ReportStore reportDatabase = new ReportStore(getActivity());
        // Suggestions start from the stored preset materials, and then each record already in this
        // report adds its label and unit.
        ArrayList<MaterialEntry> materials = reportDatabase.getPresetMaterials();
        for (Sample record : this.reportProvider.getReport().records) {
            materials.add(new MaterialEntry(record.label, record.unit));
        }

        // Drop duplicates while keeping the original order
        AbstractCollection<MaterialEntry> hashSet = new LinkedHashSet<MaterialEntry>();
        hashSet.addAll(materials);
        materials.clear();
        materials.addAll(hashSet);
        // Suggestions are shown as the toString text of each MaterialEntry, in the same order as
        // materials.
        final ArrayList<String> stringMaterialList = new ArrayList<>();
        for (MaterialEntry materialEntry : materials) {
            stringMaterialList.add(materialEntry.toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, stringMaterialList);
        this.materialField.setAdapter(adapter);
        // The listener gets both the string list and the MaterialEntry list, which stay aligned by
        // index.
        this.materialField.setOnItemClickListener(new ItemSelectionListener(this, adapter, stringMaterialList, materials, 0));
        // All three fields start with the blue tint that the watchers restore after a red error.
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), this.materialField);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), this.amountField);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), this.unitField);
    }


    @Override
    public boolean onOptionsItemSelected (final MenuItem menuItem) {
        // Apply runs submitEntry and consumes the click; other items go to the superclass.
        if (menuItem.getItemId() == R.id.rapport_action_apply) {
            this.submitEntry();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onCreateOptionsMenu (final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }
}
