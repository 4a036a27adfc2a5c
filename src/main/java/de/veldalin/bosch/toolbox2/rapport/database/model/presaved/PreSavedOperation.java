/*
 * Holds a reusable operation entry with an id, a title and a parent id. Only the title can change
 * after construction, and equality stays Object's identity comparison.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model.presaved;

public class PreSavedOperation {

    private final long mId;
    private String mTitle;
    private final long mParentId;

    public PreSavedOperation(long id, String title, long parentId) {
        super();
        mId = id;
        mTitle = title;
        mParentId = parentId;
    }

    public PreSavedOperation(String title) {
        mId = 0;
        mTitle = title;
        mParentId = 0;
    }

    /**
     * Keeps the given id but sets the parent id to 0.
     */
    public PreSavedOperation(long id, String title) {
        mId = id;
        mTitle = title;
        mParentId = 0;
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getParentId() {
        return mParentId;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
