/*
 * Shows the image paths from the "images" argument in a ViewPager gallery with a "current/total"
 * counter. On every resume the adapter is emptied and refilled from the arguments, and the page
 * saved in onPause is restored, so the gallery comes back on the same page after a pause. The
 * adapter and the page indicator are made on the first fill and reused after that. onPageSelected
 * keeps the counter in step as the user swipes.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.ViewPagerAdapter;
import de.veldalin.bosch.toolbox2.util.PageChangeListener;
import de.veldalin.bosch.toolbox2.view.ViewPagerIndicator;

import java.util.ArrayList;

public class PhotoFragment extends Fragment implements PageChangeListener {

    public ViewPager pager;
    private ViewPagerAdapter adapter;
    private ViewPager.OnPageChangeListener listener;
    private TextView counter;
    private int currentItem = 0;

    View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        root = inflater.inflate(R.layout.layout_image_viewer, container, false);
        root.findViewById(R.id.zoom_btn).setVisibility(View.VISIBLE);
        root.findViewById(R.id.delete_bt).setVisibility(View.INVISIBLE);
        root.findViewById(R.id.gallery_indicator).setVisibility(View.GONE);
        root.findViewById(R.id.indicatorLayout).setVisibility(View.GONE);

        pager = (ViewPager) root.findViewById(R.id.gallery_view);
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);
        counter = (TextView) root.findViewById(R.id.counter);
        // Starts at "1/N", or "1/0" when there is no images key.
        counter.setText("1/" + (getArguments().containsKey("images") ? getArguments().getStringArrayList("images").size() : 0));

        return root;
    }

    private void addToGallery(ArrayList<String> itemPaths) {
        ViewPagerAdapter adapter;

        // First fill only: create the adapter and hook the indicator to the pager; later fills
        // reuse the adapter, so no second indicator listener is added.
        if (pager.getAdapter() == null) {
            adapter = new ViewPagerAdapter(this);
            pager.setAdapter(adapter);

            LinearLayout viewPagerIndicatorContainer =
                    (LinearLayout) root.findViewById(R.id.gallery_indicator);
            ViewPagerIndicator viewPagerIndicator =
                    new ViewPagerIndicator(this, (ViewPager) pager, adapter, viewPagerIndicatorContainer);

            pager.addOnPageChangeListener(viewPagerIndicator);
        } else {
            adapter = (ViewPagerAdapter) pager.getAdapter();
        }

        adapter.addItems(itemPaths);
        adapter.notifyDataSetChanged();
        // Returns to the page saved in onPause, which is 0 the first time.
        pager.setCurrentItem(currentItem);
    }

    public void clearImages() {
        if (pager != null && pager.getAdapter() != null) {
            ((ViewPagerAdapter) pager.getAdapter()).clear();
        }
    }

    @Override
    public void onPause() {
        if (pager != null) {
            currentItem = pager.getCurrentItem();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("images")) {
                // Clearing first keeps each resume from appending the same paths a second time.
                clearImages();
                addToGallery(bundle.getStringArrayList("images"));

                // The zero-based page plus one: page 2 of 5 images shows "3/5".
                counter.setText(pager.getCurrentItem() + 1 + "/" + getArguments().getStringArrayList("images").size());
            }
        }

        super.onResume();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @Override
    public void onPageSelected(int position) {
        // Same format as above: position 0 of 4 images gives "1/4".
        counter.setText((position + 1) + "/" + (getArguments().containsKey("images") ? getArguments().getStringArrayList("images").size() : 0));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Log.e("photofragment detach", "fragment detached");
    }

}
