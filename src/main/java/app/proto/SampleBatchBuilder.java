package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * SampleBatch creates this with its DEFAULT_INSTANCE for method number 5.
 */
public final class SampleBatchBuilder extends GeneratedMessageLite.Builder {
    public SampleBatchBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
