/*
 * Shows the registration-success screen inside LandingPageActivityTablet and sends the user on
 * from there. onAttach keeps the host activity so that the back-key listener set up in
 * onViewCreated can ask it for the login fragment. The warranty button checks the stored
 * credentials instead. With none stored, it shows WarrantyTablet with an openWithLogin flag;
 * otherwise it adds a WarrantyBrowserTablet that logs in with the saved email and password.
 */
package de.veldalin.bosch.toolbox2.warranty.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.Credentials;
import de.veldalin.bosch.toolbox2.warranty.fragment.WarrantyTablet;

public class RegistrationSuccessfulFragmentTablet extends Fragment {

	/**
	 * Set in onAttach, which runs before onViewCreated, so it is already assigned when the
	 * back-key listener fires.
	 */
	private LandingPageActivityTablet LandingPage;

	public View onCreateView(	LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.warranty_register_success, container, false);

		return view;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		if (activity instanceof LandingPageActivityTablet)
		{
			LandingPage = (LandingPageActivityTablet) activity;
		}
		else
		{
			// Any other host fails at attach time, so the back-key listener never has to deal with
			// a missing host.
			throw new ClassCastException("Activity should be 'LandingPageActivityTablet'  instance");
		}

	}
	
	 @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         
         // The root view has to be focusable in touch mode and hold focus to receive key events;
         // otherwise the back key goes straight to the activity.
         view.setFocusableInTouchMode(true);
		 view.requestFocus();
		 view.setOnKeyListener( new View.OnKeyListener()
		 {
		     @Override
		     public boolean onKey( View v, int keyCode, KeyEvent event )
		     {
		         // Back leads to the login screen on key up and consumes it; other events pass through.
		         if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
		         {
		        	 LandingPage.createLoginFragment();
		             return true;
		         }
		         else
		        	 return false;
		     }
		 } );
	 
	 Button button = (Button) view.findViewById(R.id.warranty);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Credentials credentials = Credentials.load();
				// A null result means no login is saved, so the user is sent to the login form
				// first.
				if (credentials == null) {
					WarrantyTablet loginFragment = new WarrantyTablet();
					Bundle bundle = new Bundle();
					bundle.putBoolean("openWithLogin", true);
					loginFragment.setArguments(bundle);

					// The login path replaces whatever occupies R.id.loginFragment, while the
					// browser path below adds on top of it and leaves this fragment in the
					// container.
					getActivity().getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.loginFragment, loginFragment)
							.commit();

				} else {
					WarrantyBrowserTablet wbFragment = new WarrantyBrowserTablet();

					Bundle bundle = new Bundle();
					// These keys match WarrantyBrowserTablet.INTENT_EXTRA_LOGIN and
					// INTENT_EXTRA_PASSWORD; because the privacy-protection key is absent, the
					// browser starts its login process with them.
					bundle.putString("login", credentials.getEmail());
					bundle.putString("password", credentials.getPassword());
					wbFragment.setArguments(bundle);

					getActivity().getSupportFragmentManager()
							.beginTransaction().add(R.id.loginFragment, wbFragment)
							.commit();
				}
			}
		});
	 }

}
