package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class OptionalMessageBuilder extends GeneratedMessageLite.Builder {
   public OptionalMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
