package app.proto;

import app.adapters.FragmentTransactions;

public final class OptionsBuilder extends D2.j_2 {

    /**
     * Each setter calls b() first and throws NullPointerException on 0 before touching the
     * message. It then sets its presence bit: mode 1, kind 2, priority 4.
     */
    public final void setKind(int value) {

        this.b();
        Options message = (Options) this.d;

        if (value == 0) {
            throw null;
        }

        message.bitField |= 2;
        message.kind = FragmentTransactions.forKind(value);

    }

    public final void setMode(int value) {
        this.b();
        Options message = (Options) this.d;
        if (value == 0) {
            throw null;
        }
        message.bitField |= 1;
        message.mode = FragmentTransactions.forMode(value);
    }

    public final void setPriority(int value) {
        this.b();
        Options message = (Options) this.d;
        if (value == 0) {
            throw null;
        }
        message.bitField |= 4;
        message.priority = FragmentTransactions.forPriority(value);
    }

    public OptionsBuilder(D2.q_2 message) {
        super(message);
    }
}
