package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class Int32MessageBuilder extends GeneratedMessageLite.Builder {
    public Int32MessageBuilder(GeneratedMessageLite proto) {
        super(proto);
    }
}
