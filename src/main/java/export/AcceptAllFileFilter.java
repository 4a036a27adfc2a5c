/*
 * A FileFilter that accepts every file it is given, so nothing is filtered out.
 */
package export;

import java.io.File;
import java.io.FileFilter;

public final class AcceptAllFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return true;
    }
}
