/*
 * An export sheet that asks what to export: everything, a time range or a manual selection.
 * Options can be hidden through an integer list argument of ExportScope ordinals. The remaining
 * options are added in ALL, DATE, MANUAL order. Each button reports its scope through
 * ExportScopeOption and closes the sheet.
 */
package app.ui.datepicker;

import android.os.Bundle;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.List;

public final class ExportScopeDialog extends ExportBottomSheet {
    /**
     * Receives the chosen ExportScope. If it is null, a click only closes the sheet.
     */
    public Function1 onSelectedListener;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        ArrayList<Integer> excludedOrdinals = arguments != null ? arguments.getIntegerArrayList("EXTRA_EXCLUDED_SELECTION_OPTIONS") : null;
        // With no argument, nothing is excluded and all three buttons appear.
        List excluded = EmptyList.INSTANCE;
        if (excludedOrdinals != null) {
            // Stored options are enum ordinals.
            ArrayList excludedScopes = new ArrayList(CollectionsKt.collectionSizeOrDefault(excludedOrdinals, 10));
            excluded = excludedScopes;
            for (Object ordinal : excludedOrdinals) {
                // For example, [2] excludes MANUAL, so only the ALL and DATE buttons appear. An
                // ordinal below 0 or above 2 throws ArrayIndexOutOfBoundsException.
                excludedScopes.add(ExportScope.values()[((Number) ordinal).intValue()]);
            }
        }
        String title = getString(R.string.export);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        setTitles(title, getString(R.string.phase_out_export_selection));
        if (!excluded.contains(ExportScope.ALL)) {
            String allLabel = getString(R.string.phase_out_export_select_all);
            Intrinsics.checkNotNullExpressionValue(allLabel, "getString(...)");
            addButton(allLabel, true, new ExportScopeOption(this, 0));
        }
        if (!excluded.contains(ExportScope.DATE)) {
            String dateLabel = getString(R.string.phase_out_export_select_time_range);
            Intrinsics.checkNotNullExpressionValue(dateLabel, "getString(...)");
            addButton(dateLabel, true, new ExportScopeOption(this, 1));
        }
        if (excluded.contains(ExportScope.MANUAL)) {
            // Early exit when MANUAL is excluded. If every option is excluded, the sheet shows
            // only its titles.
            return;
        }
        String manualLabel = getString(R.string.phase_out_export_manual);
        Intrinsics.checkNotNullExpressionValue(manualLabel, "getString(...)");
        // Each option's index matches its ExportScopeOption case, not its position among the
        // visible buttons.
        addButton(manualLabel, true, new ExportScopeOption(this, 2));
    }
}
