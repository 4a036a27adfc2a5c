/*
 * Constant keys for company contact data (email, name, address, website, fax, phone, standard
 * email, extra info), each with a value equal to its name.
 */
package de.veldalin.bosch.toolbox2.rapport.util.preference;

public interface PreferenceCompanyDataKeys {

	String KEY_EMAIL_ADDRESS    = "KEY_EMAIL_ADDRESS";
	
	String KEY_COMPANY_NAME     = "KEY_COMPANY_NAME";
	String KEY_ADDRESS          = "KEY_ADDRESS";
	String KEY_WEBSITE          = "KEY_WEBSITE";
	String KEY_FAX              = "KEY_FAX";
	String KEY_PHONE_NUMBER     = "KEY_PHONE_NUMBER";
	String KEY_STANDARD_EMAIL   = "KEY_STANDARD_EMAIL";
	String KEY_ADDITIONAL_INFO  = "KEY_ADDITIONAL_INFO";
	
}
