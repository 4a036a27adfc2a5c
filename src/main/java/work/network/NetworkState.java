package work.network;

/**
 * Value holder for four connection flags. equals and hashCode use all four, so states with
 * identical flags compare equal and hash alike.
 */
public final class NetworkState {
    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    @Override
    public final boolean equals(Object other) {
        boolean same = false;
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetworkState)) {
            return false;
        }
        NetworkState networkState2 = (NetworkState) other;
        if (this.isConnected != networkState2.isConnected) {
            return false;
        }
        if (this.isValidated != networkState2.isValidated) {
            return false;
        }
        if (this.isMetered != networkState2.isMetered) {
            return false;
        }
        if (this.isNotRoaming == networkState2.isNotRoaming) {
            same = true;
        }
        if (same) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses Boolean.hashCode, which is 1231 for true and 1237 for false, with multiplier 31.
        // All four false gives 38079808.
        return (((((Boolean.hashCode(this.isConnected) * 31) + Boolean.hashCode(this.isValidated)) * 31) + Boolean.hashCode(this.isMetered)) * 31) + Boolean.hashCode(this.isNotRoaming);
    }

    @Override
    public final String toString() {
        boolean connected = this.isConnected;
        boolean validated = this.isValidated;
        boolean metered = this.isMetered;
        boolean notRoaming = this.isNotRoaming;
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkState(isConnected=");
        sb.append(connected);
        sb.append(", isValidated=");
        sb.append(validated);
        sb.append(", isMetered=");
        sb.append(metered);
        sb.append(", isNotRoaming=");
        sb.append(notRoaming);
        sb.append(")");
        return sb.toString();
    }
}
