/*
 * One coupon list tab. newInstance stores the tab number in the arguments. onViewCreated builds
 * the adapter over the fragment's own coupons list, using the redeem counts from storage, wires
 * taps to the host's openCoupon and calls refresh. refresh fetches the list on a background
 * thread, keeps only redeemed coupons when the tab is 1, and posts the result back to the UI
 * thread. There it refills the shared list, hands the new counts to the adapter and hides the
 * loading view. The host activity must implement CouponActionListener.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.adapter.CouponListAdapter;
import de.veldalin.bosch.toolbox2.coupon.communication.CouponApi;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.datahandler.CouponStorage;
import de.veldalin.bosch.toolbox2.coupon.listener.CouponActionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One tab of the coupon pager: tab 0 lists the coupons the server offers for the locale, tab 1
 * those of them already redeemed here. A tap hands the coupon to the host's openCoupon.
 */
public class CouponTabFragment extends Fragment {

    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place and
     * only ever changed on the UI thread.
     */
    private final ArrayList<Coupon> coupons = new ArrayList<>();
    private CouponListAdapter listAdapter;
    private View loadingView;

    public static CouponTabFragment newInstance(int tab) {
        CouponTabFragment fragment = new CouponTabFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.coupon_list_loading);
        ListView listView = view.findViewById(R.id.coupons_list);
        // The stored redeem counts go into the adapter straight away, so the counts are available
        // before the first fetch returns.
        listAdapter = new CouponListAdapter(getActivity(), R.layout.coupon_list_entry, coupons, new CouponStorage(getActivity()).loadCouponHashMap());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // Positions past the coupon list are ignored. The cast throws ClassCastException when
            // the host does not implement CouponActionListener.
            if (position < coupons.size()) {
                ((CouponActionListener) getActivity()).openCoupon(coupons.get(position));
            }
        });
        refresh();
    }

    /**
     * Fetches the coupons again off the main thread and shows them with the current redeem counts.
     */
    public void refresh() {
        // Before onViewCreated the adapter is null, so an early call from the host does nothing.
        if (listAdapter == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // Any tab other than 1 shows every fetched coupon.
        final boolean redeemedOnly = getArguments() != null && getArguments().getInt("tab") == 1;
        // The thread gets the application context, which outlives the activity.
        final Context context = getActivity().getApplicationContext();
        new Thread(() -> {
            ArrayList<Coupon> fetched = CouponApi.fetchCouponList(context);
            HashMap<String, Integer> redeemCounts = new CouponStorage(context).loadCouponHashMap();
            ArrayList<Coupon> shown = new ArrayList<>();
            // A null fetch leaves the list empty, and the UI update below still clears the old
            // entries and hides the loading view. On tab 1 a coupon is kept only if its id is a
            // key in the redeem counts.
            if (fetched != null) {
                for (Coupon coupon : fetched) {
                    if (!redeemedOnly || redeemCounts.containsKey(coupon.getId())) {
                        shown.add(coupon);
                    }
                }
            }
            // If the fragment has lost its activity by now, the result is dropped and the loading
            // view stays visible.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    coupons.clear();
                    coupons.addAll(shown);
                    listAdapter.setCouponIdMap(redeemCounts);
                    listAdapter.addCoupons(coupons);
                    listAdapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                });
            }
        }, "RetrieveCouponList").start();
    }
}
