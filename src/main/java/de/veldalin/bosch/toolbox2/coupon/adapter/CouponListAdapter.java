/*
 * List adapter for coupon rows that marks expired coupons, greys out fully redeemed ones and loads
 * thumbnails. Construction loads cached bitmaps and computes expiry flags, and addCoupons
 * recomputes them. getView reads the items field, not ArrayAdapter's own list, so both use the
 * list given last. A header with the expired count is shown above the first expired coupon in list
 * order. Missing thumbnails are fetched on a background task, shown if the row still displays that
 * coupon, then saved to disk and reloaded from the cache folder.
 */
package de.veldalin.bosch.toolbox2.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.communication.HttpUrlConnectionClient;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.utils.CvDateFormatter;
import app.common.TypefaceCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CouponListAdapter extends ArrayAdapter<Coupon> {
    private Activity activity;
    private ArrayList<Coupon> items;
    /**
     * Maps coupon id to a count compared against the coupon's maximum redeem count.
     */
    private HashMap<String, Integer> couponIdMap;

    /**
     * Thumbnails keyed by coupon id; this is the cache's own map returned by loadFromFolder.
     */
    private Map<String, Bitmap> imageMap;
    private BitmapCache bitmapCache;

    private HttpUrlConnectionClient urlConnectionClient;

    /**
     * Both are recomputed by parseExpiredCoupons and drive the expired-coupons header.
     */
    private int countExpiredCoupons = 0;
    private String firstExpiredCoupon = "";

    public CouponListAdapter(Activity activity, int textViewResourceId, ArrayList<Coupon> items, HashMap<String, Integer> couponIdMap) {
        super(activity, textViewResourceId, items);

        this.activity = activity;
        this.items = items;
        this.couponIdMap = couponIdMap;

        bitmapCache = new BitmapCache(activity);
        // Reloads the folder the BitmapCache constructor already read, returning the same map
        // instance.
        this.imageMap = bitmapCache.loadFromFolder();
        parseExpiredCoupons();
    }

    /**
     * Replaces the list and recomputes expiry; refreshing the views is left to the caller.
     */
    public void addCoupons(ArrayList<Coupon> items) {
        this.items = items;
        parseExpiredCoupons();
    }

    /**
     * Overridden so the count follows the items field rather than the list passed to super.
     */
    public int getCount() {
        return this.items.size();
    }

    private void parseExpiredCoupons() {
        countExpiredCoupons = 0;
        Calendar currentDate = Calendar.getInstance();
        Date today = new Date(currentDate.getTimeInMillis());
        String now = CvDateFormatter.writeEnglishDateFormat(today);
        // The current time is formatted and reparsed in the same English date format used for
        // validTo, so both sides compare at that format's precision.
        Date predefined = CvDateFormatter.readEnglishDateFormat(now);
        if (predefined != null) {
            currentDate.setTime(predefined);
        }
        Calendar dateMax = Calendar.getInstance();
        for (Coupon coupon : items) {
            Date couponValidToDate = CvDateFormatter.readEnglishDateFormat(coupon.getValidTo());
            // A validTo that cannot be parsed counts as not expired.
            if (couponValidToDate == null) {
                coupon.setExpired(false);
                continue;
            }
            dateMax.setTime(couponValidToDate);

            // Expired only when the current date is strictly later; a validTo equal to the
            // normalized current date still counts as valid.
            if (currentDate.compareTo(dateMax) > 0) {
                if (countExpiredCoupons == 0) {
                    // Only the first expired coupon found in list order gets the header.
                    firstExpiredCoupon = coupon.getId();
                }
                coupon.setExpired(true);
                countExpiredCoupons++;
            } else {
                coupon.setExpired(false);
            }
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated only when no recycled view is offered.
            v = vi.inflate(R.layout.coupon_list_entry, null);
        }
        final Coupon coupon = items.get(position);
        if (coupon != null) {

            final TextView expirationDateTV = (TextView) v.findViewById(R.id.coupon_expiration_date);
            TextView couponEntryCategoryTV = (TextView) v.findViewById(R.id.coupon_entry_category);
            TextView couponEntryTitleTV = (TextView) v.findViewById(R.id.coupon_entry_title);
            TextView couponEntryValueTV = (TextView) v.findViewById(R.id.coupon_entry_value);
            final RelativeLayout expiredCouponsHeader = (RelativeLayout) v.findViewById(R.id.coupon_previous_coupons);
            final TextView expiredCouponsNrTV = (TextView) v.findViewById(R.id.textview_expired_coupons_nr);
            final TextView expiredCouponsLabelTV = (TextView) v.findViewById(R.id.textview_expired_coupons);
            final ImageView productImageIV = (ImageView) v.findViewById(R.id.productImage);
            final View greyOutView = v.findViewById(R.id.grey_out);

            // Hidden first because a recycled row may still show the header from another position.
            expiredCouponsHeader.setVisibility(View.GONE);

            couponEntryCategoryTV.setTypeface(TypefaceCache.getRegularTypeface(this.getContext()));
            couponEntryTitleTV.setTypeface(TypefaceCache.getBoldTypeface(this.getContext()));
            couponEntryValueTV.setTypeface(TypefaceCache.getBoldTypeface(this.getContext()));
            boolean greyoutBool = false;
            // Greyed out when the coupon has an entry and its maximum is 0 or reached. For
            // example, max 3 with a stored count of 3 greys it out, while a count of 2 does not.
            if (this.couponIdMap.containsKey(coupon.getId())) {
                if (coupon.getMaxRedeemCount() == 0) {
                    greyoutBool = true;
                } else if (coupon.getMaxRedeemCount() <= this.couponIdMap.get(coupon.getId())) {
                    greyoutBool = true;
                }
            }

            if (greyOutView != null) {
                if (greyoutBool) {
                    greyOutView.setVisibility(View.VISIBLE);
                } else {
                    greyOutView.setVisibility(View.INVISIBLE);
                }
            }

            if (expirationDateTV != null) {
                if (greyoutBool) {
                    // A greyed-out coupon shows a fixed "already used" text instead of its header.
                    expirationDateTV.setText(R.string.coupon_already_used_title);
                } else {
                    expirationDateTV.setText(coupon.getHeader());
                }
                // The header shows the total, e.g. 4 expired gives "4 " followed by the coupons
                // string.
                if (firstExpiredCoupon.equals(coupon.getId()) && coupon.isExpired()) {
                    expiredCouponsHeader.setVisibility(View.VISIBLE);
                    expiredCouponsNrTV.setText(String.valueOf(countExpiredCoupons) + " " + this.getContext().getString(R.string.coupons));
                    expiredCouponsNrTV.setTypeface(TypefaceCache.getRegularTypeface(this.getContext()));
                    expiredCouponsLabelTV.setTypeface(TypefaceCache.getBoldTypeface(this.getContext()));
                }
            }

            if (couponEntryCategoryTV != null) {
                couponEntryCategoryTV.setText(coupon.getCategory());
            }

            if (couponEntryTitleTV != null) {
                couponEntryTitleTV.setText(coupon.getProductName());
            }

            if (couponEntryValueTV != null) {
                couponEntryValueTV.setText(coupon.getDiscountShortDescription());
            }
            if (productImageIV != null) {
                // The tag lets the asynchronous load check that this row still shows the same
                // coupon.
                productImageIV.setTag(coupon.getId());
                // A cached bitmap is shown at once, and no network request is made.
                if (imageMap != null && imageMap.size() > 0  && imageMap.containsKey(coupon.getId())) {
                    productImageIV.setImageBitmap(imageMap.get(coupon.getId()));
                } else {
                    // Clears any image left from a recycled row while the download runs.
                    productImageIV.setImageDrawable(null);
                    // uri[0] is the thumbnail address, uri[1] the coupon id used as cache key
                    class Request extends AsyncTask<String, String, Bitmap> {
                        private String[] uri;
                        @Override
                        protected Bitmap doInBackground(String... uri) {
                            this.uri = uri;
                            // One client is created lazily and shared by all later requests from
                            // this adapter.
                            if (urlConnectionClient == null) {
                                urlConnectionClient = new HttpUrlConnectionClient(activity);
                            }
                            Bitmap image = urlConnectionClient.fetchBitmap(uri[0]);
                            return image;
                        }

                        @Override
                        protected void onPostExecute(Bitmap image) {
                            super.onPostExecute(image);
                            if (image != null) {
                                // onPostExecute already runs on the UI thread, so the posted
                                // runnable runs there too.
                                imageMap.put(uri[1], image);
                                activity.runOnUiThread(new Runnable() {

                                    public void run() {
                                        Bitmap bitmap = imageMap.get(Request.this.uri[1]);
                                        // Skips the update when the view has since been recycled
                                        // for a different coupon.
                                        if(bitmap != null && Request.this.uri[1].equals(productImageIV.getTag())) {
                                            productImageIV.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                                // Saving and then reloading the folder decodes every cached file
                                // again for each downloaded image.
                                bitmapCache.save(uri[1], image);
                                imageMap = bitmapCache.loadFromFolder();
                            }
                        }
                    }
                    // Argument order matters: index 0 is fetched, index 1 is the cache key.
                    new Request().execute(coupon.getThumbnail(), coupon.getId());

                }
            }
        }
        return v;
    }

    /**
     * Replacing the map does not refresh rows already shown; they use it on their next getView.
     */
    public void setCouponIdMap(HashMap<String, Integer> couponIdMap) {
        this.couponIdMap = couponIdMap;
    }
}
