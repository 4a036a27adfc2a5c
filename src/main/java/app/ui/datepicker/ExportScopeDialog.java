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

/**
 * Offers export scopes, leaving out any that the arguments list as excluded.
 */
public final class ExportScopeDialog extends ExportBottomSheet {
    public Function1 onSelectedListener;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments or no list, nothing is excluded.
        ArrayList<Integer> integerArrayList = arguments != null ? arguments.getIntegerArrayList("EXTRA_EXCLUDED_SELECTION_OPTIONS") : null;
        List excluded = EmptyList.INSTANCE;
        if (integerArrayList != null) {
            // Stored options are enum ordinals.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(integerArrayList, 10));
            excluded = arrayList;
            for (Object obj : integerArrayList) {
                // An ordinal outside 0..2 throws ArrayIndexOutOfBoundsException; duplicates do no
                // harm.
                arrayList.add(ExportScope.values()[((Number) obj).intValue()]);
            }
        }
        String string = getString(R.string.export);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        setTitles(string, getString(R.string.phase_out_export_selection));
        if (!excluded.contains(ExportScope.ALL)) {
            String string2 = getString(R.string.phase_out_export_select_all);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            // Indices must match ExportScopeOption: 0 is ALL, 1 is DATE, 2 is MANUAL.
            addButton(string2, true, new ExportScopeOption(this, 0));
        }
        if (!excluded.contains(ExportScope.DATE)) {
            String string3 = getString(R.string.phase_out_export_select_time_range);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            addButton(string3, true, new ExportScopeOption(this, 1));
        }
        // If every scope is excluded, only the titles are shown.
        if (excluded.contains(ExportScope.MANUAL)) {
            return;
        }
        String string4 = getString(R.string.phase_out_export_manual);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
        addButton(string4, true, new ExportScopeOption(this, 2));
    }
}
