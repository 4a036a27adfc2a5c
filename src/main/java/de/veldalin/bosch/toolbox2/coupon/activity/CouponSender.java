/*
 * Sends the wizard's coupon claim to the server off the main thread, then moves the wizard on.
 * doInBackground gathers the coupon, dealer, image and purchase date from WizardData along with
 * the user, packs them into a CouponPackage and hands it to CouponApi. The boolean outcome reaches
 * onPostExecute, which stores the coupon id, marks success or a send error on the activity,
 * advances a step, disables going back and hides the loading view. The String arguments passed to
 * execute are not read.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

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
import de.veldalin.bosch.toolbox2.coupon.utils.CvBase64;
import de.veldalin.bosch.toolbox2.coupon.utils.CvBitmap;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;

class CouponSender extends AsyncTask<String, String, Boolean> {

    private CouponWizardActivity activity;
    private WizardData wizardData;
    private User user;

    /**
     * Constructor
     * @param activity
     * Wizard activity receiving the result
     * @param wizardData
     * Wizard data object
     * @param user
     * User (personal information) object
     */
    public CouponSender(CouponWizardActivity activity, WizardData wizardData, User user) {
        this.activity = activity;
        this.wizardData = wizardData;
        this.user = user;
    }

    @Override
    protected Boolean doInBackground(String... data) {
        // Stays false when any of coupon, dealer, image URI, purchase date or user is null. In
        // that case nothing is sent, and onPostExecute reports a send error.
        Boolean result = false;
        Coupon coupon = wizardData.getCoupon();
        Dealer dealer = wizardData.getDealer();
        String imageUriString = wizardData.getImageUriString();
        String purchaseDateString = wizardData.getPurchaseDateString();

        if (coupon != null && dealer != null && imageUriString != null && purchaseDateString != null && user != null) {

            // remap objects to common object
            CouponPackage cp = new CouponPackage(activity, coupon.getId());

            // add infos
            cp.setPurchaseDate(purchaseDateString);
            cp.setCouponLocaleIdId(coupon.getLocaleId());

            // add user (personal information)
            cp.setUser(user);

            // add image as base64
            Bitmap bitmap = CvBitmap.loadBitmapFromUri(activity, Uri.parse(imageUriString));
            // When the image at the URI cannot be loaded, the package is still sent, just without
            // image content.
            if (bitmap != null) {
                byte[] byteArray = CvBitmap.decodeBitmapToByteArray(bitmap);
                String base64ImgContent = CvBase64.encodeToString(byteArray);
                cp.setImageBase64String(base64ImgContent);
            }

            // add dealer
            cp.setDealerName(dealer.getDealerName());
            cp.setDealerStreet(dealer.getAddressStreet());
            cp.setDealerCity(dealer.getAddressCity());

            // send to server
            result = CouponApi.sendCouponWizardData(activity, cp);
        }

        return result;
    }

    @Override
    protected void onPostExecute(final Boolean successful) {

    	if (successful) {
            CouponStorage couponStorage = new CouponStorage(activity);
            Coupon coupon = wizardData.getCoupon();
            // If the send succeeded but the coupon is now null, none of the activity calls run.
            // The wizard then stays on its current step with the loading view still shown.
            if (coupon != null) {
                // The sent coupon id is saved in CouponStorage, except when LocaleHelper reports
                // an Italy locale.
                if (!LocaleHelper.isItaly(activity)) {
                	couponStorage.saveCouponId(coupon.getId());
                }
                activity.setSendError(false);
            	activity.goToNextStep();
            	activity.setBackDisabled(true);
            	activity.showLoadingView(false);
            } 
        } else {
        	// A failed send still advances the wizard, with the error flag set, and back
        	// navigation is disabled in both outcomes.
        	activity.setSendError(true);
        	activity.goToNextStep();
        	activity.setBackDisabled(true);
        	activity.showLoadingView(false);
        }
    }

}
