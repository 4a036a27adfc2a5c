/*
 * Screen shown after a successful warranty registration inside the tablet landing activity. When
 * its view is created it takes key focus, so that BACK returns to the landing page through
 * ModeKeyListener. It then gets a WarrantyViewModel, observes its credentials and triggers a
 * refresh.
 */
package app.warranty2;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;


import app.actions.ActionCallback;
import ui.callbacks.MultiCallback;
import app.warrantyapi.Credentials;
import app.viewmodel.WarrantyViewModel;

public class WarrantyRegisterSuccessFragment extends Fragment {
    public Credentials presenter;
    public LandingPageActivityTablet landingPage;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LandingPageActivityTablet) {
            this.landingPage = (LandingPageActivityTablet) activity;
            return;
        }
        // Only the tablet landing activity is accepted, because ModeKeyListener calls
        // landingPage.showLanding on BACK.
        throw new ClassCastException("Activity should be 'LandingPageActivityTablet'  instance");
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.warranty_register_success, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The view must be focusable and focused, or the key listener set below never receives
        // BACK.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new ModeKeyListener(0, this));
        // Scoped to this fragment, so the view model belongs to this fragment instance rather than
        // being shared with the activity.
        final WarrantyViewModel warrantyViewModel = new ViewModelProvider(this).get(WarrantyViewModel.class);
        Button button = (Button) view.findViewById(R.id.warranty);
        // Observing with the view lifecycle owner stops updates when the view is destroyed. The
        // observer is added before refresh is called.
        warrantyViewModel.credentials.observe(getViewLifecycleOwner(), new MultiCallback(14, this));
        ToolboxApplication.instance.getApplicationContext();
        warrantyViewModel.refresh();
        button.setOnClickListener(new ActionCallback(13, this));
    }
}
