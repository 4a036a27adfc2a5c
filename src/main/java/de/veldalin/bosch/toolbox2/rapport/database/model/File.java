/*
 * Holds the stored id and path of one report photo. The path-only constructor gives a photo with
 * id -1, which setId can replace.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model;

import java.io.Serializable;

/**
 * A photo of a report (files row with fileType 2).
 */
public class File implements Serializable {

    private long mId;
    private String mFilePath;

    public File(long id, String filePath) {
        mId = id;
        mFilePath = filePath;
    }

    public File(String filePath) {
        // -1 marks a photo with no stored row yet.
        mId = -1;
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
