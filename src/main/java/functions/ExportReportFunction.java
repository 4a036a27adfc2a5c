package functions;

import export.ExportHelper;

import java.io.IOException;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps a report id to the path of its exported document (format 1 PDF, otherwise text).
 */
public final class ExportReportFunction implements Func1 {
    public final int format;
    public final ExportHelper helper;

    public ExportReportFunction(int format, ExportHelper helper) {
        this.format = format;
        this.helper = helper;
    }

    @Override
    public final Object call(Object reportId) {
        try {
            return Observable.just(helper.exportReport(((Number) reportId).longValue(), format));
        } catch (IOException e) {
            return Observable.error(e);
        }
    }
}
