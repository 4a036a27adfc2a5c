/*
 * Background task that turns the finished coupon wizard into a CouponPackage, posts it through
 * CouponApi and then advances the wizard. doInBackground runs off the main thread and reads the
 * WizardData and User passed to the constructor. onPostExecute runs on the main thread with that
 * result, stores the coupon id and drives the listener. The activity serves as the context for
 * building the package, loading the image and storing the id.
 */
package de.veldalin.bosch.toolbox2.coupon.communication;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.CouponPackage;
import de.veldalin.bosch.toolbox2.coupon.data.Dealer;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.datahandler.CouponStorage;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponWizardListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CvBase64;
import de.veldalin.bosch.toolbox2.coupon.utils.CvBitmap;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;

public class CouponSender extends AsyncTask<String, String, Boolean> {

	private CouponWizardListener listener;
	private WizardData wizardData;
	private AppCompatActivity activity;
	private User user;

	public CouponSender(AppCompatActivity activity, CouponWizardListener listener, WizardData wizardData, User user) {
		super();
		this.activity = activity;
		this.listener = listener;
		this.wizardData = wizardData;
		this.user = user;
	}

	@Override
	protected Boolean doInBackground(String... data) {
		Coupon coupon = wizardData.getCoupon();
		Dealer dealer = wizardData.getDealer();
		String imageUriString = wizardData.getImageUriString();
		String purchaseDateString = wizardData.getPurchaseDateString();

		Boolean result = false;
		// All five inputs must be present; otherwise nothing is sent and the task reports failure.
		if (coupon != null && dealer != null && imageUriString != null && purchaseDateString != null && user != null) {
			CouponPackage cp = new CouponPackage(activity, coupon.getId());
			cp.setPurchaseDate(purchaseDateString);
			cp.setCouponLocaleIdId(coupon.getLocaleId());
			cp.setUser(user);

			// When the image can't be loaded, the package is still sent, just without image data.
			Bitmap bitmap = CvBitmap.loadBitmapFromUri(activity, Uri.parse(imageUriString));
			if (bitmap != null) {
				byte[] byteArray = CvBitmap.decodeBitmapToByteArray(bitmap);
				String base64ImgContent = CvBase64.encodeToString(byteArray);
				cp.setImageBase64String(base64ImgContent);
			}

			cp.setDealerName(dealer.getDealerName());
			cp.setDealerStreet(dealer.getAddressStreet());
			cp.setDealerCity(dealer.getAddressCity());

			result = CouponApi.sendCouponWizardData(activity, cp);
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			CouponStorage couponStorage = new CouponStorage(activity);
			Coupon coupon = wizardData.getCoupon();
			if (coupon != null) {
				// Outside the Italy locale, the id of the sent coupon is saved in CouponStorage;
				// in Italy it isn't stored.
				if (!LocaleHelper.isItaly(activity)) {
					couponStorage.saveCouponId(coupon.getId());
				}
				listener.setSendError(false);
				listener.goToNextStep();
				listener.setBackDisabled(true);
				listener.showLoadingView(false);
			}
		} else {
			// A failed send still moves the wizard to the next step, with the error flag set and
			// back navigation disabled.
			listener.setSendError(true);
			listener.goToNextStep();
			listener.setBackDisabled(true);
			listener.showLoadingView(false);
		}
	}
}
