package de.veldalin.bosch.toolbox2.rapport.util.storage;

import android.content.Context;

import de.veldalin.bosch.toolbox2.measuringcamera.util.BoschToolboxUtil;

import java.io.File;
import java.io.IOException;

/**
 * Builds paths under the app's external root in a "Rapport" folder.
 */
public abstract class StorageUtils {
	
	private static final String SUB_APP_DIRECTORY = "Rapport";
	
	private static String getRapportDirectory(Context context){
		
		String rapportsDirectory = BoschToolboxUtil.getExternalStorageAppRootDir(context) 
									+ File.separator + SUB_APP_DIRECTORY;
		
		// A .nomedia marker keeps these images and signatures out of media galleries. It is
		// created once; failure is only logged and the path is still returned.
		File noMedia = new File(rapportsDirectory + File.separator + ".nomedia");
		if(!noMedia.exists()){
			try {
				// mkdirs creates the Rapport folder itself, since the marker's parent may not
				// exist yet.
				noMedia.getParentFile().mkdirs();
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return rapportsDirectory;
	}

	/**
	 * This method returns a path of a file in a sub-directory under the Rapport directory, chosen by the directory
	 * type specified. The sub-directory is created if it does not exist.
	 * @param context A context to obtain external storage directory
	 * @param directoryType The type whose {@link DirectoryType#getDir()} names the sub-directory
	 * (e.g. "Images" for <code>DirectoryType.STORAGE_TYPE_IMAGES</code>, "Signatures" for
	 * <code>DirectoryType.STORAGE_TYPE_SIGNATURES</code>).
	 * @param fileName A name of a file
	 * @return A path of a file located within that sub-directory.
	 */
	public static String getFilePath(Context context,DirectoryType directoryType , String fileName){
		
		String imagesDirectoryPath =  getRapportDirectory(context) + File.separator + directoryType.getDir();
		File imagesDirectory = new File(imagesDirectoryPath);
		if(!imagesDirectory.exists()){
			imagesDirectory.mkdirs();
		}
		
		// Example: STORAGE_TYPE_SIGNATURES with "sig.png" gives ".../Rapport/Signatures/sig.png".
		// The file itself is not created.
		return imagesDirectoryPath + File.separator + fileName;
	}
}
