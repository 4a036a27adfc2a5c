/*
 * Provides a form for creating or editing one material preset with a title and a unit.
 * newInstance() starts with empty fields. newInstance(id) stores the id in the arguments, and
 * onViewCreated then loads that record into mMaterial and fills both fields from it. Saving runs
 * either from the apply menu item (phones) or from navigateTabletFragment. Both paths require a
 * non-empty material and then a non-empty unit, tinting the first empty field red and showing a
 * notification. Otherwise they insert a new record or update mMaterial before closing. The text
 * watcher switches a focused field back to blue once the user types.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedMaterial;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;

public class NewPreSavedMaterialFragment extends SettingsBaseFragment {

    /**
     * This is the argument key. Its presence, not its value, switches onViewCreated into edit
     * mode.
     */
    private static final String EXTRA_EXISTING_ITEM_ID = "existing_item_id";

    private EditText mEditTextMaterial;
    private EditText mEditTextUnit;

    /**
     * Null means saving inserts a new record. A non-null value is the loaded record that saving
     * changes and writes back. It stays null when no id was given or no record exists for it.
     */
    private PreSavedMaterial mMaterial;

    public static NewPreSavedMaterialFragment newInstance() {
        return new NewPreSavedMaterialFragment();
    }

    /**
     * Any long is accepted. If the id has no stored record, the form stays empty and saving
     * creates a new entry.
     */
    public static NewPreSavedMaterialFragment newInstance(long existingItemId) {
        NewPreSavedMaterialFragment fragment = new NewPreSavedMaterialFragment();
        Bundle extras = new Bundle();
        extras.putLong(EXTRA_EXISTING_ITEM_ID, existingItemId);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        if (BottomPanelActivity.tabletSize) {
            return R.string.settings_title;
        }
        return R.string.new_entry_title;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get the apply menu and a cancel icon as up indicator. Because this runs in
        // onCreate, the activity must already be an AppCompatActivity with a support action bar.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.vector_ic_cancel_white);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_material_new_entry, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditTextMaterial = (EditText) view.findViewById(R.id.editTextMaterial);
        mEditTextUnit = (EditText) view.findViewById(R.id.editTextUnit);
        // One watcher serves both fields. It picks the field to recolour by focus, not by which
        // text changed.
        mEditTextMaterial.addTextChangedListener(textWatcher);
        mEditTextUnit.addTextChangedListener(textWatcher);

        // if there is an additional argument, then we
        // want to display the existing material data for later editing.
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey(EXTRA_EXISTING_ITEM_ID)) {
            long itemId = extras.getLong(EXTRA_EXISTING_ITEM_ID);
            DataManager dataManager = new DataManager(getActivity());
            mMaterial = dataManager.getPreSavedMaterial(itemId);
            if (mMaterial != null) {
                // setText triggers the watcher, but only a focused field gets recoloured.
                mEditTextMaterial.setText(mMaterial.getTitle());
                mEditTextUnit.setText(mMaterial.getUnit());
            } else {
                mMaterial = null;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every result counts as handled except items other than apply, whose result comes from
        // the superclass. A failed validation is still reported as handled.
        boolean handled = true;
        if (item.getItemId() == R.id.rapport_action_apply) {
            String material = mEditTextMaterial.getText().toString();
            String unit = mEditTextUnit.getText().toString();
            // Material is checked before unit, so with both empty only the material field turns
            // red, and the unit field is flagged on the next attempt. Only an empty string fails;
            // whitespace counts as input.
            if (TextUtils.isEmpty(material)) {
                final String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
                mEditTextMaterial.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                ViewHintBackgroundHelper.tintEditText(mEditTextMaterial, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                showNotification(errorStr, "fail_data");
            } else if (TextUtils.isEmpty(unit)) {
                final String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
                mEditTextUnit.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                ViewHintBackgroundHelper.tintEditText(mEditTextUnit, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                showNotification(errorStr, "fail_data");
            } else {
                DataManager dataManager = new DataManager(getActivity());
                // For example, when opened with newInstance(5) and record 5 exists, that same
                // object is changed and updated instead of a new one being inserted.
                if (mMaterial == null) {
                    // -> we create a new database entry for this one.
                    dataManager.addNewPreSavedMaterialData(new PreSavedMaterial(material, unit));
                } else {
                    // -> we update the already existing database entry for this one.
                    mMaterial.setTitle(material);
                    mMaterial.setUnit(unit);
                    dataManager.updatePreSavedMaterialData(mMaterial);
                }
                // The fragment closes only after a save. After a validation error the form stays
                // open.
                closeFragment();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Runs the same validation and save as the apply item without needing a menu item. Here the
     * notification is shown before the field is tinted.
     */
    public void navigateTabletFragment() {
        String material = mEditTextMaterial.getText().toString();
        String unit = mEditTextUnit.getText().toString();
        if (TextUtils.isEmpty(material)) {
            final String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
            showNotification(errorStr, "fail_data");
            mEditTextMaterial.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mEditTextMaterial, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
        } else if (TextUtils.isEmpty(unit)) {
            final String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
            showNotification(errorStr, "fail_data");
            mEditTextUnit.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mEditTextUnit, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
        } else {
            DataManager dataManager = new DataManager(getActivity());
            if (mMaterial == null) {
                // -> we create a new database entry for this one.
                dataManager.addNewPreSavedMaterialData(new PreSavedMaterial(material, unit));
            } else {
                // -> we update the already existing database entry for this one.
                mMaterial.setTitle(material);
                mMaterial.setUnit(unit);
                dataManager.updatePreSavedMaterialData(mMaterial);
            }
            // With the tablet flag set, the two static containers of TabletSettingsActivity are
            // hidden and its title goes back to the material presets title before closing. Those
            // static views must already be assigned.
            if (BottomPanelActivity.tabletSize) {
                TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.INVISIBLE);
                TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.INVISIBLE);
                TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.material_and_equipment_presets_title));
            }
            closeFragment();
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do here
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Typing while a field has focus replaces the red error hint and underline with blue.
            // A field without focus keeps its current colour.
            if (mEditTextUnit.hasFocus()) {
                mEditTextUnit.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(mEditTextUnit, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            }

            if (mEditTextMaterial.hasFocus()) {
                mEditTextMaterial.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(mEditTextMaterial, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // nothing to do here
        }
    };
}
