package app.proto;

/**
 * FlagMessage creates this with its DEFAULT_INSTANCE for method number 5.
 */
public final class FlagMessageBuilder extends D2.j_2 {
    public FlagMessageBuilder(D2.q_2 defaultInstance) {
        super(defaultInstance);
    }
}
