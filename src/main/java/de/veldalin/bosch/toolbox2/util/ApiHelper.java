package de.veldalin.bosch.toolbox2.util;

import android.os.Build;

/**
 * Class providing helper method to get access to functionality that is only known for specific API
 * versions.
 */
@SuppressWarnings("deprecation")
public abstract class ApiHelper
{
	/**
	 * Flag to determine if functionality that allows tile dragging for inline image usage in the
	 * calculator is available.
	 */
	public static boolean IS_TILES_DRAG_AVAILABLE = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Flag to determine if new ClipboardManager is available.
	 */
	public static final boolean IS_NEW_CLIPBOARD_AVAILABLE = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Flag to determine if the OpenGL callback method is available that allows removing the
	 * GLEventListener when finishing the calling activities on onPause lifecycle callback.
	 */
	public static final boolean HAS_REMOVE_ON_GL_LISTENER = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

	/**
	 * Flag to determine if the NumberPicker is already available in the API SDK.
	 */
	public static final boolean HAS_NUMBER_PICKER_AVAILABLE = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Flag to determine if the method to set background drawable on a view is available in the API
	 * or not.
	 */
	public static final boolean HAS_SET_BACKGROUND_METHOD = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

	/**
	 * Flag to determine if the JavaScript is ready method is available in the API or not.
	 */
	public static final boolean HAS_DOCUMENT_READY = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Flag to determine if the {@link WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, String)}
	 * return TRUE to stop the page from loading the URL.
	 */
	public static final boolean HAS_WORKING_SHOULD_OVERRIDE_URL_LOADING = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Flag to determine if the {@link Display#getSize(Point)} method does exist in the used API or
	 * not.
	 */
	public static final boolean HAS_GET_SIZE_METHOD = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;

	/**
	 * Flag to determine if the {@link View#setAlpha(float)} method exists in the used API or not.
	 */
	public static final boolean HAS_ALPHA_AT_VIEW = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Flag to determine if high resolution {@link Bitmap}s are supported or not.
	 */
	public static final boolean IS_HIGH_RESOLUTION_BITMAP_AVAILABLE = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

	/**
	 * Flag to determine if the {@link WebView#setScrollY(int)} method is available or not.
	 */
	public static final boolean HAS_SET_SCROLL_Y_METHOD = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	/**
	 * Flag to determine if the {@link Switch} class is available or not.
	 */
	public static final boolean HAS_SANDWITCH = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	/**
	 * Flag to determine if the MeasureSpec.EXACTLY bug is present or not.
	 */
	public static final boolean HAS_MEASURE_SPEC_EXACTLY_BUG = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

	/**
	 * Flag to determine if a background service can send the {@link Intent#ACTION_MEDIA_MOUNTED}
	 * broadcast.
	 */
	public static final boolean CAN_SEND_ACTION_MEDIA_MOUNTED_BROADCAST = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;

	/**
	 * Flag to determine if the {@code <Switch/>} view can be used in a layout xml file.
	 */
	public static final boolean CAN_USE_SWITCH_IN_LAYOUT = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	/**
	 * Hide the default constructor for this utility class.
	 */
	private ApiHelper()
	{
	}

	/**
	 * @return true if the device runs API 24 or later.
	 */
	public static boolean isAfter24() {
		// Reads the running device's API level on every call, whereas the static flags above are
		// set once when the class loads. The comparison is inclusive, so a device on exactly API
		// 24 also returns true.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return true;
		}
		// Every level below 24, including all devices the flags above distinguish, ends up here.
		return false;
	}

}
