/*
 * A FileFilter that keeps files passing ExportController.isExportableFile for the stored time
 * range. Every filter mode runs the same check, and a null range means only the file name is
 * tested.
 */
package export;

import ranges.DateRange;

import java.io.File;
import java.io.FileFilter;

import kotlin.jvm.internal.Intrinsics;

public final class ExportFileFilter implements FileFilter {
    public final int filterMode;
    public final DateRange timeRange;

    public ExportFileFilter(ExportController exportController, DateRange timeRange, int i) {
        this.filterMode = i;
        this.timeRange = timeRange;
    }

    @Override
    public final boolean accept(File file) {
        switch (this.filterMode) {
            case 0:
                Intrinsics.checkNotNull(file);
                return ExportController.isExportableFile(file, this.timeRange);
            default:
                Intrinsics.checkNotNull(file);
                return ExportController.isExportableFile(file, this.timeRange);
        }
    }
}
