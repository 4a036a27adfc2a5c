/*
 * Builds a CouponPackage from the wizard data and the given user on a background thread and posts
 * it with CouponApi. onPreExecute marks the host busy and shows progress. onPostExecute clears
 * both, calls onSubmitDone, then showRedeemResult with the failure flag. On success outside Italy
 * the coupon id is saved to CouponStorage. The user comes in separately, so it need not be the one
 * held in the wizard data.
 */
package de.veldalin.bosch.toolbox2.coupon.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import de.veldalin.bosch.toolbox2.coupon.communication.CouponApi;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.CouponPackage;
import de.veldalin.bosch.toolbox2.coupon.data.Dealer;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.datahandler.CouponStorage;
import de.veldalin.bosch.toolbox2.coupon.listener.RedeemListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CvBase64;
import de.veldalin.bosch.toolbox2.coupon.utils.CvBitmap;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;

/**
 * Sends the credit steps' coupon package off the main thread, keeps the host busy meanwhile and
 * hands it the result: a sent coupon counts as redeemed once more (not in Italy).
 */
public class CouponSubmitTask extends AsyncTask<Void, Void, Boolean> {

    private final Activity activity;
    private final RedeemListener listener;
    private final WizardData wizardData;
    /**
     * The profile sent with the package.
     */
    private final User user;

    public CouponSubmitTask(Activity activity, RedeemListener listener, WizardData wizardData, User user) {
        this.activity = activity;
        this.listener = listener;
        this.wizardData = wizardData;
        this.user = user;
    }

    @Override
    protected void onPreExecute() {
        listener.setBusy(true);
        listener.setProgressVisible(true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Coupon coupon = wizardData.getCoupon();
        Dealer dealer = wizardData.getDealer();
        CouponPackage cp = new CouponPackage(activity, coupon.getId());
        cp.setPurchaseDate(wizardData.getPurchaseDateString());
        cp.setCouponLocaleIdId(coupon.getLocaleId());
        cp.setUser(user);
        // The receipt image is optional; a URI that yields no bitmap leaves the image out, and the
        // package is still sent.
        if (wizardData.getImageUriString() != null) {
            Bitmap bitmap = CvBitmap.loadBitmapFromUri(activity, Uri.parse(wizardData.getImageUriString()));
            if (bitmap != null) {
                cp.setImageBase64String(CvBase64.encodeToString(CvBitmap.decodeBitmapToByteArray(bitmap)));
            }
        }
        // Dealer fields stay unset when no dealer was chosen.
        if (dealer != null) {
            cp.setDealerName(dealer.getDealerName());
            cp.setDealerStreet(dealer.getAddressStreet());
            cp.setDealerCity(dealer.getAddressCity());
        }
        // Runs on the worker thread; the Boolean returned here is what onPostExecute receives on
        // the main thread.
        return CouponApi.sendCouponWizardData(activity, cp);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Italy is left out of the redeemed count, while busy and progress below are cleared
        // whether or not the send worked.
        if (success && !LocaleHelper.isItaly(activity)) {
            new CouponStorage(activity).saveCouponId(wizardData.getCoupon().getId());
        }
        listener.setBusy(false);
        listener.setProgressVisible(false);
        // Order: busy and progress are cleared first, then onSubmitDone, then the result screen
        // with true meaning a send error.
        listener.onSubmitDone();
        listener.showRedeemResult(!success);
    }
}
