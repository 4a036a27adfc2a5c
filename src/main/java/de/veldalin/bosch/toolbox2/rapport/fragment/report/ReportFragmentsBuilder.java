package de.veldalin.bosch.toolbox2.rapport.fragment.report;

import android.os.Bundle;

import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;

/**
 * Builder class<br/>
 * Helps to prepare params for filling Fragments with data passed in arguments, as well
 */
public class ReportFragmentsBuilder {

	/**
	 * Param used in tablet for edit Client
	 */
	public static final String EXTRA_EXISTING_CLIENT_ID = "extra_existing_client_id";

	/**
	 * Param for recognizing exist new or old operation
	 */
	public static final String EXTRA_EXISTING_ITEM_INDEX = "EXTRA_EXISTING_REPORT_INDEX";

	/**
	 * Param for marking that only an existing report is edited; shares its key with EXTRA_EXISTING_CLIENT_ID
	 */
	public static final String EXTRA_ONLY_EDIT = "extra_existing_client_id";

	private ReportBaseFragment mReportBaseFragment;

	/**
	 * The assert only runs when assertions are enabled; otherwise a null fragment fails later, at
	 * the first add or build use.
	 */
	public ReportFragmentsBuilder(ReportBaseFragment reportBaseFragment) {
		assert reportBaseFragment != null;
		mReportBaseFragment = reportBaseFragment;
	}

	/**
	 * Add information to Bundle
	 */
	public ReportFragmentsBuilder add(String key, boolean value) {
		// Reuses the existing arguments so values from earlier add calls survive; a repeated key
		// keeps the last value.
		Bundle args = getBundle();
		args.putBoolean(key, value);
		// Written back on every call because a fresh Bundle from getBundle is not attached until
		// this line.
		mReportBaseFragment.setArguments(args);
		return this;
	}

	/**
	 * Add information to Bundle
	 */
	public ReportFragmentsBuilder add(String key, long value) {
		Bundle args = getBundle();
		args.putLong(key, value);
		mReportBaseFragment.setArguments(args);
		return this;
	}

	/**
	 * Get arguments Bundle of the fragment, or a new one if it has none
	 */
	private Bundle getBundle() {
		// A fragment created without arguments returns null here.
		Bundle args = mReportBaseFragment.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		return args;
	}

	/**
	 * Return the prepared ReportBaseFragment
	 */
	public ReportBaseFragment build() {
		// Returns the same instance given to the constructor; every add has already applied its
		// arguments.
		return mReportBaseFragment;
	}
}
