package app.imagegrid;

import app.sketch.Photo;

/**
 * One cell of the gallery grid. height is the kind (0 a photo, 2 a folder) and width the index
 * into the adapter's images or folderPaths.
 */
public final class Item {
    public Photo folderInfo;
    public String path;
    public int height;
    public int width;
    public long dateModified;
}
