package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no setters. Construction passes the message straight to GeneratedMessageLite.Builder.
 */
public final class PingBuilder extends GeneratedMessageLite.Builder {

    public PingBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
