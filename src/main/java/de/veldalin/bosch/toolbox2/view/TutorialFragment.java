/*
 * Shows a tutorial pager on top of a host activity, hiding the host's action bar while attached
 * and showing it again on close or detach. newInstance stores an activity code in the arguments,
 * and onCreateView reads that code to pick the measuring-camera or construction-documents pager
 * adapter. A ViewPagerIndicator draws the page dots and forwards page selection back to
 * onPageSelected here, which relabels the button. The next button advances one page, or removes
 * the fragment when on the last page.
 */
package de.veldalin.bosch.toolbox2.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.adapter.TutorialPagerAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.CDTutorialPagerAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.adapter.MCTutorialPagerAdapter;
import de.veldalin.bosch.toolbox2.util.PageChangeListener;

public class TutorialFragment extends Fragment implements PageChangeListener {

    private Button nextButton;
    private ViewPager pager;

    public static TutorialFragment newInstance(Activity activity) {
        TutorialFragment tFragment = new TutorialFragment();

        Bundle bundle = new Bundle();

        // The code is 0 for MeasuringCamera, 1 for either construction-documents activity (phone
        // or tablet), and stays -1 for any other activity.
        int activityCode = -1;

        if(activity instanceof MeasuringCamera){
            activityCode = 0;
        } else if(activity instanceof ConstructionDocuments){
            activityCode = 1;
        } else if(activity instanceof ConstructionDocumentsTablet){
            activityCode = 1;
        }
        bundle.putInt("activity", activityCode);

        tFragment.setArguments(bundle);

        return tFragment;
    }

    @Override
    public void onAttach(Context activity) {
        // onAttach receives a Context, so the bar is hidden only when that context is an
        // AppCompatActivity that has a support action bar.
        if(activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null){
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Mirrors onAttach so that the host's action bar reappears however the fragment goes away.
        if(getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null){
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tutorial_fragment, null);

        pager = (ViewPager) v.findViewById(R.id.view_pager_rapport);
        nextButton = (Button) v.findViewById(R.id.next_button);

        TutorialPagerAdapter adapter = null;

        // The code stored by newInstance selects the adapter: 0 for measuring camera, 1 for
        // construction documents.
        switch (getArguments().getInt("activity")){
            case 0:
                adapter = new MCTutorialPagerAdapter(getFragmentManager());
                break;
            case 1:
                adapter = new CDTutorialPagerAdapter(getFragmentManager());
                break;
        }

        pager.setAdapter(adapter);

        // Add pager indicator
        LinearLayout viewPagerIndicatorContainer = (LinearLayout) v.findViewById(R.id.pager_indicator);
        // Passing this fragment as the listener routes page selection to onPageSelected; the
        // constructor adds the dots to the container immediately.
        ViewPagerIndicator viewPagerIndicator = new ViewPagerIndicator(this, pager, adapter, viewPagerIndicatorContainer);
        pager.addOnPageChangeListener(viewPagerIndicator);

        // The tutorial always opens on its first page.
        pager.setCurrentItem(0, true);

        v.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = pager.getCurrentItem();

                // With 3 pages, at index 2 the sum is 3 >= 3, so the fragment is removed; at index
                // 0 or 1 the pager advances.
                if((current + 1) >= pager.getAdapter().getCount()){
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    try{
                        FragmentActivity activity = getActivity();
                        // The bar is shown before removal as well, in addition to onDetach doing
                        // the same.
                        if(activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null){
                            ((AppCompatActivity) activity).getSupportActionBar().show();
                        }
                        ft.remove(TutorialFragment.this);
                        // Allowing state loss lets the removal go through even after the host has
                        // saved its state.
                        ft.commitAllowingStateLoss();
                    } catch(IllegalStateException e){
                        e.printStackTrace();
                    }


                } else{
                    try{
                        pager.setCurrentItem(current + 1);
                    } catch(IllegalArgumentException e){

                    }
                }
            }
        });

        return v;
    }

    @Override
    public void onPageSelected(int position) {
        // With 4 pages, position 3 shows the close label and every other position shows continue.
        nextButton.setText(position == pager.getAdapter().getCount() - 1 ? R.string.close : R.string.continue_);
    }
}
