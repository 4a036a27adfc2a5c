package app.proto;

/**
 * Returned by ExportSettings.a for method 5, seeded with its default instance.
 */
public final class ExportSettingsBuilder extends D2.j_2 {
    public ExportSettingsBuilder(D2.q_2 instance) {
        super(instance);
    }
}
