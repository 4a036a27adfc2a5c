/*
 * Loads, downsizes, encodes and saves images addressed by content URIs. Images are read through
 * the context's ContentResolver, either at full size or with a power-of-two sample size, and
 * scaled to a maximum edge. The results are compressed to JPEG bytes or written to public external
 * storage. File locations come from CvMediaFile, which returns null when storage is not writable.
 * Every method swallows I/O exceptions and reports failure by returning null.
 */
package de.veldalin.bosch.toolbox2.coupon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CvBitmap {

	/**
	 * Returns null if the URI cannot be opened or read, because both exceptions are caught
	 * silently.
	 */
	public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return bitmap;
	}

	public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int maxPixelSize) {
		Bitmap bitmap = null;

		try {
			// Decode image size
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// The first pass reads only the image dimensions into outHeight and outWidth without
			// allocating pixels, so the sample size can be chosen before the real decode.
			bitmapOptions.inJustDecodeBounds = true;
			InputStream input = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(input, null, bitmapOptions);
			input.close();
			
			int scale = 1;
			
			if (bitmapOptions.outHeight > maxPixelSize ||
			          bitmapOptions.outWidth > maxPixelSize) {
				// This picks the largest power of two that keeps the decoded longest side at or
				// above maxPixelSize. For a 4000x3000 image with maxPixelSize 1024, 1024/4000 =
				// 0.256, log(0.256)/log(0.5) ≈ 1.97, which floors to 1, so the scale is 2 and the
				// bitmap is decoded at 2000x1500.
				scale = (int) Math.pow(2, (int) Math.floor(Math.log((double)maxPixelSize / 
						(double)Math.max(bitmapOptions.outHeight, bitmapOptions.outWidth)) / 
						Math.log(0.5)));
			}

			
			// Decode with inSampleSize
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			// The stream is opened again because the bounds pass consumed and closed the first
			// one.
			input = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(input, null, options);
			input.close();

		} catch (IOException e) {
		}
		// Null when opening the stream throws or when BitmapFactory cannot decode the data.
		return bitmap;
	}

	/**
	 * Decodes at full resolution first and then resizes, so the whole image must fit in memory.
	 * The smaller of the two ratios is used so both edges fit inside maxPixelSize with the aspect
	 * ratio kept. For 4000x3000 with a maximum of 1000, factorH is 0.333 and factorW is 0.25, so
	 * the result is 1000x750. Smaller images are enlarged, because the factor then exceeds 1.
	 */
	public static Bitmap scale(Context context, Uri uri, int maxPixelSize) {
		Bitmap bitmap = null;
		
		try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			InputStream input = context.getContentResolver().openInputStream(uri);
			Bitmap resBitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
			input.close();
			if (resBitmap == null)
				return null;

			float factorH = maxPixelSize / (float) resBitmap.getHeight();
	        float factorW = maxPixelSize / (float) resBitmap.getWidth();
	        float scaleFactor = (factorH > factorW) ? factorW : factorH;

	        bitmap = Bitmap.createScaledBitmap(resBitmap, (int) (resBitmap.getWidth() * scaleFactor), (int) (resBitmap.getHeight() * scaleFactor), false);
		} catch (IOException e) {
		}
		
		return bitmap;
	}
	
	/**
	 * Uses the same fit-inside scaling as the URI overload on a bitmap already in memory, and
	 * returns null for a null input.
	 */
	public static Bitmap scale(Bitmap srcBitmap, int maxPixelSize) {
		Bitmap bitmap = null;
		
		if(srcBitmap != null) {
			float factorH = maxPixelSize / (float) srcBitmap.getHeight();
	        float factorW = maxPixelSize / (float) srcBitmap.getWidth();
	        float scaleFactor = (factorH > factorW) ? factorW : factorH;

	        bitmap = Bitmap.createScaledBitmap(srcBitmap, (int) (srcBitmap.getWidth() * scaleFactor), (int) (srcBitmap.getHeight() * scaleFactor), false);
		}
		
		return bitmap;
	}
	
	/**
	 * Compresses to JPEG at quality 100 into memory. The bitmap must not be null.
	 */
	public static byte[] decodeBitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Writes the bitmap as a JPEG into the DCIM Camera folder defined by CvMediaFile.
	 */
	public static Uri storeBitmapAsFile(Context context, Bitmap bitmap, String fileName) {
		return storeBitmapAsFile(context, bitmap, CvMediaFile.PHOTO_BASE_DIRECTORY, CvMediaFile.PHOTO_SUB_DIRECTORY, fileName);
	}

	/**
	 * Saves the given Bitmap as a JPEG file.
	 * @param context Context
	 * @param bitmap Bitmap to be stored
	 * @param baseDirectory Base directory name
	 * @param subDirectory Sub directory name inside the base directory
	 * @param fileName New file name without the file extension like .jpg
	 */
	public static Uri storeBitmapAsFile(Context context, Bitmap bitmap, String baseDirectory, String subDirectory, String fileName) {
		return storeBitmapAsFile(context, bitmap, baseDirectory, subDirectory, fileName, Bitmap.CompressFormat.JPEG);
	}

	public static Uri storeBitmapAsFile(Context context, Bitmap bitmap, String baseDirectory, String subDirectory, String fileName, Bitmap.CompressFormat compressFormat) {
		Uri resultUri = null;

		try {
			String fileExtension;

			// Only PNG gets the png extension; any other format is given jpg.
			if(compressFormat.equals(Bitmap.CompressFormat.PNG))
				fileExtension = "png";
			else if (compressFormat.equals(Bitmap.CompressFormat.JPEG))
				fileExtension = "jpg";
			else
				fileExtension = "jpg";

			// Null when external storage is missing or read-only or the folder cannot be created,
			// and then nothing is written.
			File outputMediaFile = CvMediaFile.getOutputMediaFile(context, baseDirectory, subDirectory, fileName, fileExtension);
			
			if (outputMediaFile != null) {
				OutputStream fos = new FileOutputStream(outputMediaFile);
				try {
					bitmap.compress(compressFormat, 100, fos);

					fos.flush();
				} finally {
					// The finally block closes the stream even if compress or flush throws.
					fos.close();
				}

				resultUri = CvMediaFile.getUriFromFile(outputMediaFile);
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
		// A file URI for the written image, or null if any step failed.
		return resultUri;
	}
}
