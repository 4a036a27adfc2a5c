/*
 * Runs the coupon redemption flow in Robolectric against a local CouponServer holding two German
 * coupons, c1 and c2, each redeemable twice. Helpers fetch offered coupons, build a registered
 * user, and answer a gallery request with a freshly written PNG. Other helpers find the list of a
 * coupon tab and poll with waitFor, because list, send and dealer results only appear after the
 * main looper has run. Tests follow a coupon from the list or tablet pane to its details, through
 * the wizard or the credit steps to the server, and then to the done or error screens. Redeem
 * counts persist in CouponStorage and the user in UserDataHandler, so several tests set or delete
 * them first.
 */
package de.veldalin.bosch.toolbox2.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponDealerListActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponDetailActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponListActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponMainTabletActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponMyDataActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponWizardActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CreditStepsActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.RedeemDoneActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.RedeemDoneTabletActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.RedeemErrorActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.RedeemErrorTabletActivity;
import de.veldalin.bosch.toolbox2.coupon.communication.CouponApi;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.Dealer;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.datahandler.CouponStorage;
import de.veldalin.bosch.toolbox2.coupon.datahandler.UserDataHandler;
import de.veldalin.bosch.toolbox2.coupon.fragment.CouponTabFragment;
import de.veldalin.bosch.toolbox2.coupon.utils.CvDateFormatter;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import servers.CouponServer;

/** The newer coupon screens: list, details, redeem wizard, credit steps, results, dealers, my data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponRedeemTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Rebuilt before each test and stopped after it. Its redeemed list records accepted packages,
     * and its dealers list feeds the dealer search.
     */
    private CouponServer server;

    @Before
    public void startServer() throws Exception {
        LocaleDelegate.setPreferenceLocale(context, Locale.GERMANY);
        // The locale is set first; both coupons are served under de_DE.
        server = new CouponServer(context.getString(R.string.base_coupon_url), Map.of("de_DE", List.of(coupon("c1"), coupon("c2"))));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the JSON fields of one coupon. The id also yields localeId, header and product name,
     * so "c1" gives "c1-de" and "10 EUR back c1". A maxRedeemCount of 2 lets a coupon be redeemed
     * twice.
     */
    private static Map<String, Object> coupon(String id) {
        Map<String, Object> coupon = new HashMap<>();
        coupon.put("id", id);
        coupon.put("localeId", id + "-de");
        coupon.put("header", "10 EUR back " + id);
        coupon.put("discount_description", "on a drill");
        coupon.put("discount_short_description", "10 EUR");
        coupon.put("valid_from", "2020-01-01");
        coupon.put("valid_to", "2099-12-31");
        coupon.put("category", "Drills");
        coupon.put("product_name", "Drill " + id);
        coupon.put("large_image", "");
        coupon.put("maxRedeemCount", 2);
        return coupon;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 rounds of 25 ms, about five seconds. Each round idles the main looper
        // so callbacks posted to it run. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Asks the server on every call and returns null when the id is not offered for the current
     * locale.
     */
    private Coupon offered(String id) {
        for (Coupon coupon : CouponApi.fetchCouponList(context)) {
            if (coupon.getId().equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * Provides the fields the redeem flows need; the credit steps send firstName on to the server.
     */
    private static User user() {
        User user = new User();
        user.setFirstName("Ada");
        user.setLastName("Lovelace");
        user.setEmail("ada@example.org");
        user.setDipositor("Ada Lovelace");
        user.setBankCode("DE02120300000000202051");
        return user;
    }

    /** Picks a receipt image from the gallery the screen asked for. */
    private void pickReceipt(Activity screen, int button) throws Exception {
        // A 30 by 40 pixel PNG is written to the cache dir, and its file Uri becomes the gallery
        // result.
        File receipt = new File(context.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(receipt)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(button).performClick();
        // Starting the request for a result also queues it as a plain started activity. Taking it
        // off here keeps later getNextStartedActivity checks on screens the flow itself opens.
        shadowOf(screen).getNextStartedActivity();
        // The screen's own request intent is answered with RESULT_OK and the receipt Uri as data.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(receipt)));
    }

    /**
     * Returns the list only once the tab fragment with the matching "tab" argument has a view.
     * Before that it returns null, which callers poll past.
     */
    private static ListView tabList(FragmentActivity screen, int tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponTabFragment && fragment.getArguments().getInt("tab") == tab && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.coupons_list);
            }
        }
        return null;
    }

    @Test
    public void listShowsTheServersCouponsAndOpensOneNotRedeemedUp() throws Exception {
        // c2 is counted as redeemed once before the list opens, so it also appears in the redeemed
        // tab.
        new CouponStorage(context).saveCouponId("c2");
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        // Tab 0 lists both coupons, including c2.
        waitFor(() -> tabList(list, 0) != null && tabList(list, 0).getAdapter().getCount() == 2);
        ListView all = tabList(list, 0);
        // Row 0 is c1, and its detail is opened with the coupon as a parcelable extra.
        all.performItemClick(all.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", ((Coupon) detail.getParcelableExtra("de.veldalin.bosch.toolbox2.coupon.coupon")).getId());

        // the redeemed tab holds only c2; a coupon redeemed as often as allowed does not open
        list.viewPager.setCurrentItem(1);
        // Switching the pager builds the second tab's fragment, whose list is then polled for.
        waitFor(() -> tabList(list, 1) != null && tabList(list, 1).getAdapter().getCount() == 1);
        assertEquals("c2", ((Coupon) tabList(list, 1).getAdapter().getItem(0)).getId());
        // A second save brings c2 to 2, equal to its maxRedeemCount, so openCoupon starts nothing
        // and only shows a toast.
        new CouponStorage(context).saveCouponId("c2");
        list.openCoupon(offered("c2"));
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(list.getString(R.string.coupon_already_redeemed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabletListOpensTheCouponDetailAndTheWizardBesideTheTabs() throws Exception {
        CouponMainTabletActivity tablet = Robolectric.buildActivity(CouponMainTabletActivity.class).setup().get();
        waitFor(() -> tabList(tablet, 0) != null && tabList(tablet, 0).getAdapter().getCount() == 2);
        ListView all = tabList(tablet, 0);
        // Row 1 opens c2 in a detail fragment beside the tabs, tracked by currentTag.
        all.performItemClick(all.getChildAt(1), 1, 1);
        assertEquals("COUPON_DETAIL_FRAGMENT_TAG", tablet.currentTag);

        // With a saved user the redeem button opens the wizard fragment; the phone test shows that
        // without a user it opens a dialog.
        UserDataHandler.saveUserData(context, user());
        tablet.findViewById(R.id.btn_product_encash).performClick();
        assertEquals("COUPON_WIZARD_FRAGMENT_TAG", tablet.currentTag);
        assertTrue(tablet.getSupportFragmentManager().findFragmentByTag("COUPON_WIZARD_FRAGMENT_TAG").isVisible());
    }

    @Test
    public void tabletKeepsTheCouponDetailItWasOpenedWithWhenRotated() throws Exception {
        // EXTRA_COUPON makes the tablet open that coupon's detail on start.
        Intent intent = new Intent(context, CouponMainTabletActivity.class).putExtra("EXTRA_COUPON", offered("c1"));
        ActivityController<CouponMainTabletActivity> tablet = Robolectric.buildActivity(CouponMainTabletActivity.class, intent).setup();
        assertEquals("COUPON_DETAIL_FRAGMENT_TAG", tablet.get().currentTag);
        // Recreating acts as a rotation, and the detail fragment must come back visible.
        tablet.recreate();
        assertTrue(tablet.get().getSupportFragmentManager().findFragmentByTag("COUPON_DETAIL_FRAGMENT_TAG").isVisible());
    }

    @Test
    public void detailsStartTheRedeemWizardOnlyForARegisteredUser() {
        // With no stored user, the redeem button must not start the wizard.
        UserDataHandler.deleteUserData(context);
        Intent intent = new Intent(context, CouponDetailActivity.class).putExtra("de.veldalin.bosch.toolbox2.coupon.coupon", offered("c1"));
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        // The coupon header is rendered into the first web view as HTML data.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.coupon_detail_web_view_part_one)).getLastLoadData().data.contains("10 EUR back c1"));

        detail.findViewById(R.id.btn_product_encash).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // A dialog is shown in place of the wizard.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        UserDataHandler.saveUserData(context, user());
        detail.findViewById(R.id.btn_product_encash).performClick();
        Intent wizard = shadowOf(detail).getNextStartedActivity();
        assertEquals(CouponWizardActivity.class.getName(), wizard.getComponent().getClassName());
        // The wizard receives a WizardData wrapping the same coupon.
        assertEquals("c1", ((WizardData) wizard.getParcelableExtra("de.veldalin.bosch.toolbox2.coupon.wizarddata")).getCoupon().getId());
    }

    @Test
    public void wizardTakesDateTermsAndReceiptThenSendsThePackage() throws Exception {
        UserDataHandler.saveUserData(context, user());
        Intent intent = new Intent(context, CouponDetailActivity.class).putExtra("de.veldalin.bosch.toolbox2.coupon.coupon", offered("c1"));
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        // Each wizard step runs in its own activity, built from the intent the previous activity
        // started.
        detail.findViewById(R.id.btn_product_encash).performClick();

        // step 1: purchase date and terms
        ActivityController<CouponWizardActivity> step1 = Robolectric.buildActivity(CouponWizardActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        ((EditText) step1.get().findViewById(R.id.edit_text_purchase_date)).setText("01.12.2026");
        ((SwitchCompat) step1.get().findViewById(R.id.coupon_wizard_agb_switch)).setChecked(true);
        // Step 1 starts the next wizard activity and finishes itself once a date is typed and the
        // terms switch is on.
        step1.get().wizardFragment.goToNextStep();
        assertTrue(step1.get().isFinishing());
        step1.pause();

        // step 2: receipt from the gallery, then send
        ActivityController<CouponWizardActivity> step2 = Robolectric.buildActivity(CouponWizardActivity.class, shadowOf(step1.get()).getNextStartedActivity()).setup();
        // The new activity opens at step 2.
        assertEquals(2, step2.get().wizardFragment.getCurrentStep());
        pickReceipt(step2.get(), R.id.btn_choose_photo);
        // Sending completes later, so the test waits for the activity to finish.
        step2.get().wizardFragment.sendOrFinishWizard();
        waitFor(() -> step2.get().isFinishing());
        step2.pause();

        // The day.month.year text typed in step 1 reaches the server as year-month-day.
        assertEquals("2026-12-01", server.redeemed.get(0).get("date").getAsString());
        // A successful send records one redemption of c1.
        assertEquals(1, (int) new CouponStorage(context).loadCouponHashMap().get("c1"));
        // step 3: the result
        CouponWizardActivity step3 = Robolectric.buildActivity(CouponWizardActivity.class, shadowOf(step2.get()).getNextStartedActivity()).setup().get();
        // The result activity shows the success view.
        assertEquals(View.VISIBLE, step3.findViewById(R.id.coupon_wizard_finish_ok).getVisibility());
    }

    @Test
    public void wizardStillGoesBackAfterRotation() {
        UserDataHandler.saveUserData(context, user());
        Intent intent = new Intent(context, CouponDetailActivity.class).putExtra("de.veldalin.bosch.toolbox2.coupon.coupon", offered("c1"));
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.btn_product_encash).performClick();
        ActivityController<CouponWizardActivity> wizard = Robolectric.buildActivity(CouponWizardActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // After a recreate, back on the first step must still finish the activity.
        wizard.recreate();
        wizard.get().onBackPressed();
        assertTrue(wizard.get().isFinishing());
    }

    private CreditStepsActivity creditStepsUpToConfirmation(String couponId) throws Exception {
        Coupon coupon = offered(couponId);
        // A coupon the server does not offer is built by hand from its id, so the flow can reach a
        // send that the server refuses.
        if (coupon == null) {
            coupon = new Coupon();
            coupon.id = couponId;
        }
        Intent intent = new Intent(context, CreditStepsActivity.class).putExtra("ARG_COUPON", new WizardData(coupon));
        CreditStepsActivity steps = Robolectric.buildActivity(CreditStepsActivity.class, intent).setup().get();
        // The date field opens a DatePickerDialog; confirming it keeps the preset date, which the
        // send test expects to be today.
        steps.findViewById(R.id.credit_slip_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).onClick(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        pickReceipt(steps, R.id.credit_slip_choose_photo);
        // With a date and a receipt set, next moves to the profile fragment, and the profile's
        // next moves on to data confirmation.
        steps.findViewById(R.id.credit_slip_next).performClick();
        assertEquals("CREDIT_PROFILE_FRAGMENT_TAG", steps.currentTag);
        steps.findViewById(R.id.credit_profile_next).performClick();
        assertEquals("DATA_CONFIRMATION_FRAGMENT_TAG", steps.currentTag);
        return steps;
    }

    @Test
    public void creditStepsSendThePackageAndShowRedeemDone() throws Exception {
        UserDataHandler.saveUserData(context, user());
        CreditStepsActivity steps = creditStepsUpToConfirmation("c1");
        steps.findViewById(R.id.data_confirmation_send).performClick();
        // Sending before the terms box is ticked only shows a toast asking to accept them.
        assertEquals(steps.getString(R.string.coupon_agb_accept), ShadowToast.getTextOfLatestToast());
        steps.findViewById(R.id.data_confirmation_terms).performClick();
        steps.findViewById(R.id.data_confirmation_send).performClick();
        // The send result arrives later as a started activity. peek waits for it without taking it
        // off the queue.
        waitFor(() -> shadowOf(steps).peekNextStartedActivity() != null);

        // The date picked at its preset goes out in CvDateFormatter's English format.
        String today = CvDateFormatter.writeEnglishDateFormat(Calendar.getInstance().getTime());
        assertEquals(today, server.redeemed.get(0).get("date").getAsString());
        // The user is sent as a nested JSON object.
        assertEquals("Ada", server.redeemed.get(0).getAsJsonObject("user").get("firstName").getAsString());
        Intent done = shadowOf(steps).getNextStartedActivity();
        // The same done intent drives both the phone and tablet done screens, and each done button
        // leads back into its own coupon screen.
        RedeemDoneActivity doneScreen = Robolectric.buildActivity(RedeemDoneActivity.class, done).setup().get();
        assertEquals(doneScreen.getString(2131886717), ((TextView) doneScreen.findViewById(R.id.redeemDoneText)).getText().toString());
        doneScreen.doneButton.performClick();
        assertEquals(CouponDetailActivity.class.getName(), shadowOf(doneScreen).getNextStartedActivity().getComponent().getClassName());
        RedeemDoneTabletActivity doneTablet = Robolectric.buildActivity(RedeemDoneTabletActivity.class, done).setup().get();
        doneTablet.doneButton.performClick();
        assertEquals(CouponMainTabletActivity.class.getName(), shadowOf(doneTablet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedPackageShowsRedeemErrorLeadingToTheList() throws Exception {
        UserDataHandler.saveUserData(context, user());
        // The server refuses the hand-built coupon and records nothing, and the steps open the
        // error screen.
        CreditStepsActivity steps = creditStepsUpToConfirmation("not-offered");
        steps.findViewById(R.id.data_confirmation_terms).performClick();
        steps.findViewById(R.id.data_confirmation_send).performClick();
        waitFor(() -> shadowOf(steps).peekNextStartedActivity() != null);

        assertTrue(server.redeemed.isEmpty());
        Intent error = shadowOf(steps).getNextStartedActivity();
        assertEquals(RedeemErrorActivity.class.getName(), error.getComponent().getClassName());
        RedeemErrorActivity errorScreen = Robolectric.buildActivity(RedeemErrorActivity.class, error).setup().get();
        // The list button leads to the phone list or to the tablet main screen, while close only
        // finishes.
        errorScreen.listButton.performClick();
        assertEquals(CouponListActivity.class.getName(), shadowOf(errorScreen).getNextStartedActivity().getComponent().getClassName());
        RedeemErrorTabletActivity errorTablet = Robolectric.buildActivity(RedeemErrorTabletActivity.class, error).setup().get();
        errorTablet.listButton.performClick();
        assertEquals(CouponMainTabletActivity.class.getName(), shadowOf(errorTablet).getNextStartedActivity().getComponent().getClassName());
        errorTablet.closeButton.performClick();
        assertTrue(errorTablet.isFinishing());
    }

    @Test
    public void dealerListShowsTheDealersFoundOrTheDefaultDealer() throws Exception {
        Map<String, Object> dealer = new HashMap<>();
        dealer.put("dealer_name", "Tools Meier");
        dealer.put("address_city", "Stuttgart");
        // One dealer is served, to be matched by the dealer search.
        server.dealers.add(dealer);
        // Each search yields exactly one row. The first search returns the served dealer; the
        // second shows the default dealer named by a string resource.
        for (String search : new String[] {"meier", "nobody"}) {
            Intent intent = new Intent(context, CouponDealerListActivity.class).putExtra(CouponDealerListActivity.KEY_VELDALIN_BOSCH_DEALER_SEARCH_VALUE, search);
            CouponDealerListActivity dealers = Robolectric.buildActivity(CouponDealerListActivity.class, intent).setup().get();
            ListView list = dealers.findViewById(android.R.id.list);
            waitFor(() -> list.getAdapter().getCount() == 1);
            String name = ((Dealer) list.getAdapter().getItem(0)).getDealerName();
            assertEquals("meier".equals(search) ? "Tools Meier" : dealers.getString(R.string.coupon_dealer_default_name), name);
        }
    }

    @Test
    public void myDataSavesTheUserOnlyWithValidBankDataAndTerms() {
        // Starts with no saved user, so loading returns null until a save succeeds.
        UserDataHandler.deleteUserData(context);
        CouponMyDataActivity myData = Robolectric.buildActivity(CouponMyDataActivity.class).setup().get();
        ((EditText) myData.findViewById(R.id.coupon_my_data_row_first_name_edit)).setText("Ada");
        ((EditText) myData.findViewById(R.id.coupon_my_data_row_last_name_edit)).setText("Lovelace");
        ((EditText) myData.findViewById(R.id.coupon_my_data_row_email_edit)).setText("ada@example.org");
        ((EditText) myData.findViewById(R.id.coupon_my_data_row_dipositor_edit)).setText("Ada Lovelace");
        ((EditText) myData.findViewById(R.id.coupon_my_data_row_bank_code_edit)).setText("DE02120300000000202051");
        ((EditText) myData.findViewById(R.id.coupon_my_data_row_account_no_edit)).setText("BYLADEM1001");
        // All fields are filled, but without the terms checkbox nothing is stored.
        myData.findViewById(R.id.fabRegisterSave).performClick();
        assertNull(UserDataHandler.loadUserData(context));

        ((CheckBox) myData.findViewById(R.id.coupon_my_data_agb_checkbox)).setChecked(true);
        // Once the terms checkbox is ticked, the same save stores the user.
        myData.findViewById(R.id.fabRegisterSave).performClick();
        assertEquals("DE02120300000000202051", UserDataHandler.loadUserData(context).getBankCode());
    }

    @Test
    public void savedProfilePageKeepsOrDeletesTheSavedData() {
        UserDataHandler.saveUserData(context, user());
        // The data is saved and remembered for de_DE, so the profile page opens with the remember
        // box ticked.
        context.getSharedPreferences("PREFERENCES_COUPON_PROFILE", Context.MODE_PRIVATE).edit().putBoolean("REMEMBER.de_DE", true).commit();
        Intent intent = new Intent(context, CouponDetailActivity.class).putExtra("de.veldalin.bosch.toolbox2.coupon.coupon", offered("c1"));
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        // The menu item is passed straight to the handler, which shows the profile page as a
        // fragment.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_show_saved_profile_data));
        assertEquals("PROFILE_DATA_OPTION_FRAGMENT_TAG", detail.currentTag);
        CheckBox remember = detail.findViewById(R.id.profile_data_remember);
        assertTrue(remember.isChecked());

        // back first undoes an unconfirmed change; confirm without the option deletes the data
        remember.setChecked(false);
        detail.backButton.performClick();
        assertTrue(remember.isChecked());
        remember.setChecked(false);
        // After the stored user is deleted, exactly one tag remains on tagStack.
        detail.confirmButton.performClick();
        assertNull(UserDataHandler.loadUserData(context));
        assertEquals(1, detail.tagStack.size());
    }
}
