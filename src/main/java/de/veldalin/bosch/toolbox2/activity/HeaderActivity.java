/*
 * Abstract DefaultActivity subclass whose onCreate only delegates to the superclass.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.os.Bundle;

public abstract class HeaderActivity extends DefaultActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
