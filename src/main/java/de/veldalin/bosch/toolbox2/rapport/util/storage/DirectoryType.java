/*
 * Maps each storage kind to a sub-directory name through getDir. For example, STORAGE_TYPE_PRESETS
 * gives "Presets", and only STORAGE_TYPE_UNDEFINED reaches the default "Undefined".
 */
package de.veldalin.bosch.toolbox2.rapport.util.storage;

public enum DirectoryType {
	
	STORAGE_TYPE_IMAGES,
	STORAGE_TYPE_SIGNATURES,
	STORAGE_TYPE_PRESETS,
	STORAGE_TYPE_UNDEFINED;
	
	public String getDir(){
		String dir;
		switch(this){
		case STORAGE_TYPE_IMAGES:
			dir = "Images";
			break;
		case STORAGE_TYPE_SIGNATURES:
			dir = "Signatures";
			break;
		case STORAGE_TYPE_PRESETS:
			dir = "Presets";
			break;
		default:
			dir = "Undefined";
			break;
		}
		
		return dir;
	}
	
}
