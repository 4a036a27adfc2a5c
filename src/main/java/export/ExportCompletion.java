package export;

/**
 * Told each time one item of an export is done.
 */
public interface ExportCompletion {
    void accept(Object t);
}
