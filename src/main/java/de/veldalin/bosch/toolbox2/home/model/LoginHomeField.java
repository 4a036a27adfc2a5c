/*
 * Home tile for the warranty login. Its row is inflated once, cached, and refreshed from
 * preferences. Tapping the row opens the landing page only when no credentials are stored. Tapping
 * the logout button deletes the credentials, refreshes the row, and returns to Home if the context
 * is a WarrantyBrowser.
 */
package de.veldalin.bosch.toolbox2.home.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.warranty.Credentials;
import de.veldalin.bosch.toolbox2.warranty.LandingPageActivity;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowser;

public class LoginHomeField extends HomeField{

	private View loginEntryView = null;
	private Context context;
	
	public LoginHomeField(Context context) {
		// The warranty login string is passed both as the title and as the final argument.
		super(context, R.string.warranty_login, R.drawable.vector_ss_ic_warranty_login, HomeField.TYPE.CENTER, LandingPageActivity.class, context.getString(R.string.warranty_login), null, context.getString(R.string.warranty_login));
		this.context = context;
	}

	public View getView(LayoutInflater vi, ViewGroup parent){
		// The row is built once per instance; later calls return the cached view and ignore the
		// inflater and parent they are given.
		if(loginEntryView == null){
			loginEntryView = vi.inflate(R.layout.home_menu_list_item_login, parent, false);
			loginEntryView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When credentials already exist, tapping the row does nothing.
					if(Credentials.load() == null){
						Intent intent = new Intent(context, LandingPageActivity.class);
						context.startActivity(intent);
					}
				}
			});

			ImageView logoutImageView = (ImageView) loginEntryView.findViewById(R.id.menu_logout_button);
			logoutImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Credentials.delete();
					updateViewLoginState();
					if(context instanceof WarrantyBrowser){
						Intent intent = new Intent(context, Home.class);
						context.startActivity(intent);
					}
				}
			});
			// Sets the text and logout visibility when the row is first built.
			updateViewLoginState();
		}
		return loginEntryView;
	}
	
	/**
	 * Does nothing before getView has built the row. The text comes from the "warrantyLogin"
	 * preference, not from Credentials. When that key is missing, the row shows the login label
	 * and hides the logout button.
	 */
	public void updateViewLoginState(){
		if(loginEntryView != null){
			TextView loginTextView = (TextView) loginEntryView.findViewById(R.id.menu_login_text);
			ImageView logoutImageView = (ImageView) loginEntryView.findViewById(R.id.menu_logout_button);
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			if(preferences.getString("warrantyLogin", null) != null){
				loginTextView.setText(preferences.getString("warrantyLogin", ""));
				logoutImageView.setVisibility(View.VISIBLE);
			}else{
				loginTextView.setText(context.getString(R.string.warranty_login));
				logoutImageView.setVisibility(View.GONE);
			}
		}
	}
}
