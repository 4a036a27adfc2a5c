package functions;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their last change; kind 1 puts the newest first, any other kind the oldest.
 */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(File first, File second) {
        int order = Long.compare(first.lastModified(), second.lastModified());
        return this.kind == 1 ? -order : order;
    }
}
