package app.proto;

import D2.j_2;
import D2.q_2;

/**
 * Adds nothing to j_2; the prototype passes straight through.
 */
public final class Uint32MessageBuilder extends j_2 {
	public Uint32MessageBuilder(q_2 proto) {
		super(proto);
	}
}
