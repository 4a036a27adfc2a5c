/*
 * Transforms a Resource according to the mode fixed at construction. Mode 0, shared as IDENTITY,
 * returns the input unchanged. Any other mode takes the encoded bytes from a frame image's decoder
 * source and wraps them in a new BytesResource.
 */
package app.transform;

import buffer.ArraySlice;

import bytes.BytesResource;

import frames.FrameDecoder;
import frames.FrameImage;

import options.EncodeOptions;

import resource.Resource;

import util.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class SwitchableTransformation implements ResourceTransform {
    public final int mode;
    /**
     * A shared mode-0 instance, so pass-through callers need not allocate one.
     */
    public static final SwitchableTransformation IDENTITY = new SwitchableTransformation(0);

    public SwitchableTransformation(int mode) {
        this.mode = mode;
    }

    @Override
    public final Resource transform(Resource resource, EncodeOptions resourceType) {
        switch (this.mode) {
            case 0: {
                return resource;
            }
            default:
                // Non-zero modes require resource.get() to be a FrameImage whose decoder is a
                // FrameDecoder; any other type fails the cast.
                FrameImage image = (FrameImage) resource.get();
                ByteBuffer buffer = ((FrameDecoder) image.state.decoder).source.data.asReadOnlyBuffer();
                AtomicReference reference = BufferUtils.bufferRef;
                ArraySlice slice;
                if (!buffer.isReadOnly() && buffer.hasArray()) {
                    slice = new ArraySlice(buffer.array(), buffer.arrayOffset(), buffer.limit());
                } else {
                    slice = null;
                }
                byte[] bytes;
                // Reuse the backing array only when it spans the whole buffer, otherwise copy.
                if (slice != null && slice.offset == 0 && slice.limit == ((byte[]) slice.array).length) {
                    bytes = buffer.array();
                } else {
                    // The copy covers indices 0 up to limit and ignores the source's current
                    // position, so a limit of 100 gives a 100-byte array. Calling position through
                    // Buffer binds to the signature that older Android runtimes provide.
                    ByteBuffer copy = buffer.asReadOnlyBuffer();
                    bytes = new byte[copy.limit()];
                    ((Buffer) copy).position(0);
                    copy.get(bytes);
                }
                // The new resource wraps the byte array directly, so on the reuse path it shares
                // storage with the decoder's buffer.
                return new BytesResource(bytes);
        }
    }
}
