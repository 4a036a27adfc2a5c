package app.imagegrid;

import app.sketch.Photo;

/**
 * Holds metadata for a single image.
 */
public final class ImageItem {
    /**
     * Plain data holder; every field starts at null or zero until the caller sets it.
     */
    public String path;
    public Photo folderInfo;
    public long dateModified;
    public int width;
    public int height;
}
