package export;

import java.util.ArrayList;

/**
 * The files exported for one project: its document first, then the documents of its reports.
 */
public final class ExportResult {
    public final long projectId;
    public final ArrayList paths;

    public ExportResult(long projectId, ArrayList paths) {
        this.projectId = projectId;
        this.paths = paths;
    }
}
