package de.veldalin.bosch.toolbox2.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Abstract helper class to deal with graphical stuff like pixels or DPI.
 */
public abstract class GraphicsHelper
{

	/**
	 * Hide the default constructor.
	 */
	private GraphicsHelper()
	{
	}

	/**
	 * Get the pixel value from the DP value.
	 * 
	 * @param context
	 *            {@link Context} object reference to do give access to getting the used
	 *            {@link DisplayMetrics} object.
	 * @param dp
	 *            DP value that should be transformed into the pixel value.
	 * @return Pixel representation of the DP value.
	 */
	public static int getPixelsFromDp(Context context, int dp)
	{
		// Only delegates to the Resources overload; the context must be non-null.
		return getPixelsFromDp(context.getResources(), dp);
	}

	/**
	 * Get the pixel value from the DP value.
	 * 
	 * @param resources
	 *            {@link Resources} object reference to do give access to getting the used
	 *            {@link DisplayMetrics} object.
	 * @param dp
	 *            DP value that should be transformed into the pixel value.
	 * @return Pixel representation of the DP value.
	 */
	public static int getPixelsFromDp(Resources resources, int dp)
	{
		// The cast truncates toward zero, e.g. density 1.5 and 3 dp give 4.5, which becomes 4 px,
		// and -3 dp gives -4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

}
