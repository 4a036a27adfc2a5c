package app.measure.camera;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;

/**
 * kind selects the type that data is cast to: 0 SettingsListAdapter, 1 CheckBoxPreference, 2
 * SwitchPreference, any other value SwitchPreferenceCompat. A mismatched data throws
 * ClassCastException.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object data;

    public CheckChangeListener(int type, Object data) {
        this.kind = type;
        this.data = data;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        switch (kind) {
            case 0:
                SettingsListAdapter adapter = (SettingsListAdapter) data;

                // The checkbox needs a non-null tag, or toString throws NullPointerException.
                String value = checkBox.getTag().toString();
                if (isChecked || !((MainSettingsFragment) adapter.data).selectedKeys.contains(value)) {
                    ((MainSettingsFragment) adapter.data).selectedKeys.add(value);
                } else {
                    ((MainSettingsFragment) adapter.data).selectedKeys.remove(value);
                }
                break;
            case 1:
                CheckBoxPreference item = (CheckBoxPreference) data;
                item.a(isChecked);
                item.z(isChecked);
                break;
            case 2:
                SwitchPreference preference = (SwitchPreference) data;
                preference.a(isChecked);
                preference.z(isChecked);
                break;
            default:
                SwitchPreferenceCompat s = (SwitchPreferenceCompat) data;

                s.a(isChecked);
                s.z(isChecked);
                break;
        }

    }
}
