/*
 * Panel where the user enters a worker's name and an optional position and hands them back to the
 * fragment that opened it. When add is tapped with an empty name, a message is shown, the field
 * turns red and the panel stays open. Otherwise both values go in an intent to the target
 * fragment's onActivityResult with RESULT_OK and the target request code, and the panel is popped.
 * The options menu, and with it the add action, is registered only outside tablet layouts.
 */
package app.rapport3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.rapport.FieldTextWatcher;
import app.rapport.detail.ReportPanelFragment;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

public class AddWorkerFragment
        extends ReportPanelFragment {

    public EditText     nameField;
    public EditText     positionField;
    /**
     * Built with 13 and this fragment, and attached to the name field in onViewCreated.
     */
    public final FieldTextWatcher nameWatcher = new FieldTextWatcher(13, this);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        return layoutInflater.inflate(R.layout.rapport_fragment_create_worker, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only phone layouts register the options menu, so onOptionsItemSelected receives the add
        // action only there.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        nameField = view.findViewById(R.id.editTextWorkerName);
        positionField = view.findViewById(R.id.editTextWorkerPosition);

        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), nameField);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), positionField);

        nameField.addTextChangedListener(nameWatcher);
    }

    @Override
    public final int getTitleResId()
    {
        // Tablets show the report sheet title, phones the involved-workers title.
        if (BottomPanelActivity.tabletSize) {
            return R.string.report_sheet_title;
        }
        return R.string.ivolved_workers_title;
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater)
    {
        menuInflater.inflate(R.menu.rapport_add, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.rapport_action_add)
        {
            final String nameText = nameField.getText().toString();
            if (TextUtils.isEmpty(nameText))
            {
                // Empty name: the event is consumed and nothing is returned, and the hint and
                // field tint turn red as a cue.
                showMessage(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_name");
                nameField.setHintTextColor(getActivity().getColor(R.color.colorPrimaryRed));
                ReportUtils.tintBackground(getActivity().getColor(R.color.colorPrimaryRed), nameField);
                return true;
            }

            // The position is optional; an empty field is sent as an empty string.
            String positionText = positionField.getText().toString();
            if (TextUtils.isEmpty(positionText)) {
                positionText = "";
            }

            Intent intent = new Intent();
            intent.putExtra("extra_worker_name", nameText);
            intent.putExtra("extra_worker_position", positionText);
            // The opener must have set a target fragment, because the result is delivered directly
            // to it and there is no null check.
            Fragment targetFragment = getTargetFragment();
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

            // Popped only after delivery, so the target already holds the values when this panel
            // leaves.
            popBackStack();

            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
