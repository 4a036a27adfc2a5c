package drawing;

import java.io.File;

/**
 * A sketch item that carries a media file, copied into the given directory on export.
 */
public interface FileExportable {

    void export(File directory);
}
