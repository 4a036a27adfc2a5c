/*
 * Reads bytes from a ByteBuffer as an InputStream by advancing the buffer's own position, so the
 * buffer and this stream share one cursor. mark records the current position and reset moves back
 * to it. The mark stays set afterwards, so reset can be repeated.
 */
package app.util2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {

    public final ByteBuffer buffer;
    public int markPosition = -1;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public final int available() {
        return this.buffer.remaining();
    }

    public final synchronized void mark(int readLimit) {
        this.markPosition = this.buffer.position();
    }

    public final boolean markSupported() {
        return true;
    }

    public final int read() {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1;
        }
        // Masking with 255 turns a signed byte into 0 to 255, so byte -1 becomes 255 and cannot be
        // mistaken for the end-of-stream -1.
        return byteBuffer.get() & 255;
    }

    public final synchronized void reset() throws IOException {
        int markPosition = this.markPosition;
        if (markPosition == -1) {
            throw new IOException("Cannot reset to unset mark position");
        }
        ((Buffer) this.buffer).position(markPosition);
    }

    public final long skip(long byteCount) {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1L;
        }
        long min = Math.min(byteCount, byteBuffer.remaining());
        ((Buffer) byteBuffer).position((int) (byteBuffer.position() + min));
        return min;
    }

    public final int read(byte[] destination, int offset, int byteCount) {
        ByteBuffer byteBuffer = this.buffer;
        if (!byteBuffer.hasRemaining()) {
            return -1;
        }
        // Copies no more than what remains: with 3 bytes left, a request for 20 returns 3 and
        // leaves the buffer empty.
        int min = Math.min(byteCount, byteBuffer.remaining());
        byteBuffer.get(destination, offset, min);
        return min;
    }
}
