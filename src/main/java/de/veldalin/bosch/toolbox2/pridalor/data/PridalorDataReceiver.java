/*
 * Downloads a localized JSON catalogue of apps, caches it as data.json under external storage and
 * parses it into a list of app entries. It also fetches each app's icon, header and screenshots
 * into per-app folders and shows them in ImageViews. One static receiver is kept, and asking for
 * it with a different language replaces it and starts a new download from the constructor.
 * DownloadJSONThread runs getJSONFromUrl in the background, which falls back to the cached file
 * when the download or parse fails, then fills applist and reports success to the listener on the
 * main thread. All storage paths depend on the preferred locale through getExternalStorageDir, and
 * isInsideStorageDir keeps paths built from catalogue data inside that folder.
 */
package de.veldalin.bosch.toolbox2.pridalor.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A utility class for receiving or downloading JSON files with apps and image
 * files in it. Only pridalor JSON files are supported.
 */
public class PridalorDataReceiver {
	/**
	 * The shared instance returned by both getReceiver methods; null until the first getReceiver
	 * call with arguments.
	 */
	static private PridalorDataReceiver receiver;

	public interface FinishingLoadingListener {
		void onFinishingLoadingListener(boolean success);
	}

	/**
	 * Language this receiver was built for; getReceiver compares it to decide whether to reuse the
	 * instance.
	 */
	private String mLocale = "";
	/**
	 * Filled by DownloadJSONThread off the main thread, so it stays empty until loading finishes.
	 */
	private ArrayList<PridalorData> applist = new ArrayList<PridalorData>();
	private FinishingLoadingListener listener = null;
	private Context mcontext = null;

	public PridalorDataReceiver(Context context,
                              FinishingLoadingListener mlistener, String mlang) {
		listener = mlistener;
		mcontext = context;
		mLocale = mlang;
		// For mlang "de" this gives base_url +
		// "boschImport/download/apphubfiles/de/pridalor.json".
		String jsonURL = context.getString(R.string.base_url)
				+ "boschImport/download/apphubfiles/" + mlang + "/pridalor.json";
		// Every new instance starts exactly one catalogue download here.
		new DownloadJSONThread(jsonURL).execute();
	}

	public static PridalorDataReceiver getReceiver(Context context,
                                                 FinishingLoadingListener mlistener, String mlang) {
		// When the language matches, the existing receiver is returned with its original listener,
		// and the listener passed now is never called.
		if (receiver == null || !receiver.mLocale.equals(mlang))
			receiver = new PridalorDataReceiver(context, mlistener, mlang);
		return receiver;
	}

	public static PridalorDataReceiver getReceiver() {
		return receiver;
	}

	/**
	 * Overwrites data.json in the locale folder with the raw response, creating the folder first
	 * because a version upgrade may have deleted it; write errors are only printed.
	 */
	private void createandSaveJson(String jsonFile) {
		File targetDirectory = new File(getExternalStorageDir(mcontext, ""));
		if (targetDirectory.exists() || targetDirectory.mkdirs()) {
			try {
				// getExternalStorageDir with "" ends in a separator, so this resolves to
				// .../pridalor/<locale>/data.json.
				FileWriter file = new FileWriter(getExternalStorageDir(
						mcontext, "") + "data.json");
				file.write(jsonFile);
				file.flush();
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the cached catalogue, or null if the file is missing, unreadable or not valid JSON.
	 */
	public JSONObject loadJSonFromFile() {
		JSONObject jObj = null;
		try {
			File dataFile = new File(getExternalStorageDir(mcontext, "") + "data.json");
			FileInputStream is = new FileInputStream(dataFile);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String mResponse = new String(buffer);
			jObj = new JSONObject(mResponse);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj;
	}

	/**
	 * Returns the downloaded catalogue when it parses, otherwise the cached one, and null only if
	 * both are unavailable.
	 */
	private JSONObject getJSONFromUrl(String urlString) {
		JSONObject jObj = null;
		Log.e("PridalorDatareceiver", "Final Requsting URL is : :" + urlString);
		String responseJsonData = null;
		BufferedReader in = null;
		try {
			StringBuilder sb = new StringBuilder();
			String content = "";
			URL httpurl = new URL(urlString);
			URLConnection tc = httpurl.openConnection();
			in = new BufferedReader(new InputStreamReader(
					tc.getInputStream()));
			String line;
			if (in != null) {
				// Lines are rejoined with "\n" so the response text reaches the JSON parser in one
				// string.
				while ((line = in.readLine()) != null) {
					sb.append(line + "\n");
					content = sb.toString();
				}

				responseJsonData = new String(content);
			}
		} catch (UnknownHostException e) {
			Log.e("PridalorDatareceiver", "Unknown host :");
		} catch (FileNotFoundException e) {
			Log.e("PridalorDatareceiver", "FileNotFoundException :" + e.toString());
		} catch (IOException e) {
			Log.e("PridalorDatareceiver", "IOException :" + e.toString());
		} catch (Exception e) {
			Log.e("PridalorDatareceiver", "Exception :" + e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("PridalorDatareceiver", "IOException :" + e.toString());
				}
			}
		}

		// try parse the string to a JSON object
		if (responseJsonData != null) {
			try {
				jObj = new JSONObject(responseJsonData);
				// The cached copy's version decides whether the locale folder, with its cached
				// images, is stale.
				JSONObject JsonserverVersion = loadJSonFromFile();
				if (JsonserverVersion != null && jObj != null) {
					int serverVersion = JsonserverVersion.getInt("version");
					int jsonVersion = jObj.getInt("version");
					// For example, cached version 3 and downloaded version 4 wipe the whole locale
					// folder so images are fetched again, while 4 against 4 keeps them. If either
					// object lacks "version", getInt throws and the catch below skips the save,
					// but jObj is already set and is still returned.
					if (jsonVersion > serverVersion) {
						// delete the files in the application folder
						Log.e("TAG", "Deleting folder");
						File localeFolder = new File(getExternalStorageDir(mcontext, ""));
						if (localeFolder.exists()) {
							try {
								if (localeFolder.isDirectory()) {
									FileUtils.cleanDirectory(localeFolder);
									FileUtils.deleteDirectory(localeFolder);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Runs after any deletion; createandSaveJson recreates the folder before writing.
				createandSaveJson(responseJsonData);
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
		}
		// Reached when the download failed or the response was not valid JSON, so the last cached
		// catalogue is used.
		if(jObj == null) {
			jObj =  loadJSonFromFile();
		}
		return jObj;
	}

	public ArrayList<PridalorData> getApplicationsList() {
		return applist;
	}

	/**
	 * The listener is optional; a null listener just skips the callback.
	 */
	private void onFinishingLoadingListener(boolean result) {
		if (listener != null)
			listener.onFinishingLoadingListener(result);
	}

	/**
	 * Turns the catalogue into PridalorData entries in the background and reports the outcome on
	 * the main thread.
	 */
	public class DownloadJSONThread extends AsyncTask<Void, Void, JSONObject> {
		private String jsonURL = "";

		public DownloadJSONThread(String jsonURL) {
			this.jsonURL = jsonURL;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject reader = getJSONFromUrl(jsonURL);
			if (reader == null) {
				reader = null;
			} else
				try {
					// Expects a "PridalorData" array. A missing key in any entry throws, which
					// stops the loop but keeps the entries already added, and the reader is still
					// returned as a success.
					JSONArray main = reader.getJSONArray("PridalorData");
					for (int j = 0; j < main.length(); j++) {
						JSONObject appJson = main.getJSONObject(j);

						String appname = appJson.getString("appname");
						String subinfo = appJson.getString("subinfo");
						String pckname = appJson.getString("androiddownload");
						String price = appJson.getString("priceandroid");
						String category = appJson.getString("androidcategory");
						/* TODO: rewrite the URL paths - now they are manually constructed! */
						String iconurl = mcontext.getString(R.string.base_url)
								+ "boschImport/" + appJson.getString("iconurl");
						ArrayList<String> screenshotsURL = new ArrayList<String>();
						JSONArray scrArray = appJson
								.getJSONArray("screenshotsandroid");
						// Each relative screenshot path gets the same base_url + "boschImport/"
						// prefix as the icon.
						for (int i = 0; i < scrArray.length(); i++) {
							screenshotsURL.add(mcontext
									.getString(R.string.base_url)
									+ "boschImport/"
									+ scrArray.getString(i));
						}
						String description = appJson.getString("description");
						String languages = appJson.getString("languages");
						// an empty header image means there is none
						String headerimage = appJson.getString("headerimage");
						// A null header is what getHeaderBitmap checks to skip loading a header.
						if (headerimage.compareTo("") == 0) {
							headerimage = null;
						} else {
							headerimage = mcontext
									.getString(R.string.base_url)
									+ "boschImport/" + headerimage;
						}
						Double rating = appJson.getDouble("androidrating");
						String ratingDate = appJson.getString("ratingdate");
						boolean newFlag = false;
						// Only the exact string "true" sets the flag; any other value leaves it
						// false.
						if (appJson.getString("newflag").compareTo("true") == 0) {
							newFlag = true;
						}
						PridalorData data = new PridalorData(appname, subinfo,
								pckname, price, category, iconurl,
								screenshotsURL, languages, description, newFlag,
								headerimage, rating, ratingDate);

						applist.add(data);
					}
				} catch (JSONException e) {
					Log.e("ERROR", e.toString());
					e.printStackTrace();
				}
			return reader;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Success means some catalogue object was obtained, downloaded or cached, even if
			// entry parsing stopped early.
			onFinishingLoadingListener(result != null);
		}
	}

	/**
	 * A class for downloading pictures asynchronously
	 */
	public class DownloadImageThread extends AsyncTask<Void, Void, Bitmap> {
		private String urlText = "";

		/**
		 * When true, onPostExecute scales the image to the view's width while keeping its
		 * proportions.
		 */
		private boolean keepAR = false;

		private ImageView imageView;
		private String destImg;
		private Context context;

		public DownloadImageThread(Context context, String destFile, String urlText,
				ImageView imageView) {
			this.urlText = urlText;
			this.imageView = imageView;
			this.destImg = destFile;
			this.context = context;
			this.keepAR = false;
		}

		public DownloadImageThread(Context context, String destFile, String urlText,
				ImageView imageView, boolean toPreserveAspectRatio) {
			this.urlText = urlText;
			this.imageView = imageView;
			this.destImg = destFile;
			this.context = context;
			this.keepAR = toPreserveAspectRatio;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bmImg = null;
			File file = new File(destImg);
			// An existing file at the destination is decoded directly and no network request is
			// made.
			if (file.exists()) {

				bmImg = decodeFile(file);

			} else {
				try {
					URL url;
					try {
						url = new URL(urlText);
						InputStream input = null;
						OutputStream output = null;
						boolean done = false;
						try {
							URLConnection urlConn = url.openConnection();
							HttpURLConnection httpConn = (HttpURLConnection) urlConn;
							httpConn.setDoInput(true);
							httpConn.connect();
							input = httpConn.getInputStream();

							// The false argument truncates the file instead of appending to it.
							output = new FileOutputStream(destImg,
									false);
							byte data[] = new byte[4096];
							long total = 0;
							int count;
							while ((count = input.read(data)) != -1) {
								// Cancelling returns null; the finally block still runs and
								// deletes the partial file because done is false.
								if (isCancelled()) {
									Log.e("DownloadTask", "Cancelled");
									input.close();
									return null;
								}
								total += count;
								output.write(data, 0, count);
							}
							// Set only after the full copy, so any failure or cancel removes the
							// incomplete file and the next call downloads it again.
							done = true;

							bmImg = decodeFile(file);

							if (output != null) {
								output.close();
							}
							if (input != null) {
								input.close();
							}
						} catch (MalformedURLException e) {
							Log.e("DOWNLOAD1", e.toString());
							e.printStackTrace();
						} catch (IOException e) {
							Log.e("DOWNLOAD2", e.toString());
						} catch (Exception e) {
							Log.e("DOWNLOAD3", e.toString());
						} finally {
							if (output != null) {
								try {
									output.close();
								} catch (IOException e) {
									Log.e("DOWNLOAD2", e.toString());
								}
							}
							if (input != null) {
								try {
									input.close();
								} catch (IOException e) {
									Log.e("DOWNLOAD2", e.toString());
								}
							}
							// Without this, a half-written file would be reused as cached on the
							// next request.
							if (!done) {
								file.delete();
							}
						}
					} catch (MalformedURLException e) {
						Log.e("DOWNLOAD1", e.toString());
						e.printStackTrace();
					} catch (IOException e) {
						Log.e("DOWNLOAD2", e.toString());
					} catch (Exception e) {
						Log.e("DOWNLOAD3", e.toString());
					}
				} catch (Exception e) {
					Log.e("DOWNLOAD3", e.toString());
				}

			}
			return bmImg;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap leaves the ImageView unchanged.
			if (bitmap != null) {
				if (keepAR) {
					int currentBitmapWidth = bitmap.getWidth();
					int currentBitmapHeight = bitmap.getHeight();
					int ivWidth = imageView.getWidth();
					int ivHeight = imageView.getHeight();
					int newWidth = ivWidth;
					// For example, an 800x400 bitmap in a view 360 wide gives newHeight floor(400
					// * 360 / 800) = 180. If the view has not been laid out, its width is 0,
					// scaling is skipped and the original bitmap is set.
					int newHeight = (int) Math.floor((double) currentBitmapHeight
							* ((double) newWidth / (double) currentBitmapWidth));

					if (newHeight > 0 && newWidth > 0) {
						bitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
								newHeight, true);
					}
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageBitmap(bitmap);
				}
				// Both branches end with a 100 ms fade-in of the image.
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(
						context, R.anim.alpha);
				myFadeInAnimation.setDuration(100);
				imageView.startAnimation(myFadeInAnimation);
			}
		}
	}

	/**
	 * This public class represents an app in the list
	 *
	 */
	public class PridalorData {
		private String appName;
		private String subinfo;
		/**
		 * Holds the "androiddownload" value from the catalogue.
		 */
		private String urldownload;
		private String price;
		private String category;
		private String iconURL;
		private ArrayList<String> screenshotsURL;
		private String languages;
		private String description;
		private boolean newFlag;
		private String headerImage;
		private String ratingDate;
		private Double rating;
		
		

		PridalorData(String appName, String subinfo, String urldownload,
				String price, String category, String iconURL,
				ArrayList<String> screenshotsURL, String languages,
				String description, boolean newFlag, String headerImage,
				Double rating, String ratingDate) {
			this.appName = appName;
			this.subinfo = subinfo;
			this.urldownload = urldownload;
			this.price = price;
			this.category = category;
			this.iconURL = iconURL;

			// The passed list is copied, so later changes to the caller's list do not affect this
			// entry; the getter returns this internal copy itself.
			this.screenshotsURL = new ArrayList<String>();

			for (int i = 0; i < screenshotsURL.size(); i++) {
				this.screenshotsURL.add(screenshotsURL.get(i));
			}

			this.languages = languages;
			this.description = description;
			this.newFlag = newFlag;
			this.headerImage = headerImage;
			this.rating = rating;
			this.ratingDate = ratingDate;
		}

		public boolean getNewFlag() {
			return newFlag;
		}

		public String getHeaderImage() {
			return headerImage;
		}

		public String getAppName() {
			return appName;
		}

		public String getSubinfo() {
			return subinfo;
		}

		public String getUrldownload() {
			return urldownload;
		}

		public String getPrice() {
			return price;
		}

		public String getCategory() {
			return category;
		}

		public String getIconURL() {
			return iconURL;
		}

		public ArrayList<String> getScreenshotsURL() {
			return screenshotsURL;
		}

		public String getLanguages() {
			return languages;
		}

		public String getDescription() {
			return description;
		}

		public String getRatingDate() {
			return ratingDate;
		}
		
		public Double getRating() {
			return rating;
		}


		/**
		 * Downloads the icon of the app and puts it into the given
		 * ImageView
		 */
		public void getIconBitmap(Context context, ImageView image) {
			// The icon is stored as icon plus the URL's extension in a folder named after the app.
			File targetDirectory = new File(
					getExternalStorageDir(context, getAppName()));
			String destFile = getExternalStorageDir(context, getAppName())
					+ File.separator
					+ "icon"
					+ PridalorDataReceiver.getFileExt(getIconURL());
			// The app name and extension come from the catalogue, so both the folder and the file
			// are resolved and must lie inside the locale folder before anything is created or
			// downloaded.
			if (isInsideStorageDir(context, targetDirectory.getPath())
					&& isInsideStorageDir(context, destFile)
					&& (targetDirectory.exists() || targetDirectory.mkdirs())) {
				new DownloadImageThread(context, destFile,
						getIconURL(), image).execute();
			}
		}

		/**
		 * Loads the header scaled to the view width, and does nothing when the entry has no header
		 * image.
		 */
		public void getHeaderBitmap(Context context, ImageView image) {

			File targetDirectory = new File(
					getExternalStorageDir(context, getAppName()));
			if (isInsideStorageDir(context, targetDirectory.getPath())
					&& (targetDirectory.exists() || targetDirectory.mkdirs())) {
				if (getHeaderImage() != null) {
					String destFile = getExternalStorageDir(
							context, getAppName())
							+ File.separator
							+ "header"
							+ PridalorDataReceiver.getFileExt(getHeaderImage());
					if (isInsideStorageDir(context, destFile))
						new DownloadImageThread(context, destFile,
								getHeaderImage(), image, true).execute();
				}
			}

		}

		public void getScreenshotBitmap(Context context, ImageView image,
				int position) {
			File targetDirectory = new File(
					getExternalStorageDir(context, getAppName()));
			// position must be a valid index into the screenshot list, or get throws; the file is
			// named, for example, screenshot2.png.
			String destFile = getExternalStorageDir(context,
					getAppName())
					+ File.separator
					+ "screenshot"
					+ String.valueOf(position)
					+ PridalorDataReceiver
							.getFileExt(getScreenshotsURL().get(position));
			if (isInsideStorageDir(context, targetDirectory.getPath())
					&& isInsideStorageDir(context, destFile)
					&& (targetDirectory.exists() || targetDirectory.mkdirs())) {
				new DownloadImageThread(context, destFile,
						getScreenshotsURL().get(position), image).execute();

			}
		}

		/**
		 * Returns the local file path of the screenshot at the given position,
		 * or null if it can't be placed in its directory
		 */
		public String getScreenshotBitmap(Context context, int position) {

			File targetDirectory = new File(
					getExternalStorageDir(context, getAppName()));
			if (isInsideStorageDir(context, targetDirectory.getPath())
					&& (targetDirectory.exists() || targetDirectory.mkdirs())) {

				// Only builds the path, creating the folder but not downloading or checking that
				// the file exists.
				String output = getExternalStorageDir(context, getAppName())
						+ File.separator
						+ "screenshot"
						+ String.valueOf(position)
						+ PridalorDataReceiver.getFileExt(getScreenshotsURL()
								.get(position));
				if (!isInsideStorageDir(context, output))
					return null;
				return output;
			} else
				return null;
		}

	}

	public static String getExternalStorageAppRootDir(Context context) {
		// The root is the external storage directory plus the app's label string, for example
		// <external>/<label>.
		return Environment.getExternalStorageDirectory() + File.separator
				+ context.getString(context.getApplicationInfo().labelRes);
	}

	/**
	 * Builds root/label/pridalor/<lang>_<country>/dirName. With locale de_DE and dirName "" this
	 * gives ".../pridalor/de_DE/" with a trailing separator, which callers rely on when they append
	 * "data.json". A different preferred locale points at a different folder.
	 */
	public static String getExternalStorageDir(Context context,
											   String dirName) {
		String subApp = "pridalor";
		// The locale comes from the stored preference, so changing it points every path, including
		// the data.json cache, at another folder.
		Locale locale = LocaleDelegate.getPreferenceLocale(context);
		String sLocale = locale.getLanguage() + "_" + locale.getCountry();
		subApp += File.separator + sLocale;
		String rootPath = getExternalStorageAppRootDir(context);
		return rootPath + File.separator + subApp + File.separator + dirName;
	}

	/**
	 * Decodes an image file to a Bitmap object
	 * 
	 * @param file
	 *            the path to the file
	 */

	public static Bitmap decodeFile(File file) {
		Bitmap bitmap = null;

		try {
			// Decode image size only
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			// The first pass reads only the image's dimensions and allocates no pixels.
			boundsOptions.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.decodeStream(fis, null, boundsOptions);
			fis.close();
			// just keep the full size
			int scale = 0;

			// Decode with inSampleSize
			BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
			// BitmapFactory treats an inSampleSize below 1 as 1, so the image decodes at full
			// size.
			sampledOptions.inSampleSize = scale;

			fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis, null, sampledOptions);
			fis.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		return bitmap;
	}


    private static String getFileExt(String url) {
        // Returns the text from the last dot to the end, for example ".png" for ".../icon.png". A
        // URL with no dot gives index -1 and substring throws.
        int indexer = url.lastIndexOf(".");
        return url.substring(indexer, url.length());
    }

    private static boolean isInsideStorageDir(Context context, String path) {
        try {
            // Canonical paths resolve ".." and links, so a name like "../x" is compared by where
            // it actually points.
            String base = new File(getExternalStorageDir(context, ""))
                    .getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator stops a sibling such as ".../de_DE2" from matching base
            // ".../de_DE". An IOException counts as outside.
            return target.equals(base)
                    || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
