/*
 * Collects touch strokes in one Path and draws it with an anti-aliased, round-capped stroke paint.
 * onTouchEvent extends the path and requests a redraw, and onDraw paints the whole path each time.
 * clear empties the path, and save renders the view into a bitmap and writes it as a PNG.
 */
package de.veldalin.bosch.toolbox2.rapport.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A pad that draws the finger's strokes and saves what it shows as a PNG file.
 */
public class DrawView extends View {
    public final Paint paint = new Paint();
    public final Path path = new Path();

    public DrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is 5 density-independent pixels: at density 2.0 the stroke is 10 pixels wide.
        paint.setStrokeWidth(5f * context.getResources().getDisplayMetrics().density);
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a new subpath, so no line joins it to the end of the
                // previous stroke.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            // Up, cancel and other actions leave the path unchanged and skip the redraw, but the
            // event is still consumed.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Writes the view as it is drawn, background included. Returns false while the view has no
     * size yet.
     */
    public boolean save(File file) throws IOException {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw, not onDraw, is called, so the view's background is painted into the bitmap along
        // with the path.
        draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The quality value does not affect lossless PNG. The result is false if compression
            // fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closing in finally releases the file even when compress throws.
            out.close();
        }
    }
}
