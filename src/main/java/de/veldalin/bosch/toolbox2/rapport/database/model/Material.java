/*
 * Holds one material of a report: a title, the float mAmong and a unit string, with an optional
 * stored id.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model;

import java.io.Serializable;

/**
 * A material used for a report.
 */
public class Material implements Serializable {

    private long mId;
    private String mMaterialTitle;
    private float mAmong;
    private String mUnit;

    /**
     * Used for a material that already has a stored id.
     */
    public Material(long id, String materialTitle, float among, String unit) {
        mId = id;
        mMaterialTitle = materialTitle;
        mAmong = among;
        mUnit = unit;
    }

    public Material(String materialTitle, float among, String unit) {
        // -1 marks a material with no stored row yet. setId gives it the real id.
        mId = -1;
        mMaterialTitle = materialTitle;
        mAmong = among;
        mUnit = unit;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getMaterialTitle() {
        return mMaterialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        mMaterialTitle = materialTitle;
    }

    public float getAmong() {
        return mAmong;
    }

    public void setAmong(float among) {
        mAmong = among;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

}
