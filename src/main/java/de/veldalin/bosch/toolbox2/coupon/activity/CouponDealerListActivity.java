/*
 * Lists dealers that match a search string passed in the launching intent and lets the user pick
 * one. onCreate sets up a custom action bar with a how-to button, binds a DealerListAdapter to an
 * empty list, and starts a worker thread. That thread runs viewDealers, which calls
 * refreshDealerList; that stores the CouponApi result in dealerList and posts returnRes to the UI
 * thread. returnRes copies the fetched dealers into the adapter, or adds one placeholder dealer
 * when nothing came back. Choosing a dealer is handled by the adapter's row buttons, and the back
 * button just finishes the activity.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultActivity;
import de.veldalin.bosch.toolbox2.coupon.adapter.DealerListAdapter;
import de.veldalin.bosch.toolbox2.coupon.communication.CouponApi;
import de.veldalin.bosch.toolbox2.coupon.data.Dealer;

import java.util.ArrayList;

@Deprecated
public class CouponDealerListActivity extends DefaultActivity {

    /**
     * Extra key under which the adapter returns the chosen Dealer, as a Parcelable, in the result
     * intent.
     */
    public static final String KEY_VELDALIN_BOSCH_DEALER_CHOOSE = "de.veldalin.bosch.toolbox2.coupon.wizard.dealer";

    /**
     * Extra key under which the caller passes the search text sent to CouponApi.
     */
    public static final String KEY_VELDALIN_BOSCH_DEALER_SEARCH_VALUE = "de.veldalin.bosch.toolbox2.coupon.wizard.dealer.search";

    /**
     * Starts as the list handed to the adapter, then is replaced on the worker thread by the list
     * from retrieveDealerList.
     */
    private ArrayList<Dealer> dealerList;

    private Runnable viewDealers;

    private DealerListAdapter listAdapter;

    private String searchString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry an extras bundle; if the search key is absent,
        // searchString is null and is passed on as is.
        searchString = getIntent().getExtras().getString(KEY_VELDALIN_BOSCH_DEALER_SEARCH_VALUE);
        ActionBar bar = getSupportActionBar();
        bar.setHomeButtonEnabled(Boolean.FALSE);
        bar.setDisplayShowHomeEnabled(Boolean.FALSE);
        bar.setDisplayShowTitleEnabled(Boolean.FALSE);
        bar.setDisplayShowCustomEnabled(Boolean.TRUE);
        bar.setCustomView(R.layout.actionbar_coupon_title);
        initHowToButton(bar.getCustomView());
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);
        dealerList = new ArrayList<Dealer>();
        this.viewDealers = new Runnable() {

            @Override
            public void run() {
                refreshDealerList();
            }
        };
        listAdapter = new DealerListAdapter(this, R.layout.coupon_dealer_list_entry, dealerList);
        listView.setAdapter(listAdapter);
        // The fetch runs off the UI thread and hands its result back through runOnUiThread. It
        // starts once the adapter holds the empty list, so the fetched list is never the
        // adapter's own.
        Thread thread = new Thread(null, viewDealers, "RetrieveDealerList");
        thread.start();

        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_dealer_list;
    }

    /**
     * Runs on the UI thread after the fetch has stored its result in dealerList, and moves that
     * result into the adapter.
     */
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
            if (dealerList != null && dealerList.size() > 0) {
                listAdapter.notifyDataSetChanged();
                // Each fetched dealer is added through the adapter, so it ends up in the adapter's
                // own list.
                for (int i = 0; i < dealerList.size(); i++)
                    listAdapter.add(dealerList.get(i));
            }
            else {
                if (dealerList == null) {
                    dealerList = new ArrayList<Dealer>();
                }
                // The placeholder takes its name and customer number from string resources and
                // blanks every address field, so its row shows only the name. For example, zip ""
                // and city "" give an empty second address line.
                Dealer dealer = new Dealer();
                dealer.setDealerName(getString(R.string.coupon_dealer_default_name));
                dealer.setCustomerNo(getString(R.string.coupon_dealer_default_id));
                dealer.setAddressCity("");
                dealer.setAddressStreet("");
                dealer.setAddressZip("");
                dealer.setDealerName2("");
                dealer.setPhone("");
                dealerList.add(dealer);
                listAdapter.add(dealer);
            }
            listAdapter.notifyDataSetChanged();
        }
    };

    private void initHowToButton(View customView) {
        ImageButton btnHowTo = (ImageButton) customView.findViewById(R.id.btn_howto);
        // The custom action bar layout may lack the how-to button, in which case no listener is
        // set.
        if (btnHowTo != null) {
            btnHowTo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CouponDealerListActivity.this, CouponHowToActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private void refreshDealerList() {
        dealerList = retrieveDealerList();
        runOnUiThread(returnRes);
    }

    /**
     * A null from CouponApi becomes an empty list, so both null and empty results lead returnRes
     * to the placeholder branch.
     */
    private ArrayList<Dealer> retrieveDealerList() {
        ArrayList<Dealer> dealerList = new ArrayList<Dealer>();

        ArrayList<Dealer> fetchDealerList = CouponApi.fetchDealerList(this, searchString);

        if (fetchDealerList != null) {
            dealerList = fetchDealerList;
        }

        return dealerList;
    }

    /**
     * Supplies the activity title text from resources.
     */
    protected CharSequence getTitle(Resources resources) {

        return resources.getText(R.string.title_activity_dealer_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }
}
