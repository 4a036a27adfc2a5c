/*
 * Lets the user view and change the standard email text, which is stored in the preference
 * KEY_STANDARD_EMAIL through PreferenceConnector. The stored text is loaded into the edit field
 * when the view is created. It is written back only when non-empty, from the apply menu item on
 * phones or from navigateFragmentTablet on tablets.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

/**
 * Simple screen to show and edit standard email message
 */
public class EmailStandardTextFragment extends SettingsBaseFragment{

    private EditText mStandardEmailEditText;

    public EmailStandardTextFragment() {
    }

    @Override
    public int getTitleResId() {
        // Tablets return the general settings title and phones the email layout title.
        return (BottomPanelActivity.tabletSize) ? R.string.settings_title : R.string.email_standard_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only phones get the apply menu and the cancel icon as up indicator.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_cancel_white);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_email_standard, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mStandardEmailEditText = (EditText) view.findViewById(R.id.editTextStandardEmail);
        Context ctx = getActivity();
        // A missing preference yields an empty string, so the field then starts empty.
        mStandardEmailEditText.setText(PreferenceConnector.readString(ctx, "KEY_STANDARD_EMAIL", ""));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Inflate the specific menu
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so home and apply both count as handled; only the default branch takes the
        // base result.
        boolean res = true;
        Context ctx = getActivity();
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes without saving, so edits are dropped.
                closeFragment();
                break;
            case R.id.rapport_action_apply:
                String text = mStandardEmailEditText.getText().toString();

                // An empty text is never stored; the notice is shown and the fragment stays open.
                if(TextUtils.isEmpty(text)){
                    showNotification(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_standard_text");
                }else{
                    PreferenceConnector.writeString(ctx, "KEY_STANDARD_EMAIL", text);
                    closeFragment();
                }
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    public void navigateFragmentTablet(){
        String text = mStandardEmailEditText.getText().toString();

        if(TextUtils.isEmpty(text)){
            showNotification(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_standard_text");
        }else{
            PreferenceConnector.writeString(getContext(), "KEY_STANDARD_EMAIL", text);
            // After saving, only tablets hide both static settings containers and close the
            // fragment; on a phone the text is saved and the screen stays open.
            if(BottomPanelActivity.tabletSize){
                TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.INVISIBLE);
                TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.INVISIBLE);
                closeFragment();
            }
        }
    }
}
