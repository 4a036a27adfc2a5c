/*
 * Shows the screen that follows a saved report, with an export button bound to the id that
 * RapportMainFragment last recorded as saved. The first time a view is ever created, tracked by a
 * stored preference flag, it also offers an export dialog if no company name is stored. The
 * context field is set in onCreate so the preference calls in onViewCreated can use it. It is read
 * again before the button is wired.
 */
package app.rapport;

import rapport.ConfirmClickListener;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import dialogs.DialogUtils;
import app.projectui.DialogDismissListener;
import app.rapport.detail.ReportPanelFragment;
import app.report2.RapportMainFragment;

import de.veldalin.bosch.toolbox2.R;

/** This class displays report information */
public class ReportSavedFragment extends ReportPanelFragment {

    @Override public final void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
    }

    /** Inflates the view shown after a report was saved. */
    @Override public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_tablet_report_saved, container, false);
    }

    /**
     * Shows the export hint once when no company name is set and wires the export button.
     */
    @Override public final void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is written true before the company name check, so the hint is considered at
        // most once, even if a company name is already set then and no dialog appears.
        if (!PreferenceConnector.readBoolean(context, "KEY_SHOW_HELP_REPORT_SAVED", false)) {
            PreferenceConnector.writeBoolean(context, "KEY_SHOW_HELP_REPORT_SAVED", true);
            if (TextUtils.isEmpty(PreferenceConnector.readString(context, "KEY_COMPANY_NAME", ""))) {
                FragmentActivity activity = (FragmentActivity) context;
                ConfirmClickListener clickListener = new ConfirmClickListener(1, this);
                DialogDismissListener dismissListener = new DialogDismissListener(7);
                // The dialog is set up through its public listener and text fields plus a Bundle
                // that carries the message, is_cancel set true and right set to 0, all before
                // show.
                DialogUtils dialog = new DialogUtils();
                dialog.positiveListener = clickListener;
                dialog.cancelListener = dismissListener;
                dialog.positiveTextId = R.string.button_ok;
                dialog.negativeTextId = R.string.cancel;
                dialog.titleId = R.string.export;
                Bundle arguments = new Bundle();
                arguments.putString("message", activity.getString(R.string.export_format_recommended_description));
                arguments.putBoolean("is_cancel", true);
                arguments.putInt("right", 0);
                dialog.setArguments(arguments);
                dialog.show(activity.getSupportFragmentManager(), "tutorial");
            }
        }

        context = getContext();

        // The id is read once here, so the button keeps the id saved at view creation even if a
        // later save changes the static field.
        final long reportId = RapportMainFragment.lastSavedReportId;

        view.findViewById(R.id.button).setOnClickListener(new ExportDataClickListener(this, reportId));
    }

    /** Return the title ID of this fragment. */
    @Override public final int getTitleResId () {
        return R.string.report_sheet_title;
    }
}
