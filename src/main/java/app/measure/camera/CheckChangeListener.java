/*
 * Routes checkbox toggles by the kind given at construction. For kind 0, data must be a
 * SettingsListAdapter whose data is a MainSettingsFragment, and the toggled box's tag text joins
 * or leaves that fragment's selectedKeys. Other kinds ignore the event.
 */
package app.measure.camera;

import android.widget.CompoundButton;


/**
 * Kind 0: a checkbox of the SettingsListAdapter rows adds or removes its key from the selection.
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

                // Every row checkbox needs a tag, because a null tag throws here.
                String value = checkBox.getTag().toString();
                if (isChecked) {
                    ((MainSettingsFragment) adapter.data).selectedKeys.add(value);
                } else {
                    ((MainSettingsFragment) adapter.data).selectedKeys.remove(value);
                }
                break;
        }

    }
}
