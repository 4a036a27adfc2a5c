package app.export;

import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;

import java.io.File;
import java.io.FileFilter;

import kotlin.jvm.internal.Intrinsics;

/**
 * File filter for project export files
 */
public final class ExportFileFilter implements FileFilter {

    public final int index;
    public final PhaseOutExportActivity activity;


    /**
     * Both index values behave the same.
     */
    public ExportFileFilter(PhaseOutExportActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }


    @Override
    public final boolean accept(File project) {
        // Every index defers to the activity's isPhotoFile; a null file fails checkNotNull
        // first.
        switch (this.index) {
            case 0:
                Intrinsics.checkNotNull(project);
                return PhaseOutExportActivity.isPhotoFile(project);
            default:
                Intrinsics.checkNotNull(project);
                return PhaseOutExportActivity.isPhotoFile(project);
        }
    }
}
