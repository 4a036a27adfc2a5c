/*
 * Wraps an ExceptionCatchingInputStream and, after mark, lets no more than the mark's readLimit
 * bytes be read or skipped until reset. markLimit holds the remaining allowance, and
 * Integer.MIN_VALUE means there is no mark and no limit. Each read and skip first asks
 * getAllowedLength how much it may take, then subtracts what it consumed through updateLimit.
 */
package app.util2;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {

    public int markLimit;

    public LimitedInputStream(ExceptionCatchingInputStream inputStream) {
        super(inputStream);
        this.markLimit = Integer.MIN_VALUE;
    }

    public final int available() throws IOException {
        int limit = this.markLimit;
        if (limit == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(limit, super.available());
    }

    /**
     * Returns -1 when the allowance is used up, the full request when there is no limit or the
     * request fits, and the allowance otherwise. After mark(10), a request for 25 gives 10.
     */
    public final long getAllowedLength(long requestedLength) {
        long allowed;
        int limit = this.markLimit;
        if (limit == 0) {
            allowed = -1;
        } else if (limit == Integer.MIN_VALUE || requestedLength <= limit) {
            allowed = requestedLength;
        } else {
            allowed = limit;
        }
        return allowed;
    }

    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.markLimit = readLimit;
    }

    public final void updateLimit(long consumed) {
        int limit = this.markLimit;
        // A -1 end-of-stream result is not subtracted from the allowance.
        if (limit != Integer.MIN_VALUE && consumed != -1) {
            this.markLimit = (int) (((long) limit) - consumed);
        }
    }

    public final int read() throws IOException {
        if (getAllowedLength(1) == -1) {
            return -1;
        }
        int read = super.read();
        updateLimit(1);
        return read;
    }

    public final synchronized void reset() throws IOException {
        super.reset();
        // Returning to the mark also drops the limit, so reads are unlimited again until the next
        // mark.
        this.markLimit = Integer.MIN_VALUE;
    }

    public final long skip(long byteCount) throws IOException {
        long allowedLength = getAllowedLength(byteCount);
        if (allowedLength == -1) {
            return 0;
        }
        long skip = super.skip(allowedLength);
        updateLimit(skip);
        return skip;
    }

    public final int read(byte[] buffer, int offset, int byteCount) throws IOException {
        int allowedLength = (int) getAllowedLength((long) byteCount);
        if (allowedLength == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, allowedLength);
        updateLimit((long) read);
        return read;
    }
}
