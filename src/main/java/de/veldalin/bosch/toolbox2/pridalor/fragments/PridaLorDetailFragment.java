/*
 * Shows one entry of PridalorDataReceiver's application list: banner, icon, ratings, category,
 * price, languages, description, a screenshot pager and a download button. The entry index comes
 * from the factory arguments in onCreate, or later from updateApplicationData, and
 * updateApplicationInfo reads that entry and fills the inflated view, so it depends on
 * onCreateView having stored the root view first. A floating action button opens a bottom sheet
 * whose four choices open the store page or share the store link. A toggle arrow expands or
 * collapses an extra info section and scrolls to it through a posted Handler task.
 */
package de.veldalin.bosch.toolbox2.pridalor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.plus.PlusShare;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.pridalor.data.PridalorDataReceiver;
import de.veldalin.bosch.toolbox2.view.dialogs.CustomBottomSheetDialog;

import java.util.List;

public class PridaLorDetailFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_TABLET_MODE = "TABLET_MODE";
    private static final String ARG_APP_POS = "APP_POS";

    /**
     * Switches banner height, which rating bar is visible, and the screenshot page width in
     * CustomPagerAdapter.
     */
    private boolean tabletMode;

    /**
     * Set by updateApplicationInfo; the click handlers and the pager adapter read it when they
     * run, so they use whichever entry was loaded last.
     */
    private PridalorDataReceiver.PridalorData application;

    private ViewPager mViewPager;
    private CustomPagerAdapter mCustomPagerAdapter;
    /**
     * Root view kept from onCreateView so updateApplicationInfo can find its children; that method
     * dereferences it, so it cannot run before the view is inflated.
     */
    private View view;
    /**
     * Index into PridalorDataReceiver's application list. It must be a valid index before the view
     * is created: updateApplicationInfo calls get() with it, and -1 or an out-of-range value
     * throws there.
     */
    private int current_application = -1;
    /**
     * Its top edge is the scroll target of smoothScrollView for any mode other than 0.
     */
    private LinearLayout bannerHolder;

    private ImageView btnMore;
    private LinearLayout moreInfoLayout;

    private ScrollView scrollView;
    private ImageView imgBanner;

    public PridaLorDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tabletMode True if operating in tabletMode
     * @param appPos Position of the application to show
     * @return A new instance of fragment PridaLorDetailFragment.
     */
    public static PridaLorDetailFragment newInstance(boolean tabletMode, int appPos) {
        // Values go into the arguments Bundle rather than fields, because the framework restores
        // arguments when it recreates the fragment through the empty constructor.
        PridaLorDetailFragment fragment = new PridaLorDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_TABLET_MODE, tabletMode);
        args.putInt(ARG_APP_POS, appPos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments tabletMode stays false and current_application keeps -1.
        if (getArguments() != null) {
            tabletMode = getArguments().getBoolean(ARG_TABLET_MODE);
            current_application = getArguments().getInt(ARG_APP_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.pridalor_detailsfragment, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view passed in is the one returned from onCreateView, so the floating action button
        // lives in the fragment's own layout.
        floatingActionButtonSetup(view);

        // Called before bannerHolder, scrollView and moreInfoLayout are assigned below; its final
        // smoothScrollView(1) still works because that scroll is posted and only runs after this
        // method has returned and those fields are set.
        updateApplicationInfo();

        // Find and set the size of the imgBanner according to resolution
        bannerHolder = (LinearLayout)view.findViewById(R.id.bannerHolder);
        // Banner height is the display height divided by 2.5 in tablet mode and by 3 otherwise;
        // for a 1920 px tall display that is 768 px or 640 px, with width matching the parent and
        // weight 0.
        if (tabletMode) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            bannerHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (size.y / 2.5), 0));
        }
        else {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            bannerHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size.y / 3, 0));
        }

        // Looked up through the activity's view hierarchy rather than the fragment's own view.
        scrollView = (ScrollView)getActivity().findViewById(R.id.scrollView);

        moreInfoLayout = (LinearLayout) view.findViewById(R.id.more_info_layout);
        btnMore = (ImageView) view.findViewById(R.id.btn_more);
        // Starts with the down arrow; each click flips the section: hidden means show it, switch
        // to the up arrow and scroll to its bottom, otherwise hide it, switch back and scroll to
        // the banner top.
        btnMore.setImageResource(R.drawable.vector_ic_arrow_down_light_blue);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreInfoLayout.getVisibility() == View.GONE) {
                    moreInfoLayout.setVisibility(View.VISIBLE);
                    btnMore.setImageResource(R.drawable.vector_ic_arrow_up_light_blue);
                    smoothScrollView(0);
                }
                else {
                    moreInfoLayout.setVisibility(View.GONE);
                    btnMore.setImageResource(R.drawable.vector_ic_arrow_down_light_blue);
                    smoothScrollView(1);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /*
    * Setup the floating action button for this fragment
    * */
    private void floatingActionButtonSetup(View view) {
        Log.e("TAG", "Setting floating action");
        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fabOptionsItems);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "floating action clicked");
                openBottomSheet();
            }
        });
    }

    /*
     * Launch the bottom sheet with download and share options for the application
     * */
    private void openBottomSheet() {
        // The index passed in is the position in the label array given on the newInstance call
        // below: 0 opens the store, 1 to 3 share the store link through a specific app.
        CustomBottomSheetDialog.ClickCallback clickCallback = new CustomBottomSheetDialog.ClickCallback() {

            @Override
            public void onClick(int index) {

                switch(index){
                    case 0:
                        try {
                            // Tries the market: scheme first; if no activity handles it,
                            // ActivityNotFoundException falls back to the https store page.
                            // getUrldownload is used as the package id in both.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application.getUrldownload())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + application.getUrldownload())));
                        }
                        break;
                    case 1:
                        // Builds a plain-text send intent, then asks the package manager which
                        // activities accept it and pins the intent to a package whose lowercased
                        // name contains the checked string; if several match, the last one wins,
                        // and if none does a toast is shown instead.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + application.getUrldownload());
                        intent.setType("text/plain");
                        boolean enabled = false;
                        //Check if Facebook app is installed
                        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                        for (ResolveInfo resInfo : list) {
                            String packageName = resInfo.activityInfo.packageName;
                            if (packageName.toLowerCase().contains("com.facebook.katana")) {
                                intent.setPackage(packageName);
                                enabled = true;
                            }
                        }

                        if (enabled) {
                            startActivity(intent);
                        }
                        else{
                            Toast.makeText(getActivity(), getString(R.string.app_hub_no_facebook), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        try
                        {
                            // Targets one activity class explicitly; any exception from building
                            // or starting it, such as the activity not being installed, is logged
                            // and turned into a toast.
                            Intent post = new Intent(Intent.ACTION_SEND);
                            post.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
                            post.setType("text/*");
                            post.putExtra(Intent.EXTRA_TEXT, Uri.parse("https://play.google.com/store/apps/details?id=" + application.getUrldownload()));
                            startActivity(post);
                        }
                        catch(Exception e)
                        {
                            Log.e("Share", "Error = "+e.toString());
                            Toast.makeText(getActivity(), getString(R.string.app_hub_no_twitter), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        try{
                            // Uses the PlusShare builder with the app name as text and the store
                            // link as content URL; only ActivityNotFoundException is caught and
                            // reported with a toast.
                            Intent shareIntent = new PlusShare.Builder(getActivity())
                                    .setType("text/plain")
                                    .setText(application.getAppName())
                                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + application.getUrldownload()))
                                    .getIntent();

                            startActivityForResult(shareIntent, 0);
                        }
                        catch (ActivityNotFoundException nex){
                            Toast.makeText(getActivity(), getString(R.string.app_hub_no_googleapp), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }

            @Override
            public void onClose() {
                //not needed
            }
        };
        // The label order here fixes the indices handled in onClick above. Both casts require the
        // host activity to be a FragmentActivity, otherwise they throw ClassCastException.
        CustomBottomSheetDialog bottomSheetFragment = CustomBottomSheetDialog.newInstance((FragmentActivity)getActivity(), R.string.export_share, new int[] {R.string.app_hub_download_app, R.string.app_hub_share_on_Facebook, R.string.app_hub_share_on_Twitter, R.string.app_hub_share_on_Google_plus}, clickCallback);
        bottomSheetFragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "app_hub_fragment");
    }

    private void updateApplicationInfo()
    {
        // Throws if current_application is not a valid index; a null entry in the list skips all
        // view updates.
        application = PridalorDataReceiver.getReceiver().getApplicationsList().get(current_application);
        if (application != null) {
            imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
            // The banner is cleared before getHeaderBitmap is asked to fill it, so switching
            // entries via updateApplicationData starts from an empty image.
            imgBanner.setImageBitmap(null);
            application.getHeaderBitmap(getActivity(), imgBanner);

            // Set application icon
            ImageView appiconImg = (ImageView) view.findViewById(R.id.applicationIcon);
            application.getIconBitmap(getActivity(), appiconImg);

            RatingBar ratingbar = (RatingBar)view.findViewById(R.id.ratingBar);
            // intValue truncates the rating, so 4.7 becomes progress 4; both bars get the same
            // value.
            ratingbar.setProgress(application.getRating().intValue());

            RatingBar ratingbar2 = (RatingBar)view.findViewById(R.id.ratingBar2);
            ratingbar2.setProgress(application.getRating().intValue());

            // Hide rating when phoneMode
            LinearLayout ratingLayoutPhone = (LinearLayout)view.findViewById(R.id.ratingLayoutPhone);
            // Tablet mode shows ratingBar and hides the phone rating layout; phone mode does the
            // opposite.
            if (tabletMode) {
                ratingLayoutPhone.setVisibility(View.GONE);
                ratingbar.setVisibility(View.VISIBLE);
            }
            else {
                ratingLayoutPhone.setVisibility(View.VISIBLE);
                ratingbar.setVisibility(View.GONE);
            }

            TextView ratingDateTxt = (TextView)view.findViewById(R.id.ratingDateTxt);
            // The date is shown with a leading space in parentheses; setSelected(true) is what a
            // TextView needs to run a marquee when its layout enables one.
            ratingDateTxt.setText(" ("+application.getRatingDate()+")");
            ratingDateTxt.setSelected(true);

            TextView tv_category_type = (TextView) view.findViewById(R.id.tv_category_type);
            tv_category_type.setText(application.getCategory());

            TextView tv_price_value = (TextView) view.findViewById(R.id.tv_price_value);
            tv_price_value.setText(application.getPrice());

            TextView tv_languages_value = (TextView) view.findViewById(R.id.tv_languages_value);
            tv_languages_value.setText(application.getLanguages());
            tv_languages_value.setSelected(true);

            TextView appDescription = (TextView)view.findViewById(R.id.appDescription);
            appDescription.setText(application.getDescription());

            final Button buttonDownload = (Button)view.findViewById(R.id.buttonDownload);
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Look if we already have the application installed
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(application.getUrldownload());
                    if (launchIntent != null)
                    {
                        //Create the open intent
                        startActivity(launchIntent);
                    }
                    else {
                        // if app is not installed, launch playstore
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application.getUrldownload())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + application.getUrldownload())));
                        }
                    }
                }
            });

            //Create the viewpager
            mCustomPagerAdapter = new CustomPagerAdapter(getActivity());
            mViewPager = (ViewPager)view.findViewById(R.id.pager);
            mViewPager.setAdapter(mCustomPagerAdapter);
            mViewPager.setOffscreenPageLimit(application.getScreenshotsURL().size());
            mCustomPagerAdapter.notifyDataSetChanged();

            // Brings the banner back into view after the content has been refreshed.
            smoothScrollView(1);
        }
    }

    /**
     * Mode 0 scrolls to the bottom of moreInfoLayout and any other value to the top of
     * bannerHolder. The scroll is posted to the current thread's looper, so it runs in a later
     * message rather than immediately.
     */
    private void smoothScrollView(int mode)
    {
        new Handler().post(new Runnable() {
            public void run()
            {
                if (mode == 0)
                    scrollView.smoothScrollTo(0, moreInfoLayout.getBottom());
                else
                    scrollView.smoothScrollTo(0, bannerHolder.getTop());
            }
        });
    }

    // Receiver called by parent to update the view with new data
    public void updateApplicationData(int pos) {
        // pos must be a valid index into the receiver's list, as for the factory argument; the
        // whole view is refilled from it.
        current_application = pos;
        updateApplicationInfo();
    }

    /**
     * Reads the outer application field on every call, so page count and images always follow the
     * entry currently loaded.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return application.getScreenshotsURL().size();
        }

        /**
         * Converts dp to pixels with the horizontal dpi divided by DisplayMetrics.DENSITY_DEFAULT
         * (160); with xdpi 320, 150 dp gives 300 px.
         */
        private int dp2Pixel(int dp) {
            int pixel;

            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            pixel= Math.round(dp*(displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));

            return pixel;
        }

        @Override
        public float getPageWidth(int position) {
            int size150 = dp2Pixel(150);
            int size20 = dp2Pixel(20);

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Log.e("APPDetailsFragment", "Width = "+metrics.widthPixels);

            return tabletMode ? (size150*1.0f / ((metrics.widthPixels/2-size20)*1.0f)) : 0.5f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the root view that instantiateItem returns; the cast expects
            // that root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pridalor_pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // position selects which screenshot getScreenshotBitmap puts into the page's image
            // view.
            application.getScreenshotBitmap(getActivity(), imageView, position);

            // PagerAdapter requires instantiateItem to add the page to the container itself;
            // destroyItem removes the same object again.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}
