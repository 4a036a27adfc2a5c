/*
 * Base activity that turns on the indeterminate progress window feature, sets the subclass layout
 * and offers a helper that inflates the action bar title view.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

public abstract class DefaultSherlockFragmentActivity extends DefaultToolbarActivity {

	public abstract int getLayoutId();
	public abstract String getDialogTitle();

	public final TextView createTitleView(String title) {
		TextView titleView = (TextView) LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		titleView.setText(title);
		return titleView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, which is why this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

	}
	
}
