package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder that Label returns from case 5, seeded with defaultInstance.
 */
public final class LabelBuilder extends GeneratedMessageLite.Builder {
  public LabelBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
