/*
 * Tutorial screen: a ViewPager of CDTutorialPagerAdapter pages with a dot indicator and one button
 * that moves forward one page or, on the last page, removes this fragment in a fragment
 * transaction. As the PageChangeListener, the fragment labels the button "close" on the last page
 * and "continue" on every other page.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.adapter.TutorialPagerAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.CDTutorialPagerAdapter;
import de.veldalin.bosch.toolbox2.util.PageChangeListener;
import de.veldalin.bosch.toolbox2.view.ViewPagerIndicator;

public class CDTutorialFragment extends Fragment implements PageChangeListener {

    private ViewPager pager;
    private Button nextButton;

    public static CDTutorialFragment newInstance() {

        CDTutorialFragment tFragment = new CDTutorialFragment();

        return tFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tutorial_fragment, null);
        pager = (ViewPager) v.findViewById(R.id.view_pager_rapport);
        nextButton = (Button) v.findViewById(R.id.next_button);
        TutorialPagerAdapter adapter = new CDTutorialPagerAdapter(getFragmentManager());
        pager.setAdapter(adapter);

        LinearLayout viewPagerIndicatorContainer =
                (LinearLayout) v.findViewById(R.id.pager_indicator);

        // The indicator draws into pager_indicator, is registered below for the pager's page
        // changes, and is given this fragment as its PageChangeListener.
        ViewPagerIndicator viewPagerIndicator =
                new ViewPagerIndicator(this, (ViewPager) pager, adapter, viewPagerIndicatorContainer);
        pager.addOnPageChangeListener(viewPagerIndicator);
        pager.setCurrentItem(0, true);

        v.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = pager.getCurrentItem();

                // Example with 3 pages: on page 0 or 1 the pager moves to the next page; on page
                // 2, 2 + 1 >= 3, so the fragment is removed instead.
                if(current + 1 >= pager.getAdapter().getCount()) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    try {
                        // An exception from remove is only printed, and the transaction is
                        // committed either way.
                        ft.remove(CDTutorialFragment.this);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    ft.commit();
                } else {
                    pager.setCurrentItem(current + 1);
                }
            }
        });

        return v;
    }

    @Override
    public void onPageSelected(int position) {
        // The last index is count - 1; with 3 pages, position 2 shows close and positions 0 and 1
        // show continue.
        nextButton.setText(position == pager.getAdapter().getCount() - 1 ? R.string.close : R.string.continue_);
    }
}
