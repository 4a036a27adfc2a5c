package app.listener;

import app.sketch.Photo;

/**
 * Told by the photo loading task of each photo found and when the grid is filled.
 */
public interface LoadListener {
    void addItem(Photo photo);

    void refreshList();
}
