/*
 * Callback interface that receives a single integer index when an index changes.
 */
package app.common;

public interface OnIndexChangedListener
{
    void onIndexChanged(int index);
}
