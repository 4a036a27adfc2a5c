package pair;

/**
 * Two values handed on together: an STP command type and the number that comes with it.
 */
public final class ExportResult<A, B> {
    public final A commandType;
    public final B value;

    public ExportResult(A commandType, B value) {
        this.commandType = commandType;
        this.value = value;
    }
}
