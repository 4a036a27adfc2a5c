/*
 * Constant keys for the help-screen flags, the report author, the owner signature path, the
 * company logo and the first-screen flag, each with a value equal to its name.
 */
package de.veldalin.bosch.toolbox2.rapport.util.preference;

public interface PreferenceKeys {

	String KEY_SHOW_HELP_CREATE_REPORT   = "KEY_SHOW_HELP_CREATE_REPORT";
	String KEY_SHOW_HELP_REPORT_SAVED    = "KEY_SHOW_HELP_REPORT_SAVED";
	
	// Report related keys
	String KEY_REPORT_AUTHOR_NAME        = "KEY_REPORT_AUTHOR_NAME";
	String OWNER_SIGNATURE_IMAGE_PATH    = "OWNER_SIGNATURE_IMAGE_PATH";
	String KEY_COMPANY_LOGO              = "KEY_COMPANY_LOGO";
    String SHOW_FIRST_SCREEN             = "SHOW_FIRST_SCREEN";
	
}
