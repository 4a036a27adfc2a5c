/*
 * Abstract base that reserves a new, timestamp-named file for a capture inside a given folder and
 * keeps its path, File and file Uri in step. Subclasses choose the file ending through
 * getFileSuffix. The three values can be written to a Parcel, but activity and context are not, so
 * they are null on an instance rebuilt from a Parcel.
 */
package de.veldalin.bosch.toolbox2.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.Strings;

public abstract class CaptureHelper implements Parcelable {

	public String filePath = "";
	public File currentFile = null;
	public Uri currentUri = null;

	public Activity activity;
	public Context context;

	/**
	 * getFileSuffix runs here, during construction, so a subclass implementation must not rely on
	 * its own instance fields, which are not yet initialized at that point.
	 */
	public CaptureHelper(Context context, Activity activity, String folder) {
		this.activity = activity;
		this.context = context;

		String newFilePath = createFilePath(folder);

		setFilePath(newFilePath);
	}

	public abstract String getFileSuffix();

	/**
	 * The name is eight date digits, an underscore, then hour, minute, second and millisecond
	 * digits, with the suffix appended as is, so the suffix must carry any dot. mkdir makes only
	 * the last folder level; setFilePath later creates missing parents.
	 */
	public final String createFilePath(String folder) {
		File dir;
		File file;
		String filepath = "";

		dir = new File(folder);
		if (!dir.exists()) {
			dir.mkdir();
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_hhmmssSSS", Locale.ENGLISH);
		Date now = new Date(System.currentTimeMillis());
		String timestamp = formatter.format(now);

		file = new File(dir, Strings.newBuilder(timestamp).append(getFileSuffix()).toString());
		filepath = file.getPath();

		return filepath;
	}

	/**
	 * An empty path leaves both currentFile and currentUri null. Otherwise an empty file is
	 * created on disk at once. An IOException is only printed, and the Uri is still built from the
	 * path.
	 */
	public final void setFilePath(String filePath) {
		this.filePath = filePath;
		this.currentFile = null;
		this.currentUri = null;

		if (!filePath.equalsIgnoreCase("")) {
			this.currentFile = new File(this.filePath);

			try {
				this.currentFile.getParentFile().mkdirs();
				this.currentFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			this.currentUri = Uri.fromFile(this.currentFile);
		}
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final String toString() {
		return "CaptureHelper{" + "sFilePath='" + filePath + '\'' + ", currentFile=" + currentFile + ", currentUri=" + currentUri + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is string, File, Uri. It must match the read order in the Parcel
		// constructor below, and subclasses overriding this must keep it.
		dest.writeString(this.filePath);
		dest.writeSerializable(this.currentFile);
		dest.writeParcelable(this.currentUri, 0);
	}

	public CaptureHelper(Parcel in) {
		this.filePath = in.readString();
		this.currentFile = (File) in.readSerializable();
		this.currentUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
	}

	public CaptureHelper() {
	}

}
