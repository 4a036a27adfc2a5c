package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * FlagMessage creates this with its DEFAULT_INSTANCE for method number 5.
 */
public final class FlagMessageBuilder extends GeneratedMessageLite.Builder {
    public FlagMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
