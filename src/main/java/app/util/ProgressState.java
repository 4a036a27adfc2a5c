/*
 * Progress state whose toString reports IN_PROGRESS for state 0 and SUCCESS for any other value,
 * for example 1 or -1.
 */
package app.util;

public final class ProgressState extends com.bumptech.glide.e_2 {

    public final int state;

    public ProgressState(int i) {
        super(0);
        this.state = i;
    }

    @Override
    public final String toString() {
        switch (this.state) {
            case 0:
                return "IN_PROGRESS";
            default:
                return "SUCCESS";
        }
    }
}
