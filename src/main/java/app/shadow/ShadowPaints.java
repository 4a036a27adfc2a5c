/*
 * Holds a path and the paints for drawing a shadow. setBaseColor derives three shades of one base
 * color at falling alpha and stores them as the start, mid and end colors. The constructor builds
 * the paints and sets the base color to opaque black.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import app.graphics.ColorUtils;

public final class ShadowPaints {
    public int startColor;
    public int midColor;
    public int endColor;
    public final Path path;
    public final Paint edgePaint;
    public final Paint shadowPaint;
    public final Paint cornerPaint;
    public final Paint cornerShadowPaint;
    public static final int[] cornerColors = new int[3];
    public static final float[] cornerStops = {0.0f, 0.5f, 1.0f};
    public static final int[] edgeColors = new int[4];
    public static final float[] edgeStops = {0.0f, 0.0f, 0.5f, 1.0f};

    public ShadowPaints() {
        Path path = new Path();
        this.path = path;
        this.edgePaint = new Paint();
        this.shadowPaint = new Paint();
        // Must come after shadowPaint is created, because setBaseColor colors shadowPaint with
        // startColor; -16777216 is opaque black in ARGB.
        setBaseColor(-16777216);
        this.edgePaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG. cornerShadowPaint copies this paint, so it also gets the
        // FILL style set on the next line.
        Paint paint = new Paint(4);
        this.cornerPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.cornerShadowPaint = new Paint(paint);
    }

    public final void setBaseColor(int color) {
        this.startColor = ColorUtils.withAlpha(color, 68);
        this.midColor = ColorUtils.withAlpha(color, 20);
        this.endColor = ColorUtils.withAlpha(color, 0);
        this.shadowPaint.setColor(this.startColor);
    }
}
