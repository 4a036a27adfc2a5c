/*
 * Provides a form for creating or editing one operation preset that has only a title.
 * newInstance() starts empty. newInstance(id) puts the id into the arguments, so onViewCreated
 * loads that record into mOperation and shows its title. Saving happens through the apply menu
 * item on phones or through navigateTabletFragment. Both reject an empty title by tinting the
 * field red and notifying, and otherwise insert a new record or update mOperation before closing.
 * A text watcher switches the field back to blue while it is focused and edited.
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
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedOperation;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;

public class NewPreSavedOperationFragment extends SettingsBaseFragment {

    /**
     * Only the presence of this key decides edit mode. The stored long is then used as the record
     * id.
     */
    private static final String EXTRA_EXISTING_ITEM_ID = "existing_item_id";

    private EditText mEditTextTitle;

    /**
     * Null means saving inserts a new operation. Otherwise it is the loaded record, changed in
     * place and written back. It stays null if no id was passed or the lookup found nothing.
     */
    private PreSavedOperation mOperation;

    public static NewPreSavedOperationFragment newInstance() {
        return new NewPreSavedOperationFragment();
    }

    /**
     * An id without a stored record yields an empty form, and saving then creates a new operation.
     */
    public static NewPreSavedOperationFragment newInstance(long existingItemId) {
        NewPreSavedOperationFragment fragment = new NewPreSavedOperationFragment();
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
        // The apply menu and the cancel up indicator exist only on phones. The cast requires an
        // AppCompatActivity that has a support action bar.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.vector_ic_cancel_white);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_operation_new_entry, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title field is found by the platform id android.R.id.edit, so the layout must use
        // that id.
        mEditTextTitle = (EditText) view.findViewById(android.R.id.edit);
        mEditTextTitle.addTextChangedListener(textWatcher);
        // if there is an additional argument, then we
        // want to display the existing operation data for later editing.
        Bundle extras = getArguments();
        // Filling the field here triggers the watcher, which recolours only when the field has
        // focus.
        if (extras != null && extras.containsKey(EXTRA_EXISTING_ITEM_ID)) {
            long itemId = extras.getLong(EXTRA_EXISTING_ITEM_ID);
            DataManager dataManager = new DataManager(getActivity());
            mOperation = dataManager.getPreSavedOperation(itemId);
            if (mOperation != null) {
                mEditTextTitle.setText(mOperation.getTitle());
            } else {
                mOperation = null;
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
        // Non-apply items take their result from the superclass. An empty title still returns
        // true, so the click counts as consumed.
        boolean handled = true;
        if (item.getItemId() == R.id.rapport_action_apply) {
            String title = mEditTextTitle.getText().toString();
            // Only the empty string is rejected; a title of spaces passes and is saved.
            if (TextUtils.isEmpty(title)) {
                final String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
                mEditTextTitle.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                ViewHintBackgroundHelper.tintEditText(mEditTextTitle, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                showNotification(errorStr, "fail_data");
            } else {
                DataManager dataManager = new DataManager(getActivity());
                // Example: after newInstance(7) with record 7 present, this updates record 7
                // rather than adding another.
                if (mOperation == null) {
                    // -> we create a new database entry for this one.
                    dataManager.addNewPreSavedOperationData(new PreSavedOperation(title));
                } else {
                    // -> we update the already existing database entry for this one.
                    mOperation.setTitle(title);
                    dataManager.updatePreSavedOperationData(mOperation);
                }
                // The fragment closes only after a save, so an invalid title keeps the form open.
                closeFragment();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Performs the same check and save as the apply item without a menu item. The notification
     * appears before the red tint here.
     */
    public void navigateTabletFragment() {
        String title = mEditTextTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            final String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
            showNotification(errorStr, "fail_data");
            mEditTextTitle.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mEditTextTitle, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
        } else {
            DataManager dataManager = new DataManager(getActivity());
            if (mOperation == null) {
                // -> we create a new database entry for this one.
                dataManager.addNewPreSavedOperationData(new PreSavedOperation(title));
            } else {
                // -> we update the already existing database entry for this one.
                mOperation.setTitle(title);
                dataManager.updatePreSavedOperationData(mOperation);
            }
            // On tablets, the two static containers of TabletSettingsActivity are hidden and its
            // title is set back to the operations presets title before closing. Those static
            // fields must already be assigned.
            if (BottomPanelActivity.tabletSize) {
                TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.INVISIBLE);
                TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.INVISIBLE);
                TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.operations_presets_title));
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
            // Editing the focused field clears the red error state by restoring the blue hint and
            // underline.
            if (mEditTextTitle.hasFocus()) {
                mEditTextTitle.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(mEditTextTitle, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // nothing to do here
        }
    };
}
