package app.measuring.callbacks;

/**
 * Move mode, the selected position and the text of the name field.
 */
public final class LabelState {
    public boolean selected;
    public int count;
    public CharSequence label;
}
