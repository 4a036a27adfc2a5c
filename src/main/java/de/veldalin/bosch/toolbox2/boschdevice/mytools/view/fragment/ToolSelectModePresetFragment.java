/*
 * Lists the presets of one tool mode and lets the user pick, rename or swipe-delete them. The
 * presenter is built from a category and mode name, taken from the fragment arguments or else from
 * the host activity's intent. The presenter pushes data back through updateView, which sorts the
 * presets and hands the same list to the adapter. Picking a preset returns its name as the
 * activity result and finishes the activity. A rename goes through an input dialog whose OK click
 * reaches onDialogButtonClick, is checked for emptiness and uniqueness, and is saved as a rebuilt
 * configuration.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModePreset;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolSelectModePresetPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolSelectPresetView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.feature.ModePresetsAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolSelectModePresetFragment
        extends ViewBaseFragment<ToolSelectModePresetPresenter>
        implements ToolSelectPresetView, ModePresetsAdapter.OnModePresetSelected, ButtonsDialogFragment.Callback {

    public static final String TAG = ToolSelectModePresetFragment.class.getName();
    /**
     * Set as the rename dialog's target request code and checked in onDialogButtonClick to
     * recognise that dialog's click.
     */
    private static final int REQUEST_CODE_CHANGE_PRESET_NAME = 5;

    private String toolCategory;
    private String modeName;

    /**
     * Set only by updateView, so the delete and rename paths depend on the presenter having
     * delivered a configuration first.
     */
    private ModeConfiguration modeWithPresets;

    private String activePresetId;

    private ModePresetsAdapter presetsAdapter;

    /**
     * Open progress dialogs, keyed by their loading text. Because getLoadingText here ignores its
     * arguments, every loading call shares a single key.
     */
    private final Map<CharSequence, ProgressDialog> mProgress = new HashMap<>(3);

    // Swipe
    ItemTouchHelper.SimpleCallback touchHelperCallback = new SwipeDeleteCallback(this, 0, ItemTouchHelper.LEFT);

    /**
     * Static entry point through which SwipeDeleteCallback reaches the private deletePreset.
     */
    public static void deleteSwipedPreset(ToolSelectModePresetFragment fragment, RecyclerView.ViewHolder holder) {
        fragment.deletePreset(holder);
    }

    /**
     * The comparison is exact and case-sensitive against every preset, including the one being
     * renamed. So confirming a preset's unchanged name shows the not-unique warning rather than
     * saving.
     */
    private void checkIfNewPresetNameIsValid(String newPresetName, String presetId) {

        if(TextUtils.isEmpty(newPresetName)) {
            showWarningAsPopup(0, R.string.mytools_impact_reaction_empty_preset_name);
            return;
        }

        boolean nameExists = false;
        List<ModePreset> presets = modeWithPresets.getPresets();
        if(presets != null && !presets.isEmpty()) {
            for(ModePreset modePreset : presets) {
                if(modePreset.getName().equals(newPresetName)) {
                    nameExists = true;
                    break;
                }
            }
        }

        if(nameExists) {
            showWarningAsPopup(0, R.string.mytools_impact_reaction_mode_name_not_unique);
        }
        else {
            savePresetWithNewName(newPresetName, presetId);
        }
    }


    private void deletePreset(RecyclerView.ViewHolder holder) {

        // The row may already be unbound by the time the dialog's OK is pressed, in which case
        // nothing is deleted.
        if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        mPresenter.cancelRefresh();

        // The adapter position equals an index in modeWithPresets.getPresets(), because updateView
        // gives the adapter that same sorted list.
        int modePosition = holder.getAdapterPosition();
        ModePreset toBeDeletedPreset = modeWithPresets.getPresets().get(modePosition);
        mPresenter.deletePreset(toBeDeletedPreset);
    }

    /**
     * These keys must match the ones read in onCreatePresenter. Note that the intent fallback
     * there reads the category under "deviceCategory", not "toolCategory".
     */
    public static ToolSelectModePresetFragment newInstance(String deviceCategory, String activePresetId, String modeName) {
        ToolSelectModePresetFragment fragment = new ToolSelectModePresetFragment();
        Bundle args = new Bundle();
        args.putString("toolCategory", deviceCategory);
        args.putString("activePreset", activePresetId);
        args.putString("modeName", modeName);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public ToolSelectModePresetPresenter onCreatePresenter() {
        // Casts mContext to Activity, so the fragment must be hosted directly by an Activity.
        setNavigator(new ToolNavigatorImpl((Activity) mContext));
        Bundle args = getArguments();

        if(args != null) {
            this.toolCategory = args.getString("toolCategory");
            this.activePresetId = args.getString("activePreset");
            this.modeName = args.getString("modeName");
        }

        // The fallback runs only when the category is empty. It then overwrites all three fields
        // from the intent, even if the arguments held a preset or mode name.
        if(TextUtils.isEmpty(this.toolCategory)) {
            this.toolCategory = ((Activity) mContext).getIntent().getStringExtra("deviceCategory");
            this.activePresetId = ((Activity) mContext).getIntent().getStringExtra("activePreset");
            this.modeName = ((Activity) mContext).getIntent().getStringExtra("modeName");
        }
        return new ToolSelectModePresetPresenter(this.toolCategory, this.modeName);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        android.view.View rootView = inflater.inflate(R.layout.tool_fragment_select_preset, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_presets);

        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts with a null list, which updateView replaces once the presenter delivers data.
        presetsAdapter = new ModePresetsAdapter(null, this);
        presetsAdapter.setActivePresetId(activePresetId);
        recyclerView.setAdapter(presetsAdapter);

        new ItemTouchHelper(touchHelperCallback).attachToRecyclerView(recyclerView);

        EdgeToEdgeUtil.applyInsetsAsPadding(recyclerView,
                2,
                false, false, false, true);

        return rootView;
    }

    @Override
    public CharSequence getLoadingText(Object[] whats) {
        return getText(R.string.loading_title);
    }

    @Override
    public void showError(CharSequence errText) {
        // These view callbacks post their work to mStateHandler instead of showing dialogs at
        // once.
        mStateHandler.post(() -> showErrorMessageImpl(errText));
    }

    @Override
    public void showInfo(int what, Object... infoTitle) {
        mStateHandler.post(() -> showInfoImpl(what, infoTitle));
    }

    @Override
    public void showLoading(boolean forceUpdate, Object... loadingWhats) {
        mStateHandler.post(() -> showLoadingDialogImpl(loadingWhats, forceUpdate));
    }

    @Override
    public void updateView(ModeConfiguration modeWithPresets) {
        this.modeWithPresets = modeWithPresets;
        // Sorts in place by ModePreset's natural order the list owned by the configuration.
        // Handing over that same list keeps adapter positions aligned with the indices
        // deletePreset uses.
        Collections.sort(modeWithPresets.getPresets());
        presetsAdapter.setPresetsList(modeWithPresets.getPresets());
        presetsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onModePresetSelected(ModePreset modePreset) {

        Intent intent = new Intent();
        // The result carries the preset's name, not its id.
        intent.putExtra("selectedPreset", modePreset.getName());
        AppCompatActivity activity = (AppCompatActivity) this.mContext;
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }

    @Override
    public void onChangeNameForPreset(ModePreset preset) {

        InputButtonsDialogFragment renameDialog = InputButtonsDialogFragment.newInstance(
                getText(R.string.mytools_edit_preset_name),
                getText(R.string.mytools_name),
                getText(android.R.string.ok),
                getText(android.R.string.cancel)
        );

        // Stores the preset id on the dialog so that onDialogButtonClick can read it back with
        // getWhat and identify which preset to rename.
        renameDialog.setWhat(preset.getId());
        renameDialog.setDefaultText(preset.getName());
        // With this fragment as target and the rename request code, the click can be routed here
        // and recognised in onDialogButtonClick.
        renameDialog.setTargetFragment(this, REQUEST_CODE_CHANGE_PRESET_NAME);
        renameDialog.show(getParentFragmentManager(), InputButtonsDialogFragment.class.getName());
    }

    /**
     * Copies the configuration into a builder, finds the preset by id, and replaces it at the same
     * index with a renamed copy before saving the whole configuration. For example, with presets
     * [A(id1), B(id2)], renaming id2 to C stops the loop at i=1 and gives [A, C]. If no id
     * matches, preset stays null and nothing is saved.
     */
    private void savePresetWithNewName(String newPresetName, String presetId) {
        ModeConfiguration.Builder newPresets = ModeConfiguration.builder().setFrom(modeWithPresets);

        List<ModePreset> presets = newPresets.getPresets();
        ModePreset.Builder preset = null;
        int i = 0;
        for(; i < presets.size(); i++) {
            if(presets.get(i).getId().equals(presetId)) {
                preset = ModePreset.builder().setFrom(presets.get(i));
                break;
            }
        }
        if(preset != null) {
            preset.setName(newPresetName);
            presets.set(i, preset.build());
            newPresets.setPresets(presets);
            mPresenter.saveModeConfig(newPresets.build());
        }
    }

    private void showLoadingDialogImpl(Object[] whatArray, boolean forceUpdate) {
        CharSequence loadingText = getLoadingText(whatArray);
        ProgressDialog progressDialog = mProgress.get(loadingText);
        // With forceUpdate true, a dialog is shown only when none exists for this text, so
        // repeated calls do not stack dialogs. With false, the entry is removed and the dialog
        // dismissed if it is still showing.
        if(forceUpdate) {
            if(progressDialog != null) {
                return;
            }
            progressDialog = ProgressDialog.show(
                    getContext(),
                    null,
                    loadingText,
                    true,
                    true,
                    this::dismissAndGoBackImpl);
            // Touching outside does not cancel the dialog. Only the back key cancels it, which
            // runs dismissAndGoBackImpl and leaves the screen.
            progressDialog.setCanceledOnTouchOutside(false);
            mProgress.put(loadingText, progressDialog);
            return;
        } else {
            if(progressDialog != null) {
                mProgress.remove(loadingText);
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Cancel listener of the progress dialog: it dismisses the dialog and then navigates back.
     */
    void dismissAndGoBackImpl(DialogInterface dialog) {
        dialog.dismiss();
        go("navigation://app.com/back");
    }

    private void showInfoImpl(int what, Object... infoTitle) {
        super.showInfo(what, infoTitle);
    }

    void navigateBackOnErrorImpl(DialogInterface dialog, int which) {
        go("navigation://app.com/back");
    }

    /**
     * Opens the system Bluetooth settings and also navigates this screen back.
     */
    void openBluetoothSettingsImpl(DialogInterface dialog, int which) {
        Intent bluetoothSettings = new Intent();
        bluetoothSettings.setAction("android.settings.BLUETOOTH_SETTINGS");
        startActivity(bluetoothSettings);
        go("navigation://app.com/back");
    }

    private void showErrorMessageImpl(CharSequence errorMessage) {

        // An empty message still reaches the host activity, which must implement View for the cast
        // to succeed.
        if(TextUtils.isEmpty(errorMessage)) {
            ((View) obtainActivity()).showError("");
            return;
        }

        // Matches a literal error key rather than display text. It offers Bluetooth settings or
        // back, and also reports the inactive-Bluetooth error to the activity.
        if("error_bluetooth_not_enabled".equals(errorMessage.toString())) {
            new AlertDialog.Builder(this.mContext)
                    .setTitle(R.string.tool_error_bluetooth_inactive)
                    .setMessage(R.string.tool_fragment_devices_text_alert_no_bluetooth)
                    .setPositiveButton(android.R.string.ok, this::openBluetoothSettingsImpl)
                    .setNegativeButton(android.R.string.cancel, this::navigateBackOnErrorImpl)
                    .setCancelable(false)
                    .show();

            ((View) obtainActivity()).showError(getString(R.string.tool_error_bluetooth_inactive));
        }
        else {
            super.showError(errorMessage);
        }
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment dialog, int button) {
        // Only button 0 of an input dialog is acted on; other dialogs and buttons fall through. A
        // null input becomes "", which the validator rejects as empty.
        if(dialog instanceof InputButtonsDialogFragment && button == 0) {
            CharSequence name = ((InputButtonsDialogFragment) dialog).getInputText();
            String newPresetName = name != null ? name.toString() : "";
            int requestCode = dialog.getTargetRequestCode();

            if(requestCode == REQUEST_CODE_CHANGE_PRESET_NAME) {
                checkIfNewPresetNameIsValid(newPresetName, dialog.getWhat());
            }
        }
        // Returns true for every dialog and button.
        return true;
    }

}
