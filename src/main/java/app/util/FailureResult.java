/*
 * Failure Result whose outputData is fixed to Data.EMPTY for every instance; equality requires
 * exactly this class plus equal outputData.
 */
package app.util;

public final class FailureResult extends Result {

    public final Data outputData = Data.EMPTY;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.outputData.equals(((FailureResult) obj).outputData);
    }

    @Override
    public final int hashCode() {
        // Mixes the class name into the hash, so results of different classes with equal data
        // usually hash differently.
        return this.outputData.hashCode() + (FailureResult.class.getName().hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Failure {mOutputData=" + this.outputData + '}';
    }
}
