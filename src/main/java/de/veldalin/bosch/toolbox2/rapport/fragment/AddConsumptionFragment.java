/*
 * Lets the user enter or edit one material consumption line of the current report: a material
 * title, an amount and an optional unit. View setup reads an optional index argument, prefills the
 * fields from that existing material, and wires a material auto-complete built from pre-saved
 * materials plus the report's own entries; picking a suggestion also fills the unit. Two text
 * watchers undo the red error tint and toggle a mandatory icon while the user types. Saving is
 * started by the phone's apply menu item or by the tablet bottom panel. It validates the fields,
 * then either appends a new Material or overwrites the indexed one before returning to the report
 * sheet.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Material;
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedMaterial;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.NumberFormatHelper;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The Add Material Consumption fragment.
 * <p>
 * Provides the interface to create a material.
 */
public class AddConsumptionFragment extends ReportBaseFragment {

    private EditText mEditTextAmount;

    private AutoCompleteTextView mEditTextMaterial;

    private AutoCompleteTextView mEditTextUnit;

    /**
     * -1 means add mode and a new Material is created; any other value is the position in the
     * report's material list that is edited in place. Set from the arguments in onViewCreated.
     */
    private int mExistingItemIndex = -1;

    /**
     * Creates the fragment without arguments, so the index stays -1 and saving appends a new
     * material.
     */
    public static AddConsumptionFragment newInstance() {
        return new AddConsumptionFragment();
    }

    /**
     * Edit mode: the index is stored under the same key that onViewCreated reads back.
     */
    public static AddConsumptionFragment newInstance(int existingItemIndex) {
        AddConsumptionFragment fragment = new AddConsumptionFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_EXISTING_REPORT_INDEX", existingItemIndex);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        // On tablets the title is the report sheet tile label; on phones it is the add-consumption
        // title.
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label
                : R.string.add_material_consumption_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The apply menu is only offered on phones; on tablets saving is started through
        // navigateFragmentTablet instead.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_add_consumption, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // A missing argument bundle or missing key both fall back to -1, which keeps the fragment
        // in add mode.
        mExistingItemIndex = arguments == null ? -1 : arguments.getInt("EXTRA_EXISTING_REPORT_INDEX",
                -1);

        mEditTextMaterial = (AutoCompleteTextView)view.findViewById(R.id.editTextMaterial);
        mEditTextAmount = (EditText)view.findViewById(R.id.editTextAmount);
        mEditTextUnit = (AutoCompleteTextView)view.findViewById(R.id.editTextUnit);
        mEditTextMaterial.setHint(getString(R.string.enter_material_or_equipment_hint) + "");
        mEditTextAmount.setHint(getString(R.string.enter_material_amount_hint) + "");
        // Prefill happens only in edit mode and only when the report has materials. The amount
        // goes through Float.toString, so an amount of 2 is shown as "2.0".
        if (mExistingItemIndex != -1 && getReport().getMaterials() != null &&
                getReport().getMaterials().size() > 0) {
            Material material = getReport().getMaterials().get(mExistingItemIndex);
            mEditTextMaterial.setText(material.getMaterialTitle());
            mEditTextAmount.setText(Float.toString(material.getAmong()));
            mEditTextUnit.setText(material.getUnit());
        }

        // The watchers are attached after the prefill, so the prefilled text does not run them.
        mEditTextAmount.addTextChangedListener(amountCheckField);
        mEditTextMaterial.addTextChangedListener(materialCheckField);

        // list of preSavedMaterial from Db
        final DataManager dataManager = new DataManager(getActivity());
        // Suggestions start from the pre-saved materials in the database. Entries of the current
        // report are appended so that materials already used in this report are offered too.
        final List<PreSavedMaterial> preSavedList = dataManager.getPreSavedMaterials();

        //add all of current report
        List<Material> currentReportlist = getReport().getMaterials();
        for (Material material : currentReportlist) {
            preSavedList.add(new PreSavedMaterial(material.getMaterialTitle(), material.getUnit()));
        }

        //unique list of material
        HashSet<PreSavedMaterial> hs = new LinkedHashSet<>();
        hs.addAll(preSavedList);
        preSavedList.clear();
        preSavedList.addAll(hs);

        //construct List of String
        final List<String> listMaterial = new ArrayList<String>();
        for (PreSavedMaterial material : preSavedList) {
            listMaterial.add(material.toString());
        }
        final ArrayAdapter<String> adapterMaterial = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, listMaterial);
        mEditTextMaterial.setAdapter(adapterMaterial);
        mEditTextMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String data = adapterMaterial.getItem(position);
                // The adapter filters while the user types, so position refers to the filtered
                // suggestions. Looking the string up in the full list maps it back to its
                // PreSavedMaterial. For example, if only the third entry matches, position is 0
                // but realPosition is 2. If two entries render the same text, indexOf returns the
                // first.
                int realPosition = listMaterial.indexOf(data);
                PreSavedMaterial material = preSavedList.get(realPosition);
                // Writes the plain title rather than the suggestion's display string, and
                // overwrites whatever unit was typed.
                mEditTextMaterial.setText(material.getTitle());
                mEditTextUnit.setText(material.getUnit());

            }
        });

        //tint widget
        ViewHintBackgroundHelper.tintEditText(mEditTextMaterial, ContextCompat.getColor(getActivity(), R.color
                .rapport_tv_blue));
        // Starts all three fields in the normal blue tint; validation later turns empty mandatory
        // fields red.
        ViewHintBackgroundHelper.tintEditText(mEditTextAmount, ContextCompat.getColor(getActivity(), R.color
                .rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mEditTextUnit, ContextCompat.getColor(getActivity(), R.color
                .rapport_tv_blue));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies the apply action that onOptionsItemSelected handles; only requested on phones.
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Apply runs validation and saving; returning true marks the item as handled.
        if (item.getItemId() == R.id.rapport_action_apply) {
            validateFieldsAndGoNext();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Tablet helper method to navigate form the bottom panels..
     */
    public void navigateFragmentTablet() {
        // Tablet entry point from the bottom panel; runs the same validation and save path as the
        // phone menu.
        validateFieldsAndGoNext();
    }

    /**
     * Validates that the user has set both the material and the amount.
     * Then a new Material is created and added to the Report's materials.
     */
    public void validateFieldsAndGoNext() {
        String materialTitle = mEditTextMaterial.getText().toString();
        String amountString = mEditTextAmount.getText().toString();
        // The unit is read but never checked, so an empty unit is saved as is.
        String unit = mEditTextUnit.getText().toString();
        boolean validationSucceeded = true;
        // Both checks run even after the first fails, so every empty mandatory field is marked red
        // at once.
        if (TextUtils.isEmpty(materialTitle)) {
            validationSucceeded = false;
            mEditTextMaterial.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mEditTextMaterial, ContextCompat.getColor(getActivity(), R.color
                    .colorPrimaryRed));
        }
        // unit is optional
        if (TextUtils.isEmpty(amountString)) {
            validationSucceeded = false;
            mEditTextAmount.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mEditTextAmount, ContextCompat.getColor(getActivity(), R.color
                    .colorPrimaryRed));
        }
        if (validationSucceeded) {
            float amount = NumberFormatHelper.tryParseFloat(amountString);
            // Add mode appends a new Material. Edit mode mutates the object already held in the
            // report's list, so nothing has to be re-added.
            if (mExistingItemIndex == -1) {
                Material material = new Material(materialTitle, amount, unit);
                getReport().getMaterials().add(material);
            } else {
                Material material = getReport().getMaterials().get(mExistingItemIndex);
                material.setMaterialTitle(materialTitle);
                material.setAmong(amount);
                material.setUnit(unit);
            }
            // Return to report sheet
            if (ToolboxApplication.getInstance().isTablet()) {
                TabletRapportMainActivity.mContainerTwoTitle.setText(getResources().getString(R.string
                        .create_report_title));
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);
                ReportBaseFragment fragment = CreateReportDetailsFragment.newInstance();
                CreateReportDetailsFragment.pageNavigationTablet = 2;
                Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R
                        .id.rightContainerRapport);
            } else {
                closeFragment();
            }
            // Leaves before the notification, which is meant only for failed validation.
            return;
        }

        // Reached only when the material or the amount was empty.
        showNotification(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "missing_fields");
    }

    /**
     * TextWatcher on the Materials EditText dynamically indicates if the user
     * has set material or not
     */
    private final TextWatcher materialCheckField = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEditTextMaterial.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mEditTextMaterial, ContextCompat.getColor(getActivity(), R.color
                    .rapport_tv_blue));
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field shows the mandatory icon at the end. Typing text removes all
            // compound drawables.
            if (TextUtils.isEmpty(s)) {
                mEditTextMaterial.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                        .selector_vector_mandatory_icon, 0);
            } else {
                mEditTextMaterial.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    /**
     * TextWatcher on the Amount EditText dynamically indicates if the user
     * has set amount or not
     */
    private final TextWatcher amountCheckField = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mEditTextAmount.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mEditTextAmount, ContextCompat.getColor(getActivity(), R.color
                    .rapport_tv_blue));
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                mEditTextAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                        .selector_vector_mandatory_icon, 0);
            } else {
                mEditTextAmount.setCompoundDrawables(null, null, null, null);
            }
        }
    };
}
