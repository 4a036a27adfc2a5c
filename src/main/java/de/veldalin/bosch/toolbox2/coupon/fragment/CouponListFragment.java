/*
 * Shows coupons fetched from the backend in a list and hands a tapped coupon to the host only
 * while it still has redemptions left. onViewCreated wires the list view, adapter and storage.
 * reloadCoupons starts a background thread that runs viewCouponList, which reloads redeem counts,
 * fetches coupons through CouponApi and posts returnRes to the UI thread to fill the adapter and
 * hide the loading screen. Redeem counts from CouponStorage are read again on each click and
 * refresh. The host context must implement CouponListener and be an AppCompatActivity, because it
 * receives selections and runs the UI update.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponHowToActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponHowToTabletActivity;
import de.veldalin.bosch.toolbox2.coupon.adapter.CouponListAdapter;
import de.veldalin.bosch.toolbox2.coupon.communication.CouponApi;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.datahandler.CouponStorage;
import de.veldalin.bosch.toolbox2.coupon.datahandler.OtherSettings;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CvDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponListFragment extends Fragment {

    private Context context;
    private View view;
    private ListView listView;

    // Used in the custom listview
    private ArrayList<Coupon> couponList;
    /**
     * Gets fetched coupons through addCoupons and new redeem counts through setCouponIdMap.
     */
    private CouponListAdapter listAdapter;

    // The map with the available coupon ids and the redeem count
    private HashMap<String, Integer> couponIdMap;

    /**
     * The attaching host; a coupon that can still be redeemed is passed to its onSelectedCoupon.
     */
    private CouponListener selectionListener;

    // CouponId storage
    private CouponStorage couponStorage;
    /**
     * Checked by reloadCoupons and reset to false once a fetch has finished.
     */
    boolean threadStarted = false;

    /**
     * Built in onViewCreated; reloadCoupons runs it on its own thread so the network fetch stays
     * off the UI thread.
     */
    private Runnable viewCouponList;

    public static CouponListFragment newInstance() {
        CouponListFragment fragment = new CouponListFragment();
        return fragment;
    }

    public CouponListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_coupon_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host that does not implement CouponListener makes this cast throw ClassCastException.
        this.selectionListener = (CouponListener) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.selectionListener = (CouponListener) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // The lookup can return null if the layout lacks the list, so each later use of listView
        // checks for null.
        this.listView = (ListView) view.findViewById(R.id.coupons_list);
        if(listView!=null){
            listView.setTextFilterEnabled(true);
        }

        // Starts empty, so the adapter shows no rows until returnRes adds fetched coupons.
        couponList = new ArrayList<>();
        couponIdMap = new HashMap<>();
        couponStorage = new CouponStorage(context);
        couponStorage.createMapFromList();
        listAdapter = new CouponListAdapter((Activity) context, R.layout.coupon_list_entry, couponList, couponIdMap);
        if(listView!=null) {
            listView.setAdapter(listAdapter);
        }
        viewCouponList = new Runnable() {
            public void run() {

                // Refresh coupon id map to get current redeem values
                couponIdMap = couponStorage.loadCouponHashMap();

                refreshCouponList();
            }
        };

        if(listView!=null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores clicks on positions past the end of couponList.
                    if (position < couponList.size()) {
                        Coupon coupon = couponList.get(position);
                        couponIdMap = couponStorage.loadCouponHashMap();
                        // A coupon counts as used only if its id is in the map: with max count 0,
                        // any entry blocks it; with max 3, a stored count of 3 blocks it and 2
                        // allows it. An id missing from the map is always selectable.
                        boolean isAlreadyRedeemed = false;
                        if (couponIdMap.containsKey(coupon.getId())) {
                            if (coupon.getMaxRedeemCount() == 0) {
                                isAlreadyRedeemed = true;
                            } else if (coupon.getMaxRedeemCount() <= couponIdMap.get(coupon.getId())) {
                                isAlreadyRedeemed = true;
                            }
                        }

                        if (isAlreadyRedeemed) {
                            CvDialog.showAlertDialog(context, getString(R.string.coupon_details_coupon_already_used));
                        } else {
                            selectionListener.onSelectedCoupon(coupon);
                        }
                    }
                }
            });
        }

        OtherSettings rawdata = new OtherSettings(context);
        // The how-to screen opens only on the first visit; the flag is saved before launching so
        // later visits skip it.
        if(!rawdata.getHelpScreenAlreadyShown()) {
            rawdata.setHelpScreenShown(true);
            // Chooses the tablet or phone variant of the how-to activity.
            Intent activity = new Intent(context, ToolboxApplication.getInstance().isTablet() ? CouponHowToTabletActivity.class : CouponHowToActivity.class);
            startActivity(activity);
        }
    }

    private void refreshCouponList(){
        // Runs on the background thread started by reloadCoupons.
        couponList = retrieveCouponList();

        // returnRes updates views, so it is posted to the UI thread instead of running here.
        threadStarted = false;

        ((AppCompatActivity) context).runOnUiThread(returnRes);
    }


    /**
     * Retrieves the coupon list from the backend.
     * Returns an empty list if nothing could be fetched.
     */
    private ArrayList<Coupon> retrieveCouponList(){
        // Fallback that keeps the result non-null; an empty list makes returnRes show the
        // no-result dialog.
        ArrayList<Coupon> couponList = new ArrayList<>();


        ArrayList<Coupon> retrievedList = CouponApi.fetchCouponList(context);
        if(retrievedList!=null){
            couponList = retrievedList;
        }


        return couponList;
    }

    /**
     * Show or hide the loading screen for the coupon list
     * @param visible Show or hide the loading screen
     */
    private void setLoadingScreenVisible(boolean visible){
        RelativeLayout loadingScreen = (RelativeLayout) view.findViewById(R.id.coupon_list_loading);
        if(loadingScreen!=null) {
            if (visible) {
                loadingScreen.setVisibility(View.VISIBLE);
            } else {
                loadingScreen.setVisibility(View.GONE);
            }
        }
    }

    private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
            // Show the coupons, or a dialog that closes the screen when there are none
            if (couponList != null && couponList.size() > 0) {
                listAdapter.notifyDataSetChanged();
                listAdapter.addCoupons(couponList);
            } else if (context != null && !((Activity) context).isFinishing()) {
                CvDialog.showAlertDialog(context, getString(R.string.coupon_list_no_result_title), getString(R.string.coupon_list_no_result_description), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                });
            }

            listAdapter.notifyDataSetChanged();


            // Hides the loading screen in both branches, whether or not coupons arrived.
            setLoadingScreenVisible(false);
        }
    };


    /**
     * Reloads coupon list from backend if it is empty and refreshes the adapter
     */
    public void reloadCoupons(){
        // Fetches only when no coupons are loaded yet, so calls after a successful load only
        // refresh redeem counts.
        if((!threadStarted && couponList == null) || couponList.isEmpty()) {
            setLoadingScreenVisible(true);
            Thread thread = new Thread(null, viewCouponList, "RetrieveCouponList");
            thread.start();
        }

        // Redeem counts are reloaded on every call so the adapter can mark coupons redeemed since
        // the list was last shown.
        couponIdMap = couponStorage.loadCouponHashMap();
        listAdapter.setCouponIdMap(couponIdMap);
        listAdapter.notifyDataSetChanged();
    }

    public void clearSelection(){
        if(listView!=null){
            // Reattaching the adapter below makes the list rebuild its rows, so no chosen row
            // stays highlighted.
            listView.clearChoices();
            listAdapter.notifyDataSetChanged();
            listView.setAdapter(listAdapter);
        }
    }

    public void refreshAdapter() {
        // Same redeem-count refresh as the end of reloadCoupons, without starting a fetch.
        couponIdMap = couponStorage.loadCouponHashMap();
        listAdapter.setCouponIdMap(couponIdMap);
        listAdapter.notifyDataSetChanged();
    }
}
