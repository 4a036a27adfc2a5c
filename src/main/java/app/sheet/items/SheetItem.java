package app.sheet.items;

/**
 * One entry of a BottomSheetDialog: its label, an optional icon (0 for none) and whether it can
 * be picked.
 */
public class SheetItem {

    public final int label;
    public final int icon;
    public final boolean enabled;

    public SheetItem(int label, int icon, boolean enabled) {
        this.label = label;
        this.icon = icon;
        this.enabled = enabled;
    }

    public SheetItem(int label, boolean enabled) {
        this(label, 0, enabled);
    }
}
