package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder Limits returns for case 5, seeded with its default instance.
 */
public final class LimitsBuilder extends GeneratedMessageLite.Builder {

   public LimitsBuilder(final GeneratedMessageLite instance) {
      super(instance);
   }
}
