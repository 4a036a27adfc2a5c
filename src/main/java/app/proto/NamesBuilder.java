package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder that Names returns from case 5, seeded with defaultInstance.
 */
public final class NamesBuilder extends GeneratedMessageLite.Builder {
  public NamesBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
