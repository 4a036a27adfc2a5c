/*
 * Immutable value holding four network flags. Two states are equal only when all four flags match,
 * and hashCode mixes the same four flags, so equal states always hash alike and can serve as map
 * keys or be compared to detect changes. toString lists each flag by name.
 */
package work.network;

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
        // Flags are compared in declaration order, and the first mismatch returns false at once;
        // only the last comparison goes through the same flag, so it is true only when all four
        // agree.
        boolean same = false;
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetworkState)) {
            return false;
        }
        NetworkState otherState = (NetworkState) other;
        if (this.isConnected != otherState.isConnected) {
            return false;
        }
        if (this.isValidated != otherState.isValidated) {
            return false;
        }
        if (this.isMetered != otherState.isMetered) {
            return false;
        }
        if (this.isNotRoaming == otherState.isNotRoaming) {
            same = true;
        }
        if (same) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each flag's Boolean hash (1231 for true, 1237 for false) is folded in with factor 31.
        // With all four false: 1237*31+1237 = 39584, then 1228341, then 38079808, which stays
        // within int range.
        return (((((Boolean.hashCode(this.isConnected) * 31) + Boolean.hashCode(this.isValidated)) * 31) + Boolean.hashCode(this.isMetered)) * 31) + Boolean.hashCode(this.isNotRoaming);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkState(isConnected=");
        sb.append(this.isConnected);
        sb.append(", isValidated=");
        sb.append(this.isValidated);
        sb.append(", isMetered=");
        sb.append(this.isMetered);
        sb.append(", isNotRoaming=");
        sb.append(this.isNotRoaming);
        sb.append(")");
        return sb.toString();
    }
}
