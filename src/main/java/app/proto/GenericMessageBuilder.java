package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class GenericMessageBuilder extends GeneratedMessageLite.Builder {
   public GenericMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
