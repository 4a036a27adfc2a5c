package dialogs;

/**
 * Told when a ChooserDialog or BottomSheetDialog goes away.
 */
public interface CloseListener {

    void onClose();
}
