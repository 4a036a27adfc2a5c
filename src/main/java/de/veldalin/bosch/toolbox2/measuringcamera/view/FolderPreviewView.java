/*
 * Draws bitmaps as a grid centred in the view, two per row, with sizes scaled by screen density.
 * Setting image paths or a size change requests a redraw and starts a low-priority thread running
 * a TaskRunnable for this view. onDraw paints whatever bitmaps holds at that moment.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.view;

import app.adapters.TaskRunnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.HashMap;

public class FolderPreviewView extends AppCompatImageView
{
    public Bitmap[] bitmaps;
    public String[] imagePaths;
    public static HashMap cache;
    public final int spacing;
    public final int imageSize;
    public final float topOffset;

    public FolderPreviewView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmaps == null || this.bitmaps.length <= 0) {
            return;
        }
        canvas.save();
        // Centres a two-by-two block of imageSize squares with one spacing gap, then moves it down
        // by topOffset. At density 2, imageSize 40 and spacing 8 give an 88 px block, so a 200 px
        // wide view starts drawing at x 56.
        canvas.translate(0.0f + (this.getWidth() - this.imageSize * 2 - this.spacing) / 2.0f, (this.getHeight() - this.imageSize * 2 - this.spacing) / 2.0f + this.topOffset);
        for (int i = 0; i < this.bitmaps.length; ++i) {
            if (this.bitmaps[i] != null) {
                // Even indices go in the left column and odd ones in the right, and i / 2 picks
                // the row, so index 3 lands at (48, 48) with the numbers above. A null entry
                // leaves its cell empty.
                canvas.drawBitmap(this.bitmaps[i], i % 2.0f * (this.imageSize + this.spacing), (float) (i / 2) * (this.imageSize + this.spacing), null);
            }
        }
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.postInvalidate();
        final Thread thread = new Thread(new TaskRunnable(this));
        // Priority 1 is Thread.MIN_PRIORITY.
        thread.setPriority(1);
        thread.start();
    }

    public void setImagePaths(final String... imagePaths) {
        this.imagePaths = imagePaths;
        this.postInvalidate();
        final Thread thread = new Thread(new TaskRunnable(this));
        thread.setPriority(1);
        thread.start();
    }

    public FolderPreviewView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The first view constructed creates the static cache, and later views reuse it.
        if (FolderPreviewView.cache == null) {
            FolderPreviewView.cache = new HashMap<>();
        }
        final float density = this.getResources().getDisplayMetrics().density;
        this.spacing = (int)(4.0f * density);
        this.imageSize = (int)(20.0f * density);
        this.topOffset = 8.0f * density;
        this.setWillNotDraw(false);
    }
}
