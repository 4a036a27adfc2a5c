package app.proto;

/**
 * Returned by IntListSettings.a for method 5, seeded with its default instance.
 */
public final class IntListSettingsBuilder extends D2.j_2 {
    public IntListSettingsBuilder(D2.q_2 instance) {
        super(instance);
    }
}
