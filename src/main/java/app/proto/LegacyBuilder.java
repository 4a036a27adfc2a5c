package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Builder that passes the given default instance to GeneratedMessageLite.Builder and declares nothing else.
 */
public final class LegacyBuilder extends MessageBuilder {
    public LegacyBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
