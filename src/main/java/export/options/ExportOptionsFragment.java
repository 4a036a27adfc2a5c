/*
 * Bottom sheet that lists export choices. It takes a title and subtitle from its arguments,
 * falling back to string resources when they are missing. It then adds one button per ExportOption
 * in enum order, skipping options whose ordinals appear in the excluded list. Each button carries
 * an ExportOptionClick whose index equals the option's ordinal, so a click passes the chosen
 * option to onOptionSelected.
 */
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



public final class ExportOptionsFragment extends ExportBottomSheet {
    /**
     * Receives the chosen ExportOption. It may stay null, in which case clicks have no effect.
     */
    public Function1 onOptionSelected;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        String title;
        // A missing arguments Bundle and a missing key both fall back to the default title.
        if (arguments == null || (title = arguments.getString("EXTRA_TITLE")) == null) {
            title = getString(R.string.export);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        }
        Bundle subtitleArguments = getArguments();
        String subtitle;
        if (subtitleArguments == null || (subtitle = subtitleArguments.getString("EXTRA_SUBTITLE")) == null) {
            subtitle = getString(R.string.phase_out_export_choose_method);
            Intrinsics.checkNotNullExpressionValue(subtitle, "getString(...)");
        }
        setTitles(title, subtitle);
        List excludedOptions;
        Bundle exclusionArguments = getArguments();
        // If there are no arguments or no list, nothing is excluded.
        ArrayList<Integer> excludedOrdinals = exclusionArguments != null ? exclusionArguments.getIntegerArrayList("EXTRA_EXCLUDED_OPTIONS") : null;
        if (excludedOrdinals == null) {
            excludedOptions = CollectionsKt.emptyList();
        } else {
            // Excluded options arrive as ordinals of ExportOption
            ArrayList options = new ArrayList(CollectionsKt.collectionSizeOrDefault(excludedOrdinals, 10));
            for (Integer ordinal : excludedOrdinals) {
                // Each ordinal must be 0 to 4, or values() indexing throws
                // ArrayIndexOutOfBoundsException. Example: [1, 3] hides PRINT and SHARE.
                options.add(ExportOption.values()[ordinal]);
            }
            excludedOptions = options;
        }
        // The index given to ExportOptionClick must equal the option's ordinal, because the click
        // maps that index back to an option.
        if (!excludedOptions.contains(ExportOption.SAVE_TO_GALLERY)) {
            String galleryLabel = getString(R.string.save_to_library);
            Intrinsics.checkNotNullExpressionValue(galleryLabel, "getString(...)");
            addButton(galleryLabel, true, new ExportOptionClick(this, 0));
        }
        if (!excludedOptions.contains(ExportOption.PRINT)) {
            String printLabel = getString(R.string.drucken);
            Intrinsics.checkNotNullExpressionValue(printLabel, "getString(...)");
            addButton(printLabel, true, new ExportOptionClick(this, 1));
        }
        if (!excludedOptions.contains(ExportOption.EXPORT_FILES)) {
            String exportFilesLabel = getString(R.string.phase_out_export_files);
            Intrinsics.checkNotNullExpressionValue(exportFilesLabel, "getString(...)");
            addButton(exportFilesLabel, true, new ExportOptionClick(this, 2));
        }
        if (!excludedOptions.contains(ExportOption.SHARE)) {
            String shareLabel = getString(R.string.export_share);
            Intrinsics.checkNotNullExpressionValue(shareLabel, "getString(...)");
            addButton(shareLabel, true, new ExportOptionClick(this, 3));
        }
        if (!excludedOptions.contains(ExportOption.SAVE_LOCALLY)) {
            String saveLocallyLabel = getString(R.string.phase_out_export_save_locally);
            Intrinsics.checkNotNullExpressionValue(saveLocallyLabel, "getString(...)");
            addButton(saveLocallyLabel, true, new ExportOptionClick(this, 4));
        }
    }
}
