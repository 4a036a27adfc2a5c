package com.zenberix.scanditsdk.gui.standard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

import com.zenberix.scanditsdk.ScanditSDKDeviceInfo;
import com.zenberix.scanditsdk.ScanditSDKGlobals;
import com.zenberix.scanditsdk.ScanditSDKRoughCode;
import com.zenberix.scanditsdk.gui.ScanditSDKView;

/**
 * Draws a ScanditSDKUIState onto a canvas. The rough code and flash are drawn only when their
 * transparency is above zero, and the info banner is drawn on every call.
 */
public class ScanditSDKUIStatePainter extends ScanditSDKView {
	
	/**
	 *  ZENBERIX Logo Image as bitmap
	 */
	private Bitmap zenberixLogo = null;
	
	private Context mContext;
	
	
	/**
	 * Constructs the UI
	 * 
	 * @param context The Android context for {@link ScanditSDKView#ScanditSDKView(Context)}
	 */
	public ScanditSDKUIStatePainter(Context context )
	{
		super(context);
		
		mContext = context;
		
		// load the logo only once
		System.gc();
		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(context);
		Bitmap originalLogo = globals.getBannerImage();
		// Without a banner image the logo field stays null, and drawInfoBanner then draws nothing.
		if (originalLogo != null) {
			zenberixLogo = resizeLogoToFitDisplay(originalLogo, context);
		}
	}
	

	/**
	 * Draw the UI according to a given state onto a canvas 
	 * 
	 * @param uiState The state of the complete UI s.t. elements can be drawn according to status changes and open timeouts
	 * @param canvas The Canvas to draw on, gets passed since it's provided by a particular view element to draw on
	 * @param previewWidth The width of the camera preview
	 * @param previewHeight The height of the camera preview
	 */
	public void drawUIState(ScanditSDKUIState uiState, Canvas canvas, int previewWidth, int previewHeight) {

		if(uiState.basicViewfinderTransparency > 0f) {
		}
		if(uiState.roughCodePositionTransparency > 0f) {
			drawRoughCodePosition(uiState, canvas, previewWidth, previewHeight);
		}
		if(uiState.flashTransparency > 0f) {
			drawFlash(uiState, canvas, previewWidth, previewHeight);
		}
		drawInfoBanner(uiState, canvas, previewWidth, previewHeight);
	}
	

	/**
	 * Draw the rough code position
	 */	
	private void drawRoughCodePosition(ScanditSDKUIState uiState, Canvas canvas, int previewWidth, int previewHeight) {
	
		if (!uiState.roughCodes.isEmpty()) {
		
			// Only the first rough code is drawn; any later entries in the list are ignored.
			ScanditSDKRoughCode rc = uiState.roughCodes.get(0);
			
			// The corners are passed in the order 1, 0, 2, 3, which sets which points the outline
			// joins. Reordering them changes the drawn shape.
			int[] coords = {
				rc.getX1(), rc.getY1(),
				rc.getX0(), rc.getY0(),
				rc.getX2(), rc.getY2(),
				rc.getX3(), rc.getY3()
			};
			
	
			// The faded outer lines are drawn only when blue differs from green. With the reset
			// colour of white (1, 1, 1) they are skipped.
			if (uiState.rcolorB != uiState.rcolorG) {
				// Also draw a thick fading line on the outside. This doesn't have to be efficient.
				int fadedRoughColor = super.getColor(uiState.rcolorR, uiState.rcolorG, uiState.rcolorB, uiState.roughCodePositionTransparency * 0.3f);
				super.drawPath(coords, 10, fadedRoughColor, true, false, canvas);
				super.drawPath(coords, 6, fadedRoughColor, true, false, canvas);
			}
			
			
			int roughColor = super.getColor(uiState.rcolorR, uiState.rcolorG, uiState.rcolorB, uiState.roughCodePositionTransparency);
			// The main 2 dp outline is drawn after the halo, so it sits on top of it.
			super.drawPath(coords, ScanditSDKGlobals.pxFromDp(getContext(), 2), roughColor, true, true, canvas);
	
			
			// Arrow geometry is computed but not drawn
			float dx, dy, angle; 
			int x, y;
	
			if (rc.getY0() < rc.getY2()) {
				dx = rc.getX1() - rc.getX0();
				dy = rc.getY1() - rc.getY0();
				angle = (float) -Math.atan((double) dy / dx);
				
				x = rc.getX0() + (int)(0.1f * (dx));
				y = rc.getY0() + (int)(0.1f * (dy));
			}
			else {
				dx = rc.getX2() - rc.getX3();
				dy = rc.getY2() - rc.getY3();
				angle = (float) -Math.atan((double) dy / dx);
				
				x = rc.getX3() + (int)(0.1f * (dx));
				y = rc.getY3() + (int)(0.1f * (dy));
			}
		}
	}
	
	
	/**
	 * Draw the flash; currently draws nothing
	 */	
	private void drawFlash(ScanditSDKUIState uiState, Canvas canvas, int previewWidth, int previewHeight) {
	}
	
	
	/**
	 * Draw information banner, i.E. ZENBERIX logo
	 */
	private void drawInfoBanner(ScanditSDKUIState uiState, Canvas canvas, int previewWidth, int previewHeight) {
		
		ScanditSDKGlobals globals = ScanditSDKGlobals.getInstance(mContext);
		
		// bottom right corner of the viewfinder
		int boxx = (int) (globals.getScanningHotSpotX() * previewWidth + globals.getViewfinderWidthForView(previewWidth, previewHeight) / 2);
		int boxy = (int) (globals.getScanningHotSpotY() * previewHeight + globals.getViewfinderHeightForView(previewWidth, previewHeight) / 2);
		
		// draw the logo if one is available
		if (zenberixLogo != null) {
			// The logo is 38 dp tall, doubled to 76 dp on tablets.
			int height = ScanditSDKGlobals.pxFromDp(mContext, 38);
			if (ScanditSDKDeviceInfo.isTabletDevice(getContext())) {
				height *= 2;
			}
			
			// The logo's right edge sits 5 dp right of the viewfinder corner, and its top aligns
			// with the viewfinder bottom.
			boxx += ScanditSDKGlobals.pxFromDp(mContext, 5);
			
			// The float casts keep the aspect ratio exact. For example, a 300x100 logo at height
			// 38 gets width 114.
			int width = (int) (((float)zenberixLogo.getWidth() / (float) zenberixLogo.getHeight()) * height);
			super.drawBitmap(zenberixLogo, boxx - width, boxy, width, height, false, canvas);
		}
	}
	
	
	/**
	 * Resize a Bitmap to fit the size of the actual display
	 * 
	 * @param originalImage The desired Bitmap to scale
	 * @param context The Android application context
	 * @return The same Bitmap, scaled to the width of the device's display
	 */
	private Bitmap resizeLogoToFitDisplay(Bitmap originalImage, Context context) {
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// The scale factor makes the width match the display. For example, a 360x80 image on a 720
		// px display has ratio 2 and becomes 720x160.
		double newwidth = display.getWidth(); 
		double ratio = newwidth / originalImage.getWidth();
		
		int newheight = (int) (originalImage.getHeight() * ratio);
		int width = (int) (originalImage.getWidth() * ratio);
		
		return getResizedBitmap(originalImage, newheight, width);
	}
	
	private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		
	    // createScaledBitmap takes width before height, while this helper takes height first.
	    Bitmap result = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	    
	    return result;
	}
}
