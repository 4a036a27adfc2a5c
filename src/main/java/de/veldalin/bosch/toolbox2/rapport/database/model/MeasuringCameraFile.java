/*
 * Holds the stored id and file path of one measuring-camera image of a report. Unlike File it has
 * no path-only constructor, so an id is always passed in.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model;

import java.io.Serializable;

/**
 * A measuring-camera image of a report (files row with fileType 1).
 */
public class MeasuringCameraFile implements Serializable {

    private long mId;
    private String mFilePath;

    public MeasuringCameraFile(long id, String filePath) {
        mId = id;
        mFilePath = filePath;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

}
