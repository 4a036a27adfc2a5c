/*
 * Base settings fragment whose import and export hooks only log an error until a subclass
 * overrides them.
 */
package de.veldalin.bosch.toolbox2.abstractionlayer.fragments;

import androidx.fragment.app.Fragment;
import android.util.Log;

public class AbstractionModelFragment extends Fragment {

    public void writeSettingsJSON() {
        Log.e("ABSModel","Not yet implemented");
    }

    public void readSettingsJSON() {
        Log.e("ABSModel", "Not yet implemented");
    }
}
