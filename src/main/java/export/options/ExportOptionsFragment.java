package export.options;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import app.ui.datepicker.ExportBottomSheet;


import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.List;



/**
 * Action sheet of export choices; the arguments bundle can override the title and subtitle and
 * hide options.
 */
public final class ExportOptionsFragment extends ExportBottomSheet {
    public Function1 onOptionSelected;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        String string;
        // A missing bundle or title falls back to the default string; the subtitle below works the
        // same way.
        if (arguments == null || (string = arguments.getString("EXTRA_TITLE")) == null) {
            string = getString(R.string.export);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        }
        Bundle arguments2 = getArguments();
        String string2;
        if (arguments2 == null || (string2 = arguments2.getString("EXTRA_SUBTITLE")) == null) {
            string2 = getString(R.string.phase_out_export_choose_method);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        }
        setTitles(string, string2);
        List excludedOptions;
        Bundle arguments3 = getArguments();
        // Excluded ids must be ExportOption ordinals; for example [1, 3] hides Print and Share.
        ArrayList<Integer> integerArrayList = arguments3 != null ? arguments3.getIntegerArrayList("EXTRA_EXCLUDED_OPTIONS") : null;
        if (integerArrayList == null) {
            excludedOptions = CollectionsKt.emptyList();
        } else {
            // Excluded options arrive as ordinals of ExportOption
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(integerArrayList, 10));
            for (Integer position : integerArrayList) {
                int index = position;
                // An ordinal outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
                arrayList.add(ExportOption.values()[index]);
            }
            excludedOptions = arrayList;
        }
        // Options are added in enum order, and each click index must match the ordinal checked
        // above it, or a tap reports a different option than the row shown.
        if (!excludedOptions.contains(ExportOption.SAVE_TO_GALLERY)) {
            String string3 = getString(R.string.save_to_library);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            addButton(string3, true, new ExportOptionClick(this, 0));
        }
        if (!excludedOptions.contains(ExportOption.PRINT)) {
            String string4 = getString(R.string.drucken);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
            addButton(string4, true, new ExportOptionClick(this, 1));
        }
        if (!excludedOptions.contains(ExportOption.EXPORT_FILES)) {
            String string5 = getString(R.string.phase_out_export_files);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
            addButton(string5, true, new ExportOptionClick(this, 2));
        }
        if (!excludedOptions.contains(ExportOption.SHARE)) {
            String string6 = getString(R.string.export_share);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
            addButton(string6, true, new ExportOptionClick(this, 3));
        }
        if (!excludedOptions.contains(ExportOption.SAVE_LOCALLY)) {
            String string7 = getString(R.string.phase_out_export_save_locally);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
            addButton(string7, true, new ExportOptionClick(this, 4));
        }
    }
}
