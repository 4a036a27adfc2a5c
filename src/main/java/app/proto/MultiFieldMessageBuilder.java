package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; it starts from the default instance passed in.
 */
public final class MultiFieldMessageBuilder extends GeneratedMessageLite.Builder {
   public MultiFieldMessageBuilder(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
