/*
 * Keeps an image view's transform matrix within limits: the scale stays between a fit-inside
 * minimum and maxScale, and each translation is either centred or kept so no empty margin shows at
 * an edge. The content size fields hold the drawable's size at the current scale, so
 * updateContentSize must run after a scale change and before translations are clamped, because the
 * translation bounds read those fields. getMatrixValues fills and returns one shared array, so any
 * later call overwrites values a caller still holds.
 */
package image.zoom;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageMatrixHelper {
    public float contentHeight;
    public float contentWidth;
    public ImageView imageView;
    public float maxScale;
    public Matrix matrix;
    public float[] matrixValues;

    /** Limits a scale (index 0 or 4) or translation (index 2 or 5) matrix value to the valid range. */
    public final float clamp(int i, float value) {
        if (i == 0 || i == 4) {
            float minScale = minScale();
            return Math.max(Math.min(value, this.maxScale), minScale);
        }
        if (i == 2) {
            float width = this.imageView.getWidth();
            float scaledWidth = this.contentWidth;
            if (scaledWidth < width) {
                // Content narrower than the view is centred: content 800 wide in a 1000-wide view
                // gives an offset of 100.
                return (width / 2.0f) - (scaledWidth / 2.0f);
            }
            // Otherwise the offset stays in [-(content - view), 0]: content 1500 in a 1000 view
            // turns -700 into -500 and 100 into 0.
            return Math.max(Math.min(0.0f, value), -(scaledWidth - width));
        }
        if (i != 5) {
            throw new IllegalArgumentException("Vector not supported");
        }
        float height = this.imageView.getHeight();
        float scaledHeight = this.contentHeight;
        if (scaledHeight < height) {
            return (height / 2.0f) - (scaledHeight / 2.0f);
        }
        return Math.max(Math.min(0.0f, value), -(scaledHeight - height));
    }

    /**
     * Turns a proposed change into the allowed change, a delta for translations and a factor for
     * scales; with current scale 2 and maxScale 3, a factor of 2 gives clamp(4) / 2 = 1.5, the
     * factor that lands exactly on the limit.
     */
    public final float clampRelative(int i, float value) {
        float current = getMatrixValues()[i];
        if (i != 0 && i != 4) {
            if (i != 2) {
                if (i != 5) {
                    throw new IllegalArgumentException("Vector not supported");
                }
            }
            return clamp(i, current + value) - current;
        }
        return clamp(i, value * current) / current;
    }

    public final float minScale() {
        Drawable drawable = this.imageView.getDrawable();
        float intrinsicWidth = (float) drawable.getIntrinsicWidth() / this.imageView.getWidth();
        float intrinsicHeight = (float) drawable.getIntrinsicHeight() / this.imageView.getHeight();
        // The larger of the two size ratios decides the fit: a 2000x1000 drawable in a 1000x1000
        // view gives ratios 2 and 1, so the minimum scale is 0.5 and the whole image shows.
        return intrinsicWidth > intrinsicHeight ? 1.0f / intrinsicWidth : 1.0f / intrinsicHeight;
    }

    public final float[] getMatrixValues() {
        this.matrix.getValues(this.matrixValues);
        return this.matrixValues;
    }

    public final void updateContentSize() {
        float[] matrixValues = getMatrixValues();
        Drawable drawable = this.imageView.getDrawable();
        if (drawable != null) {
            this.contentWidth = matrixValues[0] * drawable.getIntrinsicWidth();
            this.contentHeight = matrixValues[4] * drawable.getIntrinsicHeight();
        } else {
            // Without a drawable the content size is zero.
            this.contentHeight = 0.0f;
            this.contentWidth = 0.0f;
        }
    }
}
