package app.util2;

import app.stream.StreamDelegate;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Forwards everything to the delegate. Failures from read and skip are stored in lastException
 * before being rethrown; mark, reset, available and close store nothing.
 */
public final class ExceptionCatchingInputStream extends InputStream {

    public static final ArrayDeque pool;
    public StreamDelegate delegate;
    /**
     * Holds only the most recent failure and is never cleared here, so a later successful read
     * leaves an old exception in place.
     */
    public IOException lastException;

    public final int available() {
        return this.delegate.available();
    }

    public final void close() throws IOException {
        this.delegate.close();
    }

    public final void mark(int readLimit) {
        this.delegate.mark(readLimit);
    }

    public final boolean markSupported() {
        // Throws NullPointerException if no delegate is set. Otherwise it reports mark support
        // without asking the delegate.
        this.delegate.getClass();
        return true;
    }

    public final int read() throws IOException {
        try {
            // lets the IOException catch compile; the delegate's method declares no checked exception
            if (false) {
                throw (IOException) null;
            }
            return this.delegate.read();
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }

    public final synchronized void reset() {
        this.delegate.reset();
    }

    public final long skip(long byteCount) throws IOException {
        try {
            // lets the IOException catch compile; the delegate's method declares no checked exception
            if (false) {
                throw (IOException) null;
            }
            return this.delegate.skip(byteCount);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }

    public final int read(byte[] buffer) throws IOException {
        try {
            // The delegate's read(byte[]) declares IOException, so this catch compiles without the
            // guard used in the other methods.
            return this.delegate.read(buffer);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }

    public final int read(byte[] buffer, int offset, int byteCount) throws IOException {
        try {
            // lets the IOException catch compile; the delegate's method declares no checked exception
            if (false) {
                throw (IOException) null;
            }
            return this.delegate.read(buffer, offset, byteCount);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }
    static {
        // touches HandlerUtil so its static state is initialized first
        char[] chars = HandlerUtil.CHAR_TABLE;
        // The deque is created with a capacity hint of 0 and starts empty.
        pool = new ArrayDeque(0);
    }
}
