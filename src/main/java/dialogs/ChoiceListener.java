package dialogs;

/**
 * Receives the position of the option picked in a ChooserDialog or BottomSheetDialog.
 */
public interface ChoiceListener {

    void onOptionSelected(int position);

    /**
     * Called when the dialog goes away, after a pick or without one.
     */
    default void onClose() {
    }
}
