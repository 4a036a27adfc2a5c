package app.proto;

/**
 * Builder that passes the given default instance to D2.j_2 and declares nothing else.
 */
public final class LegacyBuilder extends D2.j_2 {
    public LegacyBuilder(D2.q_2 defaultInstance) {
        super(defaultInstance);
    }
}
