/*
 * Declares one no-argument refresh() callback for implementing classes.
 */
package app.documents;

public interface Refreshable2 {
    void refresh();
}
