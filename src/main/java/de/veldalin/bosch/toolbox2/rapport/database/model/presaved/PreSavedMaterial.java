/*
 * Holds a reusable material entry with an id, a title, a unit and the id of a parent record. Two
 * entries are equal when their title and unit match, and both ids are ignored. hashCode mixes the
 * same two fields, so hashed collections agree with equals.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model.presaved;

public class PreSavedMaterial {

    private final long mId;
    private String mUnit;
    private String mTitle;
    private final long mParentId;

    public PreSavedMaterial(long id, String title, String unit, long parentId) {
        super();
        mUnit = unit;
        mId = id;
        mTitle = title;
        mParentId = parentId;
    }

    /**
     * Builds an entry that is not yet stored, with id and parent id both set to 0.
     */
    public PreSavedMaterial(String title, String unit) {
        mUnit = unit;
        mId = 0;
        mTitle = title;
        mParentId = 0;
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    public long getParentId() {
        return mParentId;
    }

    @Override
    public String toString() {
        // For title "Cable" and unit "m" this gives "Cable (m)", and a null field prints as
        // "null".
        return this.mTitle + " (" + this.mUnit + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PreSavedMaterial that = (PreSavedMaterial) o;

        // Each field matches when both values are null or equals holds, so the ids never affect
        // equality.
        return !(mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null)
                && !(mUnit != null ? !mUnit.equals(that.mUnit) : that.mUnit != null);
    }

    @Override
    public int hashCode() {
        int result = mTitle != null ? mTitle.hashCode() : 0;
        result = 31 * result + (mUnit != null ? mUnit.hashCode() : 0);
        return result;
    }
}
