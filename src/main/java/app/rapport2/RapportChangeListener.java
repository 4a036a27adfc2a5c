/*
 * Callback with a single onChanged notification that takes no arguments.
 */
package app.rapport2;

public interface RapportChangeListener {
  void onChanged();
}
