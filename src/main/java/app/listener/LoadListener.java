package app.listener;

import app.sketch.Photo;

/**
 * Told by the photo loading task of each photo found and when all are loaded.
 */
public interface LoadListener {
    void addItem(Photo photo);

    void onLoadFinished();
}
