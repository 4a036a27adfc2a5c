package de.veldalin.bosch.toolbox2.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import android.util.Log;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.pridalor.PridaLorMainActivity;
import de.veldalin.bosch.toolbox2.pridalor.tablet.PridaLorMainActivityTablet;
import de.veldalin.bosch.toolbox2.converter.ConverterSlideActivity;
import de.veldalin.bosch.toolbox2.converter.tablet.ConverterSlideActivityTablet;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponListActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponMainTabletActivity;
import de.veldalin.bosch.toolbox2.flashlight.Led;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightActivity;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.mytools.ToolsActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import java.util.ArrayList;

public class PermissionsManager {

	/**
	 * List of Activities of tools that need specific Permissions
	 * 
	 * @param className
	 *            the fully qualified class name of the activity.
	 * @return the permissions needed by the activity, or null if none are needed.
	 */
	public static String[] getPermissions(String className)
	{
		// Stays null for the converter and for any class not listed, so callers get null rather
		// than an empty array. requestPermission treats null as nothing to request.
		String[] permissions = null;

		// The class name must be non-null, since compareTo is called on it; a result of 0 means
		// the names are equal.
		if (className.compareTo(MeasuringCamera.class.getName()) == 0
				|| className.compareTo(TabletMeasuringCamera.class.getName()) == 0)
		{
			permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_FINE_LOCATION};
		}
		else if (className.compareTo(Led.class.getName()) == 0)
		{
			permissions = new String[]{Manifest.permission.CAMERA};
		}
		else if (className.compareTo(ConverterSlideActivity.class.getName()) == 0
				|| className.compareTo(ConverterSlideActivityTablet.class.getName()) == 0)
		{
			// the converter needs no special permissions
		}
		else if (className.compareTo(PridaLorMainActivityTablet.class.getName()) == 0
				|| className.compareTo(PridaLorMainActivity.class.getName()) == 0)
		{
			permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		}
		else if (className.compareTo(TabletRapportMainActivity.class.getName()) == 0
				|| className.compareTo(RapportMainActivity.class.getName()) == 0)
		{
			permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		}
		else if (className.compareTo(ToolsActivity.class.getName()) == 0)
		{
			permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
		}
		else if (className.compareTo(FloodlightActivity.class.getName()) == 0)
		{
			permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
		}

		else if (className.compareTo(CouponListActivity.class.getName()) == 0
				|| className.compareTo(CouponMainTabletActivity.class.getName()) == 0)
		{
			permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		}

		return permissions;
	}

	/**
	 * Collects the permissions from the given list that are not granted yet.
	 * 
	 * @return the permissions still to be granted; always empty below API 23.
	 */
	public static ArrayList<String> selfPermissionsGranted(String[] permissionsToBeChecked, Activity activity)
	{
		ArrayList<String> permissionsToBeGranted = new ArrayList<String>();
		
        // Stays 0 if the package lookup fails, which selects the second branch below.
        int targetSdkVersion = 0;
		
		try {
			final PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			targetSdkVersion = info.applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// SDK ausreichend 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// API ausreichend
			if (targetSdkVersion >= android.os.Build.VERSION_CODES.M)
			{
				// Both branches apply the same checkSelfPermission test, so the returned list does
				// not depend on the target SDK version. The array must be non-null.
				for (int i = 0; i < permissionsToBeChecked.length; i++)
				{
					int permission = 0;
				
						permission = activity.checkSelfPermission(permissionsToBeChecked[i]);

					// check selfpermissions
					if (permission != PackageManager.PERMISSION_GRANTED)
					{
							permissionsToBeGranted.add(permissionsToBeChecked[i]);
						
					}
				}
			}
			else
			{
				for (int i = 0; i < permissionsToBeChecked.length; i++)
				{
					if (activity.checkSelfPermission(permissionsToBeChecked[i]) != PackageManager.PERMISSION_GRANTED)
					{
						permissionsToBeGranted.add(permissionsToBeChecked[i]);
					}
				}
			}
		}

		return permissionsToBeGranted;
	}

	/**
	 * Opens a Dialog to navigate the User to the Permission Settings screen
	 * 
	 * @param permissions
	 *            the permissions listed in the dialog.
	 * @param activity
	 *            the activity showing the dialog.
	 */
	public static void showPermissionSettingsDialog(
			final String[] permissions, final Activity activity)
	{
		DialogInterface.OnClickListener okBtn = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// Opens the system details screen for this app, addressed by a "package:" URI,
				// where the user can grant permissions by hand.
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.parse("package:" + activity.getPackageName());
				intent.setData(uri);
				activity.startActivity(intent);
			}
		};
		
		DialogInterface.OnClickListener cancelBtn = new DialogInterface.OnClickListener()
		{
			// Cancel only dismisses the dialog, and nothing is requested.
			@Override
			public void onClick(DialogInterface dialog, int id)
			{

			}
		};

		
		String text = "";
		for (int i = 0; i < permissions.length; i++)
		{
			// One line per permission. A permission without a readable text adds an empty line.
			text += getReadablePermission(activity, permissions[i]) + "\n";
		}

		AlertDialog.Builder builder = (new AlertDialog.Builder(activity));
		builder.setTitle(activity.getString(R.string.permission_manager_title))
		.setMessage(activity.getString(R.string.permission_manager_request)
				+ " " + text + " \n " + activity.getString(R.string.permission_manager_settings))
		.setPositiveButton(activity.getString(R.string.button_ok), okBtn)
		.setNegativeButton(activity.getString(R.string.cancel_button), cancelBtn)
		.show();
	}


	/**
	 * Requests permission if needed.
	 * 
	 * @param permissions
	 *            the permissions to be requested.
	 * @param activity
	 *            the activity requesting the permissions.
	 * @param requestHandle
	 *            the request code passed to the permission request.
	 * @param callingClass
	 *            the name of the calling class, used for logging.
	 * @return 0: nothing requested; 1: explanation dialog shown; -1: permissions requested directly.
	 */
	public static int requestPermission(final String[] permissions, final Activity activity, final int requestHandle, final String callingClass)
	{
		int reqStatus = 0; // 0 = nothing requested; 1 = dialog shown; -1 = requested directly
		// check if there are special permissions
		if (permissions != null)
		{
			Log.e("TAG", activity.getClass().getName());
			Log.e("TAG", callingClass);
			// Only the permissions not granted yet are requested. The list is always empty below
			// API 23, so nothing happens there and 0 is returned.
			final ArrayList<String> res = PermissionsManager.selfPermissionsGranted(permissions, activity);
			if (res.size() > 0)
			{
				final String[] requestPermission = new String[res.size()];
				// The array is sized to the list, so toArray fills it in place.
				res.toArray(requestPermission);
				
				// Request Permissions only if necessary
				if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, requestPermission[0]))
				{
					Log.e("TAG", "shouldShowRequestPermissionRationale");
					// no rationale due: request at once
					ActivityCompat.requestPermissions(activity, requestPermission, requestHandle);
					reqStatus = -1;
				}
				else
				{
					// explain the permission before asking
					DialogInterface.OnClickListener okBtn = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							Log.e("TAG", "requestPermissions");
							// The permission request runs only when the user confirms the dialog,
							// after this method has already returned 1.
							ActivityCompat.requestPermissions(activity, requestPermission, requestHandle);
						}
					};

					DialogInterface.OnClickListener cancelBtn = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							// Declining the dialog requests nothing, and the caller gets no
							// further callback from this class.
							Log.e("TAG", "requestPermissions canceled");
						}
					};

					String text = "";
					for (int i = 0; i < requestPermission.length; i++)
					{
						text += getReadablePermission(activity, requestPermission[i]) + "\n";
					}

					AlertDialog.Builder builder = (new AlertDialog.Builder(activity));
					builder.setTitle(activity.getString(R.string.permission_manager_title))
							.setMessage(activity.getString(R.string.permission_manager_info) + " \n" + text)
							.setPositiveButton(activity.getString(R.string.button_ok), okBtn)
							.setNegativeButton(activity.getString(R.string.cancel_button), cancelBtn).show();

					// everything requested
					reqStatus = 1;
				}

			}
		}
		return reqStatus;
	}
	
	/**
	 * Interface for Activities using Permissions
	 */
	public interface PermissionManager
	{
        /**
         * @return the request handle
         */
        int getRequestHandle();

		/**
		 * Callback which is called after a permission request was performed. Use this callback function to perform
		 * rendering actions or other permission dependent initialization actions.
		 */
		void onPermissionGranted();

		/**
		 * Callback which is called after your request for permissions has been rejected.
		 * If true is returned then onPermissionGranted is called immediately. So it is the responsibility of the user to catch
		 * the revoking of permissions in Settings. Alternatively, you can gracefully close your activity.
		 * 
		 * If false is returned then the activity will finish itself.      
		 */
		boolean onPermissionRejected();
		
	}
	
	public static String getReadablePermission(Context context, String permission)
	{
		// Permissions not listed below yield an empty string. The permission must be non-null.
		String prettyPermission = "";

		if (permission.compareTo(Manifest.permission.CAMERA) == 0)
			prettyPermission = context.getString(R.string.permissions_text_camera);
		else if (permission.compareTo(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0)
			prettyPermission = context.getString(R.string.permissions_text_storage);

		else if (permission.compareTo(Manifest.permission.ACCESS_FINE_LOCATION) == 0)
			prettyPermission = context.getString(R.string.permissions_text_location);
		
		else if (permission.compareTo(Manifest.permission.READ_CONTACTS) == 0)
			prettyPermission = context.getString(R.string.permissions_text_contacts);
		
		else if (permission.compareTo(Manifest.permission.RECORD_AUDIO) == 0)
			prettyPermission = context.getString(R.string.permissions_text_microphone);

		else if (permission.compareTo(Manifest.permission.READ_EXTERNAL_STORAGE) == 0)
			prettyPermission = context.getString(R.string.permissions_text_storage);
	
		return prettyPermission;
    }




	/**
	 * Check if the given permission is enabled.
	 * 
	 * @param permission
	 *            the character sequence defined in the {@link Manifest.permission} class.
	 * @param activity
	 *            an objects from {@link Activity}.
	 * @return if the given permission is enabled.
	 */
	public static boolean hasPermission(String permission, Activity activity) {
		// Stays true unless one of the checks below finds the permission not granted.
		boolean hasPermission = true;

		// Stays 0 if the package lookup fails. On API 23 and later this skips the check and
		// returns true.
		int targetSdkVersion = 0;

		try {
			final PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			targetSdkVersion = info.applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// With a target below API 23, this returns true without checking, unlike
			// selfPermissionsGranted, which checks regardless of the target.
			if (targetSdkVersion >= android.os.Build.VERSION_CODES.M) {
				if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					hasPermission = false;
				}
			}
		}
		// pre Marshmallow device
		else {
			// Below API 23 the check goes through ActivityCompat instead of the Activity method.
			if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				hasPermission = false;
			}
		}
		return hasPermission;
	}
}
