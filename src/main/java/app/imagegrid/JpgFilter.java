/*
 * Accepts file names ending in ".jpg" except those ending in "_toolbox.jpg". Every type value
 * applies the same test, including unknown values, which fall through default to case 0.
 */
package app.imagegrid;

import java.io.File;
import java.io.FilenameFilter;

public final class JpgFilter implements FilenameFilter {
    public JpgFilter(int type){
        this.type = type;
    }
    public final int type;
    @Override
    public boolean accept(File dir, String filename) {

        switch (type){
            default:
            case 0:
                // endsWith is case-sensitive, so "photo.JPG" is rejected and "photo.jpg" is
                // accepted.
                return filename.endsWith(".jpg") && !filename.endsWith("_toolbox.jpg");
            case 1:
                return filename.endsWith(".jpg") && !filename.endsWith("_toolbox.jpg");
            case 2:
                return filename.endsWith(".jpg") && !filename.endsWith("_toolbox.jpg");
            case 3:
                return filename.endsWith(".jpg") && !filename.endsWith("_toolbox.jpg");
        }

    }
}
