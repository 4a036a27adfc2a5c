/*
 * Manages captured photos on disk together with their companion files, and decodes, rotates and
 * merges bitmaps. Each photo is a .jpg whose .json and _toolbox.jpg companions are found by
 * replacing .jpg in its path, so renaming, deleting and moving act on up to three files. Moves run
 * on a background MoveImageThread, so moveImage returns before any file has moved. Decoding falls
 * back from a full decode to power-of-two downsampling with a shrinking size limit when memory
 * runs out. rotateImage rewrites the file so its pixels match the EXIF orientation.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.RecordedImage;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ImageHelper {
	private static final String TAG = "ImageHelper";

	/**
	 * Companion paths are built by String.replace of SUFFIX_JPG, which replaces each occurrence
	 * anywhere in the path, not only the ending.
	 */
	public static String SUFFIX_JPG = ".jpg";
	public static String SUFFIX_PNG = ".png";
	public static String SUFFIX_BMP = ".bmp";
	public static String SUFFIX_JSON = ".json";
	/**
	 * A measured copy shares the photo's base name: IMG1.jpg pairs with IMG1_toolbox.jpg and
	 * IMG1.json.
	 */
	public static String SUFFIX_MEASURED = "_toolbox.jpg";

	public static void requestMediaScan(Activity context) {

		requestMediaScan(context, Environment.getExternalStorageDirectory()
				.toString());

	}

	public static void requestMediaScan(Activity context, String filePath) {

		// Where ApiHelper's flag is set, an ACTION_MEDIA_MOUNTED broadcast with a file URI starts
		// the rescan, and a SecurityException is printed and ignored. Otherwise the path goes to
		// MediaScannerConnection with no MIME type and no callback.
		if (ApiHelper.CAN_SEND_ACTION_MEDIA_MOUNTED_BROADCAST) {
			try {
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ filePath)));
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		} else {
			MediaScannerConnection.scanFile(context.getApplicationContext(),
					new String[] { filePath }, null,null);
		}
	}

	public ImageHelper getInstance() {

		return new ImageHelper();

	}

	public static boolean renameImage(Context context, File oldImageFile,
			String newFileNameNoExtension) {

		// Any path that skips the success assignment ends with the Toast, including a failed move
		// of the main file. A failing companion move after it leaves the result true.
		boolean renameImageResult = Boolean.FALSE;

		String oldFilePath = oldImageFile.getPath();
		int oldFileNameStart = oldFilePath
				.lastIndexOf(File.separator) + 1;

		// The directory is the path without its last separator: /a/b/IMG1.jpg gives start 5 and
		// directory /a/b.
		String imageFileDirectory = (String) oldFilePath.subSequence(0,
				oldFileNameStart - 1);

		// Rename image only if image exist and if the new name is not already used by an existing image file
		if (newFileNameNoExtension != null
				&& !newFileNameNoExtension.equals("")
				&& oldImageFile.exists()
				&& !ImageHelper.checkExistingImageNamesInDirectory(
						newFileNameNoExtension, imageFileDirectory)) {

			// Every .jpg in the new name is removed here, so only the suffix appended below
			// remains.
			if (newFileNameNoExtension.contains(SUFFIX_JPG)) {

				newFileNameNoExtension = newFileNameNoExtension.replace(
						SUFFIX_JPG, "");
			}

			String oldJSONPath = oldFilePath.replace(
					SUFFIX_JPG, SUFFIX_JSON);
			String oldMeasuredPath = oldFilePath.replace(
					SUFFIX_JPG,
					SUFFIX_MEASURED);
			String oldFileName = oldFilePath
					.substring(oldFileNameStart);
			String oldJSONName = oldJSONPath.substring(oldFileNameStart);
			String oldMeasuredName = oldMeasuredPath
					.substring(oldFileNameStart);

			File oldJSONFile = new File(oldJSONPath);
			File oldMeasuredFile = new File(oldMeasuredPath);
			// The new path replaces the old file name text with the new name plus .jpg, keeping
			// the directory.
			File newImageFile = new File(
					oldFilePath.replace(oldFileName,
							newFileNameNoExtension + SUFFIX_JPG));

			try {
				// Commons IO moveFile throws if the destination already exists. The main file is
				// moved first, and each companion follows only if present.
				FileUtils.moveFile(oldImageFile, newImageFile);
				renameImageResult = Boolean.TRUE;

				if (oldJSONFile.exists()) {
					File newJSONFile = new File(oldJSONPath.replace(
							oldJSONName,
							newFileNameNoExtension + SUFFIX_JSON));
					FileUtils.moveFile(oldJSONFile, newJSONFile);
				}
				if (oldMeasuredFile.exists()) {
					File newMeasuredFile = new File(oldMeasuredPath.replace(
							oldMeasuredName,
							newFileNameNoExtension + SUFFIX_MEASURED));
					FileUtils.moveFile(oldMeasuredFile, newMeasuredFile);
				}
			} catch (Exception e) {
				Log.e(TAG, "Cannot rename " + oldImageFile + " to "
						+ newImageFile, e);
			}

		}

		// A null context skips the Toast, so the method can run without UI feedback.
		if (!renameImageResult && context != null) {
			Toast.makeText(context,
					context.getResources().getString(R.string.invalid_file_name), Toast.LENGTH_SHORT)
					.show();
		}

		return renameImageResult;
	}

	/**
	 * Deletes the photo, then its .json and _toolbox.jpg companions, each only if present; delete
	 * results are ignored.
	 */
	public static void deleteImage(String targetImageFile){

		File deleteImageFile = new File(targetImageFile);
		if (deleteImageFile.exists())
			deleteImageFile.delete();

		deleteImageFile = new File(targetImageFile.replace(
				SUFFIX_JPG, SUFFIX_JSON));
		if (deleteImageFile.exists())
			deleteImageFile.delete();

		deleteImageFile = new File(targetImageFile.replace(
				SUFFIX_JPG,
				SUFFIX_MEASURED));
		if (deleteImageFile.exists())
			deleteImageFile.delete();

	}

	public static boolean moveImage(Context context,
			RecordedImage recordedImage,String targetDirectory) {

		boolean moveImageResult = Boolean.FALSE;

		// Rejects an empty target and any target contained in the photo's path. For example,
		// moving /x/Pics/a.jpg to /x/Pics or to /x is refused.
		if (!targetDirectory.equals("") && !recordedImage.getPath().contains(targetDirectory)) {

			MoveImageThread moveImageThread = new MoveImageThread(recordedImage,
					targetDirectory);
			moveImageThread.start();
			// True only means the thread was started; failures inside it are printed, not
			// reported.
			moveImageResult = Boolean.TRUE;

		} else {
			Toast.makeText(context,
					context.getResources().getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT)
					.show();

		}

		return moveImageResult;
	}

	public static boolean checkExistingImageNamesInDirectory(
			final String imageName, String targetDirectoryPath) {

		boolean imageExist = Boolean.FALSE;
		File directory = new File(targetDirectoryPath);
		File[] filesFromDirectory = directory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// The match is the exact name plus .jpg, so it is case-sensitive and ignores .json
				// and _toolbox.jpg files.
				return filename.equals(imageName + SUFFIX_JPG);
			}
		});

		if (filesFromDirectory.length > 0) {
			imageExist = Boolean.TRUE;
		}

		return imageExist;

	}

	public static String getImageNameNoExtensionFromImagePath(
			String imagePathAndName) {

		// Start is one past the last separator, or 0 if there is none. End is the first position
		// of the suffix in the lowercased path, so /d/a.PNG gives 3 and 4 and returns a. Names not
		// ending in .png or .bmp use the first .jpg anywhere in the path.
		int imageNameStartPos = imagePathAndName
				.lastIndexOf(File.separator) + 1;
		int imageNameEndPos;

		if (imagePathAndName.toLowerCase().endsWith(SUFFIX_PNG)) {

			imageNameEndPos = imagePathAndName.toLowerCase().indexOf(
					SUFFIX_PNG);

		} else if (imagePathAndName.toLowerCase().endsWith(SUFFIX_BMP)) {

			imageNameEndPos = imagePathAndName.toLowerCase().indexOf(
					SUFFIX_BMP);

		} else {

			imageNameEndPos = imagePathAndName.toLowerCase().indexOf(
					SUFFIX_JPG);

		}

		String fileName = imagePathAndName.substring(imageNameStartPos,
				imageNameEndPos);

		return fileName;

	}

	public static String getImageNameAndExtensionFromImagePath(
			String imagePathAndName) {

		int imageNameStartPos = imagePathAndName
				.lastIndexOf(File.separator) + 1;

		String fileName = imagePathAndName.substring(imageNameStartPos);

		return fileName;

	}

	public static List<String> getImagePathsFromDirectory(
			String imagePathToList) {

		File directory = new File(imagePathToList);
		// A missing directory is created, so listing a new folder yields an empty list.
		if (!directory.exists()) {

			directory.mkdirs();

		}

		File[] filesFromDirectory = directory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Keeps plain .jpg photos and leaves out the _toolbox.jpg measured copies, which
				// also end in .jpg.
				return filename.endsWith(SUFFIX_JPG) && !filename.endsWith(SUFFIX_MEASURED);
			}
		});
		List<String> imagePaths = new ArrayList<String>();
		if (filesFromDirectory != null) {

			for (File inFile : filesFromDirectory) {

				if (inFile.isFile()) {

					imagePaths.add(inFile.getPath());

				}
			}

		}

		return imagePaths;

	}

	public static boolean rotateImage(String fileName) {
		// Decodes at full resolution.
		return rotateImage(fileName, 1);
	}

	public static boolean rotateImage(String imagePath, int inSampleSize) {
		boolean rotation = false;

		Bitmap retVal = null;
		try {

			// Decoded directly so an OutOfMemoryError aborts instead of saving a downsized copy.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			retVal = BitmapFactory.decodeFile(imagePath, options);

			if (retVal != null) {
				ExifInterface exif = new ExifInterface(imagePath);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, 0);

				// Orientation 1 is normal. The default 0, used when the tag is absent, also enters
				// this branch; no case matches it, so the matrix stays identity and the bitmap is
				// copied unrotated.
				if (orientation != 1) {
					Matrix matrix = new Matrix();

					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.postRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.postRotate(180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.postRotate(270);
						break;
					}

					// A 90 or 270 degree matrix swaps width and height, so 4000x3000 becomes
					// 3000x4000; filtering is on.
					retVal = Bitmap.createBitmap(retVal, 0, 0,
							retVal.getWidth(), retVal.getHeight(), matrix, true);

				}

				// The tag is reset to normal so viewers do not rotate the already rotated pixels
				// again.
				exif.setAttribute(ExifInterface.TAG_ORIENTATION,
						String.valueOf(ExifInterface.ORIENTATION_NORMAL));

				// Save changed bitmap and EXIF
				FileOutputStream fos = new FileOutputStream(new File(imagePath));
				// The bitmap overwrites the original file at JPEG quality 100 without EXIF.
				// saveAttributes afterwards writes the tag values read earlier back into the new
				// file.
				retVal.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				fos.flush();
				fos.close();
				retVal.recycle();
				retVal = null;

				exif.saveAttributes();

				rotation = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError false is returned. retVal holds the decoded bitmap if
			// createBitmap failed, so it is recycled.
			if (retVal != null) {
				retVal.recycle();
				retVal = null;
			}
		}

		return rotation;
	}

	public static Bitmap decodeBitmap(final String photoPath) {
		// The public entry decodes at full size and relies on the fallbacks below when memory runs
		// out.
		return decodeBitmap(photoPath, 1);
	}

	private static Bitmap decodeBitmap(final String photoPath, int inSampleSize) {
		Bitmap retVal;

		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			retVal = BitmapFactory.decodeFile(photoPath, options);

		} catch (OutOfMemoryError e) {

			// After an OutOfMemoryError a collection is requested and the image is decoded again
			// with its longest side kept below 800.
			System.gc();

			retVal = decodeBitmapDownsized(photoPath, 800);

		}

		return retVal;
	}

	private static Bitmap decodeBitmapDownsized(final String photoPath,
			final int downSize) {
		Bitmap retVal;

		try {

			retVal = downsizeImage(photoPath, downSize);

		} catch (OutOfMemoryError e) {

			System.gc();

			// Each further failure lowers the limit by 100 and tries again: 800, 700, 600 and so
			// on.
			retVal = decodeBitmapDownsized(photoPath, downSize - 100);

		}

		return retVal;
	}

	private static class MoveImageThread extends Thread {

		private RecordedImage recordedImage;
		private String targetDirectory;

		public MoveImageThread(RecordedImage recordedImage, String targetDirectory) {
			this.recordedImage = recordedImage;
			this.targetDirectory = targetDirectory;
		}

		@Override
		public void run() {
			super.run();

			// Paths for the photo and its companions are derived before any move.
			String targetImageFilePath = recordedImage.getPath();

			String targetJSONFilePath = targetImageFilePath.replace(
					SUFFIX_JPG, SUFFIX_JSON);

			String targetMeasuredImageFilePath = targetImageFilePath.replace(
					SUFFIX_JPG,
					SUFFIX_MEASURED);

			File targetImageFile = new File(targetImageFilePath);
			File targetJSONFile = new File(targetJSONFilePath);
			File targetMeasuredImageFile = new File(targetMeasuredImageFilePath);

			try {
				if (targetImageFile.exists()) {
					// The photo's destination joins the target and getName(0) directly, while the
					// companions get an explicit separator and getCleanName plus their suffix.
					File destinationImageFile = new File(targetDirectory
							+ recordedImage.getName(0));
					FileUtils.moveFile(targetImageFile, destinationImageFile);
				}

				if (targetJSONFile.exists()) {
					File destinationJSONFile = new File(targetDirectory
							+ File.separator + recordedImage.getCleanName()
							+ SUFFIX_JSON);
					FileUtils.moveFile(targetJSONFile, destinationJSONFile);
				}

				if (targetMeasuredImageFile.exists()) {
					File destinationMeasuredImageFile = new File(
							targetDirectory + File.separator
									+ recordedImage.getCleanName()
									+ SUFFIX_MEASURED);
					FileUtils.moveFile(targetMeasuredImageFile,
							destinationMeasuredImageFile);
				}

			} catch (IOException e) {
				// An IOException stops the remaining moves, so companions stay behind when an
				// earlier move fails.
				e.printStackTrace();
			}

		}

	}

	/**
	 * Draws the foreground image centered onto the background image. If no
	 * background is given, a 640x480 bitmap is created as background.
	 *
	 * @param background
	 * @param foreground
	 * @return the background with the foreground drawn onto it
	 */
	public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
		// The offsets center the foreground: a 200x100 foreground on 640x480 lands at (220, 190).
		// A larger foreground gets negative offsets and is clipped. A passed background is drawn
		// on in place, so it must be mutable.
		if (background == null) {
			background = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(background);
		canvas.drawBitmap(foreground,
				(background.getWidth() / 2.0f)
						- (foreground.getWidth() / 2.0f),
				(background.getHeight() / 2.0f)
						- (foreground.getHeight() / 2.0f), null);

		return background;
	}

	/**
	 * Load and return a scaled image for memory size and image size problems
	 *
	 * @param photoPath
	 * @return loaded bitmap.
	 */
	private static Bitmap downsizeImage(final String photoPath,
			final int desiredMaxSize) throws OutOfMemoryError {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Just get picture metadata
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoPath, options);

		int scaleFactor = 1;

		int size = options.outWidth > options.outHeight ? options.outWidth
				: options.outHeight;
		// Doubles the factor while the longest side divided by it is still at least the limit. A
		// 4000-pixel side with limit 800 goes 1, 2, 4, 8 (4000/8 = 500), giving inSampleSize 8.
		while (size / scaleFactor >= desiredMaxSize) {
			scaleFactor *= 2; // Must be a power of two, acc docu
		}

		// Decode the image file with the computed sample size
		options = new BitmapFactory.Options();
		options.inSampleSize = scaleFactor;

		return BitmapFactory.decodeFile(photoPath, options);
	}

}
