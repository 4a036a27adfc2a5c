package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

/**
 * Adds no setters. Construction passes the message straight to GeneratedMessageLite.Builder.
 */
public final class PingBuilder extends MessageBuilder {

    public PingBuilder(GeneratedMessageLite message) {
        super(message);
    }

    public final void setValue(int value) {
        copyOnWrite();
        Ping message = (Ping) instance;
        message.bitField |= 1;
        message.value = value;
    }
}
