/*
 * Turns Dealer objects into rows showing the name, the street and a "zip city" line. Each row has
 * a choose button that hands that dealer back to whoever started the hosting activity. getView
 * reads dealers by position from the list given to the constructor, the same list passed to
 * ArrayAdapter.
 */
package de.veldalin.bosch.toolbox2.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponDealerListActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Dealer;

import java.util.ArrayList;

public class DealerListAdapter extends ArrayAdapter<Dealer> {

    /**
     * The list given at construction, read by position in getView.
     */
    private ArrayList<Dealer> items;

    private Activity activity;

    private LayoutInflater vi;

    public DealerListAdapter(Activity activity, int textViewResourceId, ArrayList<Dealer> items) {
        super(activity, textViewResourceId, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as is; a new row is inflated only when none is offered.
        if (v == null) {
            vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.coupon_dealer_list_entry, null);
        }
        final Dealer dealer = items.get(position);
        // A null entry leaves the row as inflated or recycled, with no texts or button listener
        // set.
        if (dealer != null) {

            TextView dealerNameTV = (TextView) v.findViewById(R.id.dealer_name);
            TextView dealerAddress1TV = (TextView) v.findViewById(R.id.dealer_address_1);
            TextView dealerAddress2TV = (TextView) v.findViewById(R.id.dealer_address_2);

            if (dealerNameTV != null) {
                dealerNameTV.setText(dealer.getDealerName());
            }
            if (dealerAddress1TV != null) {
                dealerAddress1TV.setText(dealer.getAddressStreet());
            }
            if (dealerAddress2TV != null) {
                String text = "";
                // A space follows the zip only if the zip is non-empty. For example, zip "12345"
                // and city "Town" give "12345 Town", while an empty zip gives just "Town".
                if (dealer.getAddressZip() != null && !"".equals(dealer.getAddressZip())) {
                    text = text + dealer.getAddressZip() + " ";
                }
                text = text + dealer.getAddressCity();
                dealerAddress2TV.setText(text);
            }
            Button btnChooseDealer = (Button) v.findViewById(R.id.btn_choose_dealer);
            // The listener is set again on every bind, so a recycled row always returns the dealer
            // it currently shows.
            btnChooseDealer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The dealer goes back as a Parcelable under KEY_VELDALIN_BOSCH_DEALER_CHOOSE
                    // with RESULT_OK, and the list activity then closes.
                    bundle.putParcelable(CouponDealerListActivity.KEY_VELDALIN_BOSCH_DEALER_CHOOSE, dealer);
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }
        return v;
    }
}
