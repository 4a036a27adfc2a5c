/*
 * Configures an ImageDecoder once the image header is known. The constructor reads the pixel
 * format, scale strategy, mutable flag and color space from the EncodeOptions. onHeaderDecoded
 * then picks the allocator, sets low-memory mode if asked, attaches a partial image listener and
 * sets the target size from the scale strategy. Finally it picks the target color space.
 */
package imagedecode;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.preference.ImageDecoderHelper;

import bitmapdecode.DecodeHelper;
import bitmapdecode.DecodeOptions;
import bitmapdecode.ScaleStrategy;

import imageload.ColorSpaceOption;
import imageload.EncodeOptions;
import imageload.OptionKey;
import imageload.PixelFormat;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final ColorSpaceOption colorSpaceOption;
    public final DecodeHelper helper = DecodeHelper.create();
    public final PixelFormat allocator;
    public final boolean mutableFlag;
    /**
     * Integer.MIN_VALUE in either requested dimension means the source's own size is used for it.
     */
    public final int requestedHeight;
    public final int requestedWidth;
    public final ScaleStrategy scaler;

    public HeaderDecodedListener(int requestedWidth, int requestedHeight, EncodeOptions encodeOptions) {
        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
        this.allocator = (PixelFormat) encodeOptions.get(DecodeOptions.PIXEL_FORMAT);
        this.scaler = (ScaleStrategy) encodeOptions.get(ScaleStrategy.KEY);
        OptionKey optionKey = DecodeOptions.MUTABLE_FLAG;
        // A missing mutable option counts as false.
        this.mutableFlag = encodeOptions.get(optionKey) != null && ((Boolean) encodeOptions.get(optionKey)).booleanValue();
        this.colorSpaceOption = (ColorSpaceOption) encodeOptions.get(DecodeOptions.COLOR_SPACE);
    }

    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // Hardware allocation is used only when the helper allows it for this size and mutability.
        // Otherwise software allocation is used.
        if (helper.canUseHardware(requestedWidth, requestedHeight, mutableFlag, false)) {
            ImageDecoderHelper.useHardwareAllocator(imageDecoder);
        } else {
            ImageDecoderHelper.useSoftwareAllocator(imageDecoder);
        }
        // Only PREFER_RGB_565 turns on low-memory mode. Other formats keep the decoder's default.
        if (allocator == PixelFormat.PREFER_RGB_565) {
            ImageDecoderHelper.useLowMemoryMode(imageDecoder);
        }
        imageDecoder.setOnPartialImageListener(new PartialImageListener());
        Size size = imageInfo.getSize();
        int i3 = requestedWidth;
        if (i3 == Integer.MIN_VALUE) {
            i3 = size.getWidth();
        }
        int i4 = requestedHeight;
        if (i4 == Integer.MIN_VALUE) {
            i4 = size.getHeight();
        }
        // The scale depends on the source size and the requested size. If the requested size is
        // Integer.MIN_VALUE, the source size is used.
        float scale = scaler.getScale(size.getWidth(), size.getHeight(), i3, i4);
        // Both sides use the same factor, so the aspect ratio holds up to rounding. For example, a
        // 4000x3000 source with a scale of 0.25 gives 1000x750.
        int round = Math.round(size.getWidth() * scale);
        int round2 = Math.round(scale * size.getHeight());
        if (Log.isLoggable("ImageDecoder", 2)) {
            size.getWidth();
            size.getHeight();
        }
        imageDecoder.setTargetSize(round, round2);
        ColorSpaceOption colorSpaceOption = this.colorSpaceOption;
        // With no option, the decoder's default color space stays.
        if (colorSpaceOption != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                ColorSpace.Named named = ColorSpace.Named.SRGB;
                // Display P3 is chosen only if it was requested and the source reports a wide
                // gamut color space. Otherwise sRGB is used.
                ColorSpace.Named named2 = (colorSpaceOption != ColorSpaceOption.DISPLAY_P3 || imageInfo.getColorSpace() == null || !imageInfo.getColorSpace().isWideGamut()) ? named : ColorSpace.Named.DISPLAY_P3;
                imageDecoder.setTargetColorSpace(ColorSpace.get(named2));
            } else {
                imageDecoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
            }
        }
    }
}
