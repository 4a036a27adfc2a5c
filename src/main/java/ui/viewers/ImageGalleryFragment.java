/*
 * Shows the image paths from the "images" argument in a swipeable ViewPager, with an "n/total"
 * counter. onCreateView inflates the layout, sets the visibility of its controls and keeps the
 * pager and counter. onResume creates or refills a PhotoPagerAdapter and returns to the page that
 * onPause saved in currentPage. onIndexChanged keeps the counter in step with the page. The total
 * is the list size, or 0 when the key is absent.
 */
package ui.viewers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.common.OnIndexChangedListener;
import app.listener.PhotoPagerAdapter;
import indicator.PagerIndicatorListener;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;

/**
 * Fragment with image slider
 */
public class ImageGalleryFragment extends Fragment implements OnIndexChangedListener {

    // View pager to swipe between images
    public ViewPager viewPager;

    public View galleryRootView;

    public TextView counterText;

    public int currentPage = 0;

    @Override
    public final void onIndexChanged(int position) {
        // Positions start at zero, so position 2 with 5 images reads "3/5".
        int number = position + 1;
        String counter = "" + number + "/" + ((getArguments().containsKey("images"))
                ? (getArguments().getStringArrayList("images").size()) : 0);
        counterText.setText(counter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (container != null) {
            // Inflate the layout for this fragment
            galleryRootView = inflater.inflate(R.layout.layout_image_viewer, container, false);
            galleryRootView.findViewById(R.id.zoom_btn).setVisibility(View.VISIBLE);
            galleryRootView.findViewById(R.id.delete_bt).setVisibility(View.INVISIBLE);
            galleryRootView.findViewById(R.id.gallery_indicator).setVisibility(View.GONE);
            galleryRootView.findViewById(R.id.indicatorLayout).setVisibility(View.GONE);
            viewPager = (ViewPager) galleryRootView.findViewById(R.id.gallery_view);
            // Keeps two pages on each side of the current page alive.
            viewPager.setOffscreenPageLimit(2);
            counterText = (TextView) galleryRootView.findViewById(R.id.counter);
            // The first counter always shows page 1, for example "1/4", or "1/0" when there is no
            // "images" key.
            String counter = "" + 1 + "/" + ((getArguments().containsKey("images"))
                    ? (getArguments().getStringArrayList("images").size()) : 0);
            counterText.setText(counter);
        } else {
            return null;
        }
        return galleryRootView;
    }

    @Override
    public final void onResume() {
        Bundle bundle;
        if ((bundle = getArguments()) != null && bundle.containsKey("images")) {
            PhotoPagerAdapter adapter;
            // The existing adapter's paths are cleared before they are added again, so repeated
            // resumes do not duplicate images.
            if (viewPager != null && viewPager.getAdapter() != null) {
                ((PhotoPagerAdapter) viewPager.getAdapter()).paths.clear();
            }
            ArrayList<String> imageList = bundle.getStringArrayList("images");
            // On the first resume the adapter and its PagerIndicatorListener are created and
            // registered once. Later resumes reuse the same adapter.
            if (viewPager.getAdapter() == null) {
                adapter = new PhotoPagerAdapter(this);
                viewPager.setAdapter(adapter);
                final LinearLayout indicator = (LinearLayout)
                        galleryRootView.findViewById(R.id.gallery_indicator);
                PagerIndicatorListener listener = new PagerIndicatorListener(this,
                        viewPager, adapter, indicator);
                viewPager.addOnPageChangeListener(listener);
            } else {
                adapter = (PhotoPagerAdapter) viewPager.getAdapter();
            }
            // Paths are added in list order, so page index i shows imageList[i].
            for (String path : imageList) {
                adapter.addPath(path);
            }
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            // Restores the page saved in onPause; it is 0 on the first show.
            viewPager.setCurrentItem(currentPage);
            // The counter is taken from the pager's actual current item after the restore.
            String counter = "" + (viewPager.getCurrentItem() + 1)
                    + "/" + ((getArguments().containsKey("images"))
                    ? (getArguments().getStringArrayList("images").size()) : 0);
            counterText.setText(counter);
        }
        super.onResume();
    }

    @Override
    public final void onPause() {
        if (viewPager != null) {
            // Saves the page so that the next onResume of this instance returns to it.
            currentPage = viewPager.getCurrentItem();
        }
        super.onPause();
    }
}
