/*
 * A bottom sheet for export steps that shows titles, choice buttons, a progress bar with its text,
 * an extra info line and a close icon. Each setter stores its value in a field and applies it to
 * the views only if the view exists. onViewCreated replays the stored values, so setters may be
 * called before the sheet is shown. cancelCallback runs on cancel and on closeWithCallback.
 * Subclasses add their titles and buttons in their own onViewCreated after calling super.
 */
package app.ui.datepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.fragment.app.FragmentActivity;

import app.common.TypefaceCache;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import java.util.Arrays;

public class ExportBottomSheet extends BottomSheetDialogFragment {
    /**
     * Stored state that onViewCreated reapplies. progressValues holds progress then max as boxed
     * integers.
     */
    public boolean closeHidden;
    /**
     * Runs when the sheet is cancelled or closed through closeWithCallback. Null means nothing
     * extra happens.
     */
    public Function0 cancelCallback;
    public Pair progressValues;
    public boolean progressVisible;
    public String additionalInfo;

    /**
     * Shows the progress sheet of a report export. Closing it ends the export screen.
     */
    public static ExportBottomSheet createExportSheet(final FragmentActivity activity) {
        ExportBottomSheet sheet = new ExportBottomSheet();
        sheet.showProgress();
        sheet.cancelCallback = () -> {
            activity.finish();
            return Unit.INSTANCE;
        };
        sheet.show(activity.getSupportFragmentManager(), "export_progress");
        return sheet;
    }

    public final void setTitles(String title, String subtitle) {
        // A missing view or missing text view is skipped silently. A null subtitle is shown as
        // empty text.
        TextView titleView;
        View view = getView();
        if (view != null && (titleView = (TextView) view.findViewById(R.id.tv_title)) != null) {
            titleView.setText(title);
        }
        View subtitleRoot = getView();
        TextView subtitleView = subtitleRoot != null ? (TextView) subtitleRoot.findViewById(R.id.tv_subtitle) : null;
        if (subtitleView != null) {
            subtitleView.setText(subtitle == null ? "" : subtitle);
        }
    }

    /**
     * Adds a choice button below the titles. A click runs action, then closes the sheet when
     * dismissAfter is set. Call it once the view exists, from onViewCreated.
     */
    public final void addButton(String text, boolean dismissAfter, Function0 action) {
        // requireView throws if no view exists yet, unlike the setters, which only store their
        // values.
        ViewGroup buttons = (ViewGroup) requireView().findViewById(R.id.ll_buttons);
        Button button = (Button) LayoutInflater.from(requireContext()).inflate(R.layout.bsd_export_button, buttons, false);
        button.setText(text);
        button.setOnClickListener(new DismissOnClickListener(action, dismissAfter, this));
        buttons.addView(button);
    }

    public final void showProgress() {
        // Sets the flag first, so a call made before the view exists still takes effect in
        // onViewCreated.
        this.progressVisible = true;
        View view = getView();
        LinearProgressIndicator progressIndicator = view != null ? (LinearProgressIndicator) view.findViewById(R.id.progress_indicator) : null;
        View progressTextRoot = getView();
        TextView progressText = progressTextRoot != null ? (TextView) progressTextRoot.findViewById(R.id.tv_progress) : null;
        if (progressIndicator != null) {
            progressIndicator.setVisibility(View.VISIBLE);
        }
        if (progressText != null) {
            progressText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Covers back press and outside taps, when the sheet is cancelable. A plain dismiss does
        // not reach this.
        super.onCancel(dialog);
        Function0 callback = this.cancelCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Every subclass shares this layout, and the setters look up its ids.
        return layoutInflater.inflate(R.layout.bsd_export_selection, viewGroup, false);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) view.findViewById(R.id.iv_close)).setOnClickListener(new ActionClickListener(3, this));
        Dialog dialog = getDialog();
        // The cast is guarded, so if the dialog is not a BottomSheetDialog the expand and drag
        // settings are skipped.
        BottomSheetDialog bottomSheetDialog = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (bottomSheetDialog != null) {
            BottomSheetBehavior behavior = bottomSheetDialog.getBehavior();
            if (behavior != null) {
                // Open fully expanded and keep the sheet from being dragged away.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setDraggable(false);
            }
        }
        TextView progressText = view.findViewById(R.id.tv_progress);
        if (progressText != null) {
            progressText.setTypeface(TypefaceCache.getBoldTypeface(requireContext()));
        }
        TextView additionalInfoView = view.findViewById(R.id.tv_additional_info);
        if (additionalInfoView != null) {
            additionalInfoView.setTypeface(TypefaceCache.getMediumTypeface(requireContext()));
        }
        // Replays state set before the view existed, in this order: progress, its values, close
        // icon, extra info.
        if (this.progressVisible) {
            showProgress();
        }
        Pair values = this.progressValues;
        if (values != null) {
            setProgress(((Number) values.getFirst()).intValue(), ((Number) values.getSecond()).intValue());
        }
        setCloseHidden(this.closeHidden);
        setAdditionalInfo(this.additionalInfo);
    }

    public void closeWithCallback() {
        // Runs the callback before dismissing. BaseExportDialog overrides this so that it asks
        // first.
        Function0 callback = this.cancelCallback;
        if (callback != null) {
            callback.invoke();
        }
        dismiss();
    }

    public final void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
        View view = getView();
        TextView additionalInfoView = view != null ? (TextView) view.findViewById(R.id.tv_additional_info) : null;
        if (additionalInfoView != null) {
            // Absent info is GONE and takes no space; null text is shown as empty.
            additionalInfoView.setVisibility(additionalInfo != null ? View.VISIBLE : View.GONE);
        }
        // Without a view, the value is only stored and applied in onViewCreated.
        if (additionalInfoView == null) {
            return;
        }
        if (additionalInfo == null) {
            additionalInfo = "";
        }
        additionalInfoView.setText(additionalInfo);
    }

    public void setCloseHidden(boolean hidden) {
        ImageView closeIcon;
        this.closeHidden = hidden;
        View view = getView();
        if (view == null || (closeIcon = (ImageView) view.findViewById(R.id.iv_close)) == null) {
            return;
        }
        // The hidden close icon is INVISIBLE, so it keeps its space.
        closeIcon.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public final void setProgress(int progress, int max) {
        // Stored before any view work, so onViewCreated can restore the bar and text.
        this.progressValues = new Pair(Integer.valueOf(progress), Integer.valueOf(max));
        View view = getView();
        LinearProgressIndicator progressIndicator = view != null ? (LinearProgressIndicator) view.findViewById(R.id.progress_indicator) : null;
        View progressTextRoot = getView();
        TextView progressText = progressTextRoot != null ? (TextView) progressTextRoot.findViewById(R.id.tv_progress) : null;
        if (progressIndicator != null) {
            // Fixes the range at 0 to max. For example, progress 3 with max 10 fills the bar to
            // three tenths.
            progressIndicator.setMin(0);
        }
        if (progressIndicator != null) {
            progressIndicator.setMax(max);
        }
        if (progressIndicator != null) {
            progressIndicator.setProgress(progress);
        }
        if (progressText != null) {
            String progressFormat = getString(R.string.phase_out_export_progress_text);
            Intrinsics.checkNotNullExpressionValue(progressFormat, "getString(...)");
            // The format string gets progress as its first argument and max as its second, for
            // example 3 and 10.
            progressText.setText(String.format(progressFormat, Arrays.copyOf(new Object[]{Integer.valueOf(progress), Integer.valueOf(max)}, 2)));
        }
    }
}
