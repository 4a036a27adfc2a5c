/*
 * Draws an ImageView's bitmap with rounded corners. It paints a rounded rectangle into an
 * offscreen layer, then draws the bitmap over it with SRC_IN, so only pixels inside the rectangle
 * survive. The layer covers just the area where the bitmap lands on screen. Drawables that are not
 * bitmaps, and the layout editor preview, get the plain ImageView drawing.
 */
package de.veldalin.bosch.toolbox2.pridalor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    /**
     * Given in dp. onDraw converts it to pixels on each draw, so on a display with density 2.0 the
     * default of 16 becomes a 32-pixel radius.
     */
    public float cornerRadius = 16.0f;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getRootView().isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        Drawable myDrawable = getDrawable();
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, getResources().getDisplayMetrics());
        // A cornerRadius of 0 falls back to 40 pixels, which is not scaled by density. A negative
        // cornerRadius stays negative and fails the radius > 0 test below.
        if (radius == 0) {
            radius = 40;
        }
        if (myDrawable != null && (myDrawable instanceof BitmapDrawable) && radius > 0) {
            Paint paint = ((BitmapDrawable) myDrawable).getPaint();
            final int color = 0xff000000;
            Rect bitmapBounds = myDrawable.getBounds();
            final RectF rect = new RectF(bitmapBounds);

            // Map the bitmap to where the ImageView draws it: through the image matrix, past the
            // padding
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());

            // Save the layer content
            int saveCount = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);

            paint.setAntiAlias(true);
            // Clears the layer to transparent, so only the rounded shape is opaque.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rect, radius, radius, paint);

            Xfermode xfermode = paint.getXfermode();

            // Draw the bitmap using this mode
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // Draw the bitmap destination
            super.onDraw(canvas);
            // The drawable's own Paint is reused, so its earlier xfermode is put back before the
            // layer is composited.
            paint.setXfermode(xfermode);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }
}
