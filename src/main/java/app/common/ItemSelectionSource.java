/*
 * Declares a source of selectable items that can be cleared and counted.
 */
package app.common;

public interface ItemSelectionSource
{
    void clear();
    int getCount();
}
