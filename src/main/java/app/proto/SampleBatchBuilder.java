package app.proto;

/**
 * SampleBatch creates this with its DEFAULT_INSTANCE for method number 5.
 */
public final class SampleBatchBuilder extends D2.j_2 {
    public SampleBatchBuilder(D2.q_2 defaultInstance) {
        super(defaultInstance);
    }
}
