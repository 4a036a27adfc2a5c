package message;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Base of the STP message builders. Endpoints and coders fill the message in place: copyOnWrite,
 * then write the fields of instance. instance mirrors the library's builder field, which other
 * packages cannot reach.
 */
public abstract class MessageBuilder extends GeneratedMessageLite.Builder {

    public GeneratedMessageLite instance;

    protected MessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
        instance = super.instance;
    }

    @Override
    public void copyOnWrite() {
        super.copyOnWrite();
        instance = super.instance;
    }
}
