package app.proto;

import com.google.protobuf.GeneratedMessageLite;


/**
 * Adds nothing to GeneratedMessageLite.Builder; the prototype passes straight through.
 */
public final class Int32PairMessageBuilder extends GeneratedMessageLite.Builder {
	public Int32PairMessageBuilder(GeneratedMessageLite proto) {
		super(proto);
	}
}
