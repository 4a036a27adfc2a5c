/*
 * Resolves where the app keeps its files and loads photos at reduced size. The external root is
 * the storage directory plus the app label. getExternalStorageDir picks a sub-folder from the
 * concrete activity class of the passed context, makes sure a .nomedia file exists in the root and
 * appends the requested name; getCapturedImagesDirectory builds on it. decodeFile reads a file
 * twice, first for its bounds, then at one quarter of each side.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditProject;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;
import de.veldalin.bosch.toolbox2.constructiondocuments.ImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetailsFolderPicker;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.NewFolder;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.powertools.BookmarksActivity;
import de.veldalin.bosch.toolbox2.powertools.PowerToolsBrowser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BoschToolboxUtil {

	/**
	 * Returns the internal data directory from the package's own PackageInfo. If the lookup throws
	 * NameNotFoundException, the trace is printed and null is returned, so callers must handle
	 * null.
	 */
	public static String getApplicationDirPath(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null ? packageInfo.applicationInfo.dataDir : null;
	}

	public static String getExternalStorageAppRootDir(Context context) {
		// The folder name is the app label resolved in the current locale, so the root is
		// <external storage>/<label>.
		return Environment.getExternalStorageDirectory() + File.separator + context.getString(context.getApplicationInfo().labelRes);
	}

	public static String getExternalStorageDir(Context context, String directoryName) {
		String subApp;
		// The folder is chosen by instanceof on the context, so the context passed must be the
		// activity itself, not an application context. Details, archive and main construction
		// document screens share an export sub-folder, while editing screens use the folder
		// itself; any other context gets the literal folder Undefined and a warning.
		if (context instanceof MeasuringCamera || context instanceof TabletMeasuringCamera || context instanceof NewFolder
				|| context instanceof FolderBrowser || context instanceof ImageDetailsFolderPicker) {
			subApp = context.getString(R.string.measuring_camera_folder);
		} else
		if (context instanceof EditProject || context instanceof EditReport || context instanceof ImageViewer) {
			subApp = context.getString(R.string.construction_documents_folder);
		} else
		if (context instanceof ProjectDetails || context instanceof ReportDetails || context instanceof ReportsArchive || context instanceof ConstructionDocuments) {
			subApp = context.getString(R.string.construction_documents_folder) + File.separator + context.getString(R.string.export_folder);
		} else
		if (context instanceof PowerToolsBrowser || context instanceof BookmarksActivity) {
			subApp = context.getString(R.string.bookmarks_folder);
		}
		else {
			subApp = "Undefined";
			Log.w(context.getClass().getSimpleName(), "Undefined subApp - " + context.getClass().toString());
		}
		String rootDir = getExternalStorageAppRootDir(context);

		// mkdirs on the parent creates the app root before the .nomedia file; an IOException is
		// only printed, so the path below is returned either way.
		File nomedia = new File(rootDir + File.separator + ".nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.getParentFile().mkdirs();
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Only the root is created here, not the sub-folder. getCapturedImagesDirectory passes a
		// name that starts with a separator, giving two separators in a row, which File treats as
		// one.
		return rootDir + File.separator + subApp + File.separator + directoryName;
	}

	public static String getCapturedImagesDirectory(Context context) {
		return getExternalStorageDir(context, File.separator + context.getResources().getString(R.string.captured_images));
	}

	public static Bitmap decodeFile(File file) {
		Bitmap bitmap = null;
		try {

			// Decode image size
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			// The first pass only fills the size fields and returns no pixels; those sizes are not
			// used below, as the sample size is fixed.
			boundsOptions.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.decodeStream(fis, null, boundsOptions);
			fis.close();

			// inSampleSize 4 keeps every fourth pixel in each direction: a 4000x3000 photo decodes
			// to 1000x750, one sixteenth of the memory.
			int scale = 4;
			BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
			sampledOptions.inSampleSize = scale;
			fis = new FileInputStream(file);
			try {
				bitmap = BitmapFactory.decodeStream(fis, null, sampledOptions);
			} finally {
				fis.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On an IOException or OutOfMemoryError null is returned; bitmap is still null here if
			// decodeStream itself failed.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}

		return bitmap;
	}

}
