/*
 * Draws a view into an ARGB_8888 bitmap that is kept between calls and replaced only when the
 * view's width or height differs from the previous capture. isViewLayouted reports whether the
 * view has a nonzero size yet.
 */
package de.veldalin.bosch.toolbox2.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 
 * Capture bitmap of <code>view</code>.
 * 
 */
public class BrowserViewCapture {

	private final View view;
	private int viewWidth;
	private int viewHeight;
	private Bitmap bitmap;
	
	public BrowserViewCapture(View view) {
		this.view = view;
		viewWidth = 0;
		viewHeight = 0;
	}
	
	public boolean isViewLayouted() {
		return (view.getWidth() > 0 && view.getHeight() > 0);
	}
	
	public Bitmap capture() {
		int viewWidth = view.getWidth();
		int viewHeight = view.getHeight();
		
		try {
			// With the same size as last time the same bitmap is drawn over, so a caller holding
			// the earlier result sees it change; e.g. two captures at 1080×1920 share one bitmap.
			if( this.viewWidth != viewWidth || this.viewHeight != viewHeight ) {
				bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			}

			if (bitmap != null) {
				Canvas c = new Canvas(bitmap);
				view.draw(c);
			}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		catch( OutOfMemoryError e ) {
			if( bitmap != null ) {
				bitmap.recycle();
				bitmap = null;
			}
			// These zeroes are the locals, which are then stored below, so the next call allocates
			// again; this call returns null.
			viewWidth = 0;
			viewHeight = 0;
		}

		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		
		return bitmap;
	}
}
