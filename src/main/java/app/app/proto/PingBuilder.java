package app.proto;

/**
 * Adds no setters. Construction passes the message straight to D2.j_2.
 */
public final class PingBuilder extends D2.j_2 {

    public PingBuilder(D2.q_2 message) {
        super(message);
    }
}
