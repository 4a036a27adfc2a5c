package protobase;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Parses an STP payload into the message type of the given default instance.
 */
public final class MessageParser {

    private MessageParser() {
    }

    public static GeneratedMessageLite parseFrom(GeneratedMessageLite defaultInstance, byte[] data)
            throws InvalidProtocolBufferException {
        return (GeneratedMessageLite) defaultInstance.getParserForType().parseFrom(data);
    }
}
