package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder that Limit returns from case 5, seeded with defaultInstance.
 */
public final class LimitBuilder extends GeneratedMessageLite.Builder {
  public LimitBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
