/*
 * Backs a screen that adds one material consumption entry (title, amount, unit) to the current
 * report, or edits one already in it. A position passed in the arguments selects edit mode;
 * otherwise the fragment appends a new entry. onViewCreated fills the fields, attaches text
 * watchers and builds an autocomplete list from saved materials plus the report's own.
 * validateFieldsAndGoNext checks that the required fields are filled, writes the result into the
 * report's material list and then closes the screen. On tablets it also opens the materials list
 * in the right-hand container.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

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
import de.veldalin.bosch.toolbox2.rapport.fragment.CreateReportDetailsFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.NumberFormatHelper;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class TabletAddConsumptionFragment extends ReportBaseFragment {

    private EditText mEditTextAmount;
    private AutoCompleteTextView mEditTextMaterial;
    private AutoCompleteTextView mEditTextUnit;

    /**
     * Index into the report's material list of the entry being edited; -1 means a new entry will
     * be appended instead.
     */
    private int mExistingItemIndex = -1;


    public static TabletAddConsumptionFragment newInstance() {
        return new TabletAddConsumptionFragment();
    }

    /**
     * The position is stored under the same key that onViewCreated reads back, so a fragment built
     * here opens in edit mode for that entry.
     */
    public static TabletAddConsumptionFragment newInstance(int position) {
        TabletAddConsumptionFragment addConsumptionFragment = new TabletAddConsumptionFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_EXISTING_REPORT_INDEX", position);

        addConsumptionFragment.setArguments(bundle);

        return addConsumptionFragment;
    }

    @Override
    public int getTitleResId() {

        // The static tablet flag picks the title: tablets get the sheet label, phones get the
        // add-consumption title.
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : R.string.add_material_consumption_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The apply menu exists only on phones; on tablets, saving is triggered through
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

        final Bundle args = getArguments();
        // With no arguments, or no stored index, the default -1 leaves the fragment in add mode.
        mExistingItemIndex = args == null ? -1 : args.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);

        mEditTextMaterial = view.findViewById(R.id.editTextMaterial);
        mEditTextAmount = view.findViewById(R.id.editTextAmount);
        mEditTextUnit = view.findViewById(R.id.editTextUnit);

        mEditTextMaterial.setHint("" + getString(R.string.enter_material_or_equipment_hint));
        mEditTextAmount.setHint("" + getString(R.string.enter_material_amount_hint));

        // In edit mode the fields are pre-filled from the stored entry; Float.toString shows an
        // amount of 3 as "3.0" and 2.5 as "2.5".
        if (mExistingItemIndex != -1) {
            Material material = getReport().getMaterials().get(mExistingItemIndex);
            mEditTextMaterial.setText(material.getMaterialTitle());
            mEditTextAmount.setText(Float.toString(material.getAmong()));
            mEditTextUnit.setText(material.getUnit());
        }

        // The watchers are attached after pre-filling, so the setText calls above do not run them.
        mEditTextAmount.addTextChangedListener(this.amountCheckField);
        mEditTextMaterial.addTextChangedListener(this.materialCheckField);

        DataManager dataManager = new DataManager(getActivity());
        final List<PreSavedMaterial> preSavedList = dataManager.getPreSavedMaterials();

        // add materials from the current report
        for (Material material : getReport().getMaterials()) {
            // Materials already in the report are appended so they are offered as suggestions
            // alongside the saved ones.
            preSavedList.add(new PreSavedMaterial(material.getMaterialTitle(), material.getUnit()));
        }

        // remove duplicates
        HashSet<PreSavedMaterial> hashSet = new LinkedHashSet<PreSavedMaterial>();
        hashSet.addAll(preSavedList);
        preSavedList.clear();
        preSavedList.addAll(hashSet);

        // The display strings are built in the same order as preSavedList, so an index into one
        // matches the other.
        final List<String> listMaterial = new ArrayList<>();
        for (PreSavedMaterial material : preSavedList) {
            listMaterial.add(material.toString());
        }

        final ArrayAdapter<String> adapterMaterial = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, listMaterial);

        mEditTextMaterial.setAdapter(adapterMaterial);
        mEditTextMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // get the text of the selected item in the (possibly filtered) adapter
                String data = (String) adapterMaterial.getItem(i);

                // find real position in original list
                int realPosition = listMaterial.indexOf(data);

                PreSavedMaterial material = preSavedList.get(realPosition);

                // The field receives the bare title rather than the combined suggestion text, and
                // the unit goes into its own field.
                mEditTextMaterial.setText(material.getTitle());
                mEditTextUnit.setText(material.getUnit());
            }
        });

        ViewHintBackgroundHelper.tintEditText(mEditTextMaterial, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mEditTextAmount, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mEditTextUnit, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.rapport_action_apply) {
            validateFieldsAndGoNext();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Typing in the material field resets the hint and tint to blue, which undoes the red marking
     * set by a failed validation. An empty field gets the red mandatory icon at its right edge.
     */
    private final TextWatcher materialCheckField = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            mEditTextMaterial.setHintTextColor(getResources().getColor(R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mEditTextMaterial,
                    getResources().getColor(R.color.rapport_tv_blue));
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (TextUtils.isEmpty(s)) {
                mEditTextMaterial.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_ic_mandatory_red, 0);
            } else {
                mEditTextMaterial.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    /**
     * Mirrors the material watcher for the amount field: typing restores the blue styling, and an
     * empty field shows the mandatory icon.
     */
    private final TextWatcher amountCheckField = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            mEditTextAmount.setHintTextColor(getResources().getColor(R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mEditTextAmount,
                    getResources().getColor(R.color.rapport_tv_blue));
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (TextUtils.isEmpty(s)) {
                mEditTextAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_ic_mandatory_red, 0);
            } else {
                mEditTextAmount.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    /**
     * Material and amount are required; the unit may be left empty. Both checks run before
     * deciding, so a single failed attempt marks every missing field red.
     */
    public void validateFieldsAndGoNext() {

        final String materialTitle = mEditTextMaterial.getText().toString();
        final String amount = mEditTextAmount.getText().toString();
        final String unit = mEditTextUnit.getText().toString();

        boolean isValid = true;

        if (TextUtils.isEmpty(materialTitle)) {
            isValid = false;
            mEditTextMaterial.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mEditTextMaterial,
                    ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
        }
        if (TextUtils.isEmpty(amount)) {
            isValid = false;
            mEditTextAmount.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mEditTextAmount,
                    ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
        }

        if (isValid) {

            float amountFloat = NumberFormatHelper.tryParseFloat(amount);

            // The index chosen when the fragment was created decides between appending a new
            // Material and changing the existing object in place.
            if (mExistingItemIndex == -1) { //add new item

                Material material = new Material(materialTitle, amountFloat, unit);
                getReport().getMaterials().add(material);

            } else { //edit existing item
                Material material = getReport().getMaterials().get(mExistingItemIndex);
                material.setMaterialTitle(materialTitle);
                material.setAmong(amountFloat);
                material.setUnit(unit);
            }
            // On tablets the main activity's shared header title and icon are updated and the page
            // index is set to 2. This fragment is then closed and the materials list is pushed
            // into the right container.
            if (ToolboxApplication.getInstance().isTablet()) {
                TabletRapportMainActivity.mContainerTwoTitle.setText(getResources().getString(R.string.material_tab));
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);
                ReportBaseFragment fragment = TabletDetailsMaterialsFragment.newInstance(true);
                CreateReportDetailsFragment.pageNavigationTablet = 2;
                closeFragment();
                Fragments.addToStack(getActivity(), fragment, getString(R.string.material_tab), R.id.rightContainerRapport);
            } else {
                closeFragment();
            }
        } else {
            // When a required field is empty, nothing is written to the report and a notification
            // tagged "missing_fields" is shown instead.
            showNotification(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "missing_fields");
        }
    }

    /**
     * Runs the same validate-and-save path as the phone menu's apply action, for tablets where no
     * options menu is created.
     */
    public void navigateFragmentTablet()
    {
        validateFieldsAndGoNext();
    }
}
