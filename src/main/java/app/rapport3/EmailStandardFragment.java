/*
 * Lets the user edit one standard email text stored through PreferenceConnector under
 * KEY_STANDARD_EMAIL. onViewCreated loads the stored text into the field, and the apply item
 * writes it back and leaves the screen.
 */
package app.rapport3;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.rapport.detail.SettingsPanelFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

public class EmailStandardFragment extends SettingsPanelFragment {
    public EditText standardEmailField;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the phone layout gets its own options menu and the abort icon as up indicator.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.rapport_fragment_email_standard,
                viewGroup, false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentActivity activity = getActivity();
        int itemId = menuItem.getItemId();
        if (itemId == R.id.rapport_action_apply) {
            String trim = this.standardEmailField.getText().toString();
            // TextUtils.isEmpty only rejects zero-length text, so whitespace-only text is still
            // saved. The empty case shows a message, keeps the screen open and consumes the item.
            if (TextUtils.isEmpty(trim)) {
                showMessage(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_standard_text");
                return true;
            }
            PreferenceConnector.writeString(activity, "KEY_STANDARD_EMAIL", trim);
            popBackStack();
            return true;
        } else if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            popBackStack();
            return true;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.standardEmailField = view.findViewById(R.id.editTextStandardEmail);
        FragmentActivity activity = getActivity();
        // An absent key yields an empty string, so the field starts blank.
        this.standardEmailField.setText(PreferenceConnector.readString(activity, "KEY_STANDARD_EMAIL", ""));
    }

    @Override
    public final int getTitleResId() {
        // Tablet shows the general settings title, phone the screen's own title.
        return BottomPanelActivity.tabletSize ? R.string.settings_title : R.string.email_standard_layout;
    }
}
