package touch;

/**
 * The screen that hosts a MeasureImageView and edits what the user adds or selects on it.
 */
public interface MeasureListener {
}
