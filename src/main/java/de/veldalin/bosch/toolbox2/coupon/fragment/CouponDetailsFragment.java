/*
 * Shows one coupon by filling two HTML asset templates with its fields and loading them into two
 * WebViews. It then wires one button that opens the coupon's external link and another that starts
 * redemption. The coupon is read from the fragment arguments under a fixed key in onViewCreated,
 * and again in onReloadCoupon. Redemption first checks for a stored user and then the per-coupon
 * redeem count from CouponStorage; only if both pass does it hand a WizardData to the listener,
 * which the host must set. CouponStorage is created in onViewCreated, so the redeem check can only
 * run after the view exists.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.CouponDetails;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.datahandler.CouponStorage;
import de.veldalin.bosch.toolbox2.coupon.datahandler.UserDataHandler;
import de.veldalin.bosch.toolbox2.coupon.listener.CouponDetailCallback;
import de.veldalin.bosch.toolbox2.coupon.utils.CvDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing the details of a coupon.
 */
public class CouponDetailsFragment extends Fragment {

    /**
     * Set in onAttach to the host activity, which must be an AppCompatActivity, or the cast
     * throws ClassCastException. The host sets listener.
     */
    private AppCompatActivity context;
    /**
     * Public so a host may set it directly; when arguments exist, it is replaced by their
     * parcelable, which is null if the key is absent.
     */
    public Coupon coupon;
    /**
     * Receives onStartWizard and must be non-null when a coupon that passes the redeem check is
     * encashed.
     */
    public CouponDetailCallback listener;

    private View rootView;

    private CouponStorage couponStorage;

    /**
     * Creates a fragment with no arguments; a coupon must come from setArguments or the public
     * field before the views are filled.
     */
    public static CouponDetailsFragment newInstance() {
        CouponDetailsFragment fragment = new CouponDetailsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (AppCompatActivity) context;
    }

    /**
     * Sets the same field as the Context overload, so the AppCompatActivity cast rule applies
     * either way.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = (AppCompatActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The key must match the one the host uses when building the arguments bundle.
        if (getArguments() != null) {
            coupon = getArguments().getParcelable("de.veldalin.bosch.toolbox2.coupon.coupon");
        }

        rootView = view;

        // A null coupon leaves the views unfilled, but the storage below is still created.
        if (coupon != null) {
            fillDataToViews(coupon);
        }

        // checkCouponForRedeem dereferences couponStorage, so it must not run before this line.
        couponStorage = new CouponStorage(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Repeats the argument read and redraw from onViewCreated without recreating couponStorage.
     */
    public void onReloadCoupon() {
        if (getArguments() != null) {
            coupon = getArguments().getParcelable("de.veldalin.bosch.toolbox2.coupon.coupon");
        }

        if (coupon != null) {
            fillDataToViews(coupon);
        }
    }

    public void fillDataToViews(Coupon coupon) {

        StringBuilder htmlPartOne = new StringBuilder();
        StringBuilder htmlPartTwo = new StringBuilder();

        // getActivity must be non-null here, so this runs only while the fragment is attached.
        AssetManager assetManager = getActivity().getAssets();
        try {
            InputStream inputStreamPartOne = assetManager.open("bosch_template.html");
            BufferedReader readerPartOne = new BufferedReader(new InputStreamReader(inputStreamPartOne));
            String stringLinePartOne;
            // readLine drops line terminators, so the template lines are joined with no newline
            // between them.
            while ((stringLinePartOne = readerPartOne.readLine()) != null) {
                htmlPartOne.append(stringLinePartOne);
            }
            readerPartOne.close();

            InputStream inputStreamPartTwo = assetManager.open("bosch_template_bottom.html");
            BufferedReader readerPartTwo = new BufferedReader(new InputStreamReader(inputStreamPartTwo));
            String stringLinePartTwo;
            while ((stringLinePartTwo = readerPartTwo.readLine()) != null) {
                htmlPartTwo.append(stringLinePartTwo);
            }
            readerPartTwo.close();

        } catch (IOException e) {
            // After a read failure the builders keep whatever was read, possibly nothing, and the
            // placeholders below are replaced in that text.
            Log.e("CouponDetailsFragment", "Template not found!");
        }

        WebView webviewPartOne = (WebView) rootView.findViewById(R.id.coupon_detail_web_view_part_one);
        WebView webviewPartTwo = (WebView) rootView.findViewById(R.id.coupon_detail_web_view_part_two);

        String htmlStringPartOne = htmlPartOne.toString();
        String htmlStringPartTwo = htmlPartTwo.toString();

        // String.replace substitutes every occurrence literally, without HTML escaping, and throws
        // NullPointerException if a getter returns null.
        htmlStringPartOne = htmlStringPartOne.replace("%%HEADER%%", coupon.getHeader());
        htmlStringPartOne = htmlStringPartOne.replace("%%DESCRIPTION%%", coupon.getDiscountDescription());
        htmlStringPartOne = htmlStringPartOne.replace("%%IMAGE%%", coupon.getLargeImage());

        htmlStringPartTwo = htmlStringPartTwo.replace("%%CATEGORY%%", coupon.getCategory());
        htmlStringPartTwo = htmlStringPartTwo.replace("%%PRODUCT%%", coupon.getProductName());

        // The link is the only field checked for null; when it is null, the %%PRODUCT_LINK%%
        // placeholder stays in the page.
        if (coupon.getExternalLink() != null) {
            htmlStringPartTwo = htmlStringPartTwo.replace("%%PRODUCT_LINK%%", coupon.getExternalLink());
        }

        String detailRowTemplate = "<table><tr><td class=\"leftTd\">%1%</td><td class=\"rightTd\">%2%<td></tr></table><hr/>";

        List<CouponDetails> couponDetails = coupon.getCouponDetails();
        String detailsString = "";
        // Each detail becomes a one-row table followed by a horizontal rule, appended in list
        // order; an empty list gives an empty string, while a null list throws.
        for (CouponDetails couponDetail : couponDetails) {
            detailsString += detailRowTemplate
                    .replace("%1%", couponDetail.getKey())
                    .replace("%2%", couponDetail.getValue());
        }

        htmlStringPartTwo = htmlStringPartTwo.replace("%%DETAILS%%", detailsString);

        String contentEncodedPartOne;
        try {
            // URLEncoder turns spaces into "+" and a literal "+" into "%2B", so replacing "+"
            // restores only the spaces: "a b+c" becomes "a+b%2Bc" and then "a b%2Bc",
            // percent-encoded data that loadData decodes.
            contentEncodedPartOne = URLEncoder.encode(htmlStringPartOne, "UTF-8").replaceAll("\\+", " ");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this fallback to the raw HTML is not expected to
            // run.
            contentEncodedPartOne = htmlStringPartOne;
        }

        String contentEncodedPartTwo;
        try {
            contentEncodedPartTwo = URLEncoder.encode(htmlStringPartTwo, "UTF-8").replaceAll("\\+", " ");
        } catch (UnsupportedEncodingException e) {
            contentEncodedPartTwo = htmlStringPartTwo;
        }

        webviewPartOne.loadData(contentEncodedPartOne, "text/html", "UTF-8");
        webviewPartTwo.loadData(contentEncodedPartTwo, "text/html", "UTF-8");

        // Button external product link
        Button btnProductExternal = (Button) rootView.findViewById(R.id.btn_product_details_external);
        btnProductExternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = coupon.getExternalLink();
                if (url != null) {
                    if (!url.startsWith("https://") && !url.startsWith("http://")) {
                        url = "http://" + url;
                    }
                    Intent intentOpenUrl = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // startActivity throws ActivityNotFoundException if no installed app can
                    // handle the URL.
                    startActivity(intentOpenUrl);
                }
            }
        });

        // Button encash
        Button btnProductEncash = (Button) rootView.findViewById(R.id.btn_product_encash);
        btnProductEncash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWizardActivity();
            }
        });
    }

    public void startWizardActivity() {
        // A failed check has already shown its dialog, so nothing else happens here.
        if (checkCouponForRedeem()) {
            WizardData wd = new WizardData(coupon);
            listener.onStartWizard(wd);
        }
    }

    /**
     * Returns false and shows one dialog for the first rule that fails: no stored user, or the
     * coupon already used up.
     */
    public boolean checkCouponForRedeem() {
        boolean canBeRedeemed = true;

        User user = UserDataHandler.loadUserData(context);

        if (user == null) {
            canBeRedeemed = false;
            CvDialog.showAlertDialog(
                    context,
                    getString(R.string.coupon_details_not_registered_title),
                    getString(R.string.coupon_details_not_registered_description));
        } else {
            HashMap<String, Integer> couponIdMap = couponStorage.loadCouponHashMap();

            boolean isAlreadyRedeemed = false;

            // An id missing from the map means never redeemed, so the coupon is allowed. A max of
            // 0 blocks after any recorded use; otherwise the stored count must stay below the max,
            // so with max 3 a count of 2 passes and a count of 3 is blocked.
            if (couponIdMap.containsKey(coupon.getId())) {
                if (coupon.getMaxRedeemCount() == 0) {
                    isAlreadyRedeemed = true;
                } else if (coupon.getMaxRedeemCount() <= couponIdMap.get(coupon.getId())) {
                    isAlreadyRedeemed = true;
                }
            }

            if (isAlreadyRedeemed) {
                canBeRedeemed = false;
                CvDialog.showAlertDialog(
                        context,
                        getString(R.string.coupon_details_coupon_already_used));
            }
        }

        return canBeRedeemed;
    }

    public Coupon getCoupon() {
        return coupon;
    }
}
