/*
 * Shows the user profile screen inside a tablet settings pane. It inflates the activity's layout
 * as the fragment view, hides that layout's toolbar and connects the tab layout to a pager of
 * profile pages.
 */
package userprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.general.userprofile.adapter.UserProfilePagerAdapter;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

/**
 * The user profile (profession and start screen tabs) as a pane of the tablet settings.
 */
public class UserProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's own toolbar is not shown when the screen is embedded as a pane.
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        CustomTabLayout tabLayout = view.findViewById(R.id.tabsLayout_user_profile);
        ViewPager viewPager = view.findViewById(R.id.viewPager_user_profile);
        tabLayout.addTabStyling();
        // The cast requires the fragment to be hosted by an AppCompatActivity; any other host
        // throws ClassCastException here.
        viewPager.setAdapter(new UserProfilePagerAdapter((AppCompatActivity) requireActivity()));
        // Called last, once the pager has its adapter, because setupWithViewPager builds the tabs
        // from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
