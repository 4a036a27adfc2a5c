/*
 * Wraps a stream that should deliver expectedLength bytes, counts bytes as they are read, and
 * throws IOException if the stream ends early. Both read variants pass their result to
 * checkBytesRead. It adds positive counts to the total and checks the total when the stream
 * reports its end.
 */
package app.util2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends FilterInputStream {

    public final long expectedLength;
    public int bytesRead;

    public ContentLengthInputStream(InputStream inputStream, long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }

    public final synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and what the wrapped stream reports: with
        // 100 expected and 60 read, it gives at least 40.
        return (int) Math.max(this.expectedLength - this.bytesRead, this.in.available());
    }

    public final void checkBytesRead(int byteCount) throws IOException {
        if (byteCount >= 0) {
            this.bytesRead += byteCount;
            return;
        }
        long bytesRead = this.bytesRead;
        long expectedLength = this.expectedLength;
        if (expectedLength - bytesRead > 0) {
            // With 100 expected and the end reached after 60 bytes, the message reads "expected:
            // 100, but read: 60".
            throw new IOException("Failed to read all expected data, expected: " + expectedLength + ", but read: " + this.bytesRead);
        }
    }

    public final synchronized int read() throws IOException {
        int read = super.read();
        checkBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public final synchronized int read(byte[] buffer, int offset, int byteCount) throws IOException {
        int read = super.read(buffer, offset, byteCount);
        checkBytesRead(read);
        return read;
    }
}
