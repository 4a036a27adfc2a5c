/*
 * Collects a worker's name and optional position and passes them to the target fragment by calling
 * its onActivityResult with RESULT_OK, under EXTRA_WORKER_NAME and EXTRA_WORKER_POSITION, before
 * closing itself. Phones submit through the add action in the options menu. Tablets submit through
 * navigateFragmentTablet, which also shows the tablet activity's left header view again. An empty
 * name blocks submission, shows a "no_name" notification and turns the name field's hint and tint
 * red. A text watcher restores the blue styling on the next edit and shows a mandatory icon while
 * the name is empty.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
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
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;

/**
 * Create worker fragment. User can add here it's workers.
 */
public class CreateWorkerFragment extends ReportBaseFragment {

    /**
     * Result keys under which the target fragment reads the name and the position from the
     * returned Intent.
     */
    public static final String EXTRA_WORKER_NAME = "extra_worker_name";
    public static final String EXTRA_WORKER_POSITION = "extra_worker_position";


    private EditText mNameEditText;
    private EditText mPositionEditText;


    public CreateWorkerFragment() {
        // Required empty public constructor
    }

    /**
     * Both submit paths call getTargetFragment() without a null check, so creating the fragment
     * through this method, which sets the target and request code, is required.
     */
    public static CreateWorkerFragment newInstance(Fragment targetFragment, int requestCode) {
        CreateWorkerFragment fragment = new CreateWorkerFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        if (BottomPanelActivity.tabletSize) {
            return R.string.report_sheet_title;
        } else {
            return R.string.ivolved_workers_title;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BottomPanelActivity.tabletSize)
            setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_create_worker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both submit paths and the text watcher use these fields, so they are valid only after
        // the view has been created.
        mNameEditText = (EditText) view.findViewById(R.id.editTextWorkerName);
        mPositionEditText = (EditText) view.findViewById(R.id.editTextWorkerPosition);

        ViewHintBackgroundHelper.tintEditText(mNameEditText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mPositionEditText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        //set listener if name text field is empty or not

        mNameEditText.addTextChangedListener(workerCheckField);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_add, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.rapport_action_add:
                String name = mNameEditText.getText().toString();

                //if name string is empty show notification
                if (TextUtils.isEmpty(name)) {
                    final String msg = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
                    showNotification(msg, "no_name");

                    mNameEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mNameEditText, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                } else {
                    // The position is optional; an empty field is sent as an empty string rather
                    // than blocking submission.
                    String position = mPositionEditText.getText().toString();

                    if (TextUtils.isEmpty(position)) {
                        position = "";
                    }

                    Intent data = new Intent();
                    data.putExtra(EXTRA_WORKER_NAME, name);
                    data.putExtra(EXTRA_WORKER_POSITION, position);

                    // The result goes straight to the target fragment, not through the activity,
                    // with the request code given in newInstance.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);

                    // Closed only after the target has received the data; a failed validation
                    // keeps the form open.
                    closeFragment();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Tablet submit path, run in place of the options menu, with the same name check and the same
     * result keys.
     */
    public void navigateFragmentTablet() {

        String name = mNameEditText.getText().toString();
        String position = mPositionEditText.getText().toString();

        if (TextUtils.isEmpty(position)) {
            position = "";
        }

        //if name string is empty show notification
        if (TextUtils.isEmpty(name)) {
            final String msg = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
            showNotification(msg, "no_name");

            mNameEditText.setHintTextColor(getResources().getColor(R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mNameEditText, getResources().getColor(R.color.colorPrimaryRed));

        } else {

            Intent data = new Intent();
            data.putExtra(EXTRA_WORKER_NAME, name);
            data.putExtra(EXTRA_WORKER_POSITION, position);

            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);

            // Shows the tablet activity's left header view again after a successful submit and
            // before this form closes.
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            closeFragment();
        }
    }

    private final TextWatcher workerCheckField = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // Every change resets the hint and the tint to blue, which clears the red error state
            // set by a failed submit.
            mNameEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));

            ViewHintBackgroundHelper.tintEditText(mNameEditText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));

        }

        @Override
        public void afterTextChanged(Editable s) {

            // An empty field shows the mandatory icon on the right side; any text removes all
            // compound drawables.
            if (TextUtils.isEmpty(s)) {
                mNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
            } else {
                mNameEditText.setCompoundDrawables(null, null, null, null);
            }
        }
    };
}
