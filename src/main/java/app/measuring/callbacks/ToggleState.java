package app.measuring.callbacks;

/**
 * Three flags; active when pending and either visible or enabled.
 */
public final class ToggleState {

    public boolean pending;
    public boolean visible;
    public boolean enabled;

    /**
     * False whenever pending is false, whatever the other two flags say.
     */
    public boolean isActive() {
        return (enabled || visible) && pending;
    }
}
