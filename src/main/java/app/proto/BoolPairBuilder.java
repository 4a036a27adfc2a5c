package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class BoolPairBuilder extends GeneratedMessageLite.Builder {
	public BoolPairBuilder(GeneratedMessageLite proto) {
		super(proto);
	}
}
