package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder that Mode returns from case 5, seeded with defaultInstance.
 */
public final class ModeBuilder extends GeneratedMessageLite.Builder {
  public ModeBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
