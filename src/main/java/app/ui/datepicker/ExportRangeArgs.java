package app.ui.datepicker;

/**
 * Pairs a date range dialog with an integer type.
 */
public final class ExportRangeArgs {
    public final int type;
    public final DateRangeDialogFragment owner;

    public ExportRangeArgs(DateRangeDialogFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
