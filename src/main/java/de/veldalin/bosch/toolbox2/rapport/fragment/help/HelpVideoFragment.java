/*
 * Shows a help button that opens a video link in whatever app can handle it, adapting the link to
 * the user's preferred locale.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.util.IntentUtils;

import java.util.Locale;

public class HelpVideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.rapport_btn_video_help, container, false);
        assert result != null;
        result.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Locale locale = LocaleDelegate.getPreferenceLocale(getActivity());
                String url = getString(R.string.rapport_video_url);
                // Non-YouTube video links get the locale appended, except for China
                if (locale != null && !locale.equals(Locale.CHINA) && !url.contains("youtu"))  {
                    // Appends Locale.toString() with no separator; for example, a German-Germany
                    // locale adds de_DE to the end of the resource URL.
                    url += locale.toString();
                }
                try {
                    // If no app can open the link, the exception is only logged, so the tap does
                    // nothing instead of crashing.
                    Intent intent = IntentUtils.openLink(url);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        return result;
    }
}
