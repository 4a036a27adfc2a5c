package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * SampleBatch creates this with its DEFAULT_INSTANCE for method number 5.
 */
public final class SampleBatchBuilder extends MessageBuilder {
    public SampleBatchBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
