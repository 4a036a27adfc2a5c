/*
 * Shows the help page from the tool_fragment_help_gws_sc layout, and then fills its titles and
 * descriptions in code from string resources. The inflated view reaches onViewCreated, which looks
 * up each TextView by id and sets its text. It returns a new DummyPresenter when the base fragment
 * asks for one.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.DummyPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;

public class ToolHelpGWSSCFragment extends ViewBaseFragment<DummyPresenter> {

    @Override
    public DummyPresenter onCreatePresenter() {
        return new DummyPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_fragment_help_gws_sc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calls the base class first so its own setup runs before any text is set.
        super.onViewCreated(view, savedInstanceState);

        // Each id must exist in the inflated layout, or findViewById returns null and setText
        // throws NullPointerException.
        TextView tvWkTitle = (TextView) view.findViewById(R.id.textView_wk_title);
        // replace removes every colon, not only a trailing one, so a section string such as "X:"
        // becomes the title "X".
        tvWkTitle.setText(getString(R.string.work_light_section).replace(":", ""));

        TextView tvUiTitle = (TextView) view.findViewById(R.id.user_interface_brightness_title);
        tvUiTitle.setText(getString(R.string.user_interface_section).replace(":", ""));

        TextView tvWkLEDDescription = (TextView) view.findViewById(R.id.textView_wk_led_description);
        // Each description is built as a label, then ": ", then the help text, so the label and
        // text come from two separate resources.
        tvWkLEDDescription.setText(getString(R.string.led) + ": " + getString(R.string.help_desc_work_light_led));

        TextView tvWkBrightnessDescription = (TextView) view.findViewById(R.id.textView_wk_brightness_description);
        // The work light brightness line reuses the user_interface_brightness label.
        tvWkBrightnessDescription.setText(getString(R.string.user_interface_brightness) + ": " + getString(R.string.help_desc_work_light_brightness));

        TextView tvWkAfterglowDescription = (TextView) view.findViewById(R.id.textView_wk_afterglow_description);
        // The afterglow text comes from tool_fragment_help_text_led, not from a help_desc_ string.
        tvWkAfterglowDescription.setText(getString(R.string.user_interface_afterglow) + ": " + getString(R.string.tool_fragment_help_text_led));

        TextView tvUiBrightnessDescription = (TextView) view.findViewById(R.id.textView_ui_brightness_description);
        tvUiBrightnessDescription.setText(getString(R.string.user_interface_brightness) + ": " + getString(R.string.help_desc_user_interface_brightness));

        TextView tvUiAfterglowDescription = (TextView) view.findViewById(R.id.textView_ui_afterglow_description);
        tvUiAfterglowDescription.setText(getString(R.string.user_interface_afterglow) + ": " + getString(R.string.help_desc_user_interface_afterglow));


    }
}
