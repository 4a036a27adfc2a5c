/*
 * Shared base for the service screens. onCreate reads the locale settings, hides each redirect row
 * whose feature is disabled, and fills the contact layout with inflated phone and e-mail rows
 * whose view tag carries the number or address. The click handlers later read that tag back, so
 * onCreate must run before any row is clicked. onCallHotLineClicked and onSendEmailClicked open
 * the dialer or a mail app and record a tracking event only when an app can handle the intent. The
 * four redirect handlers are empty here and are filled in by subclasses.
 */
package de.veldalin.bosch.toolbox2.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import config.LocaleChecks;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceMain extends BoschDefaultActivity {

    /**
     * Builds a two-entry data layer from the category and the fixed landing-screen name. It sends
     * the event only when the category is non-empty and the consent status is not "not consented";
     * otherwise the event is dropped without notice.
     */
    public static void trackServiceEvent(final String category) {
        Map<String, String> dataLayer = new HashMap<>();
        dataLayer.put("category", category);
        dataLayer.put("screenName", "/service_landingScreen");

        if (!TextUtils.isEmpty(category) && !TealiumHelper.isUserConsentStatusNotConsented()) {
            TealiumHelper.trackEvent(category, dataLayer);
        }
    }

    /**
     * Created in onCreate and null until then. It supplies the country code, the country
     * configuration that is loaded on demand, and the feature flags.
     */
    public LocaleChecks settings;
    public LinearLayout contactLayout;
    public RelativeLayout repairRedirect;
    public RelativeLayout configurationRedirect;
    public RelativeLayout localizationRedirect;
    public RelativeLayout serviceCenterRedirect;
    /**
     * Sits above the redirect rows and is hidden in onCreate when all four redirects are disabled.
     */
    public View aboveDivider;
    public View repairDivider;
    public View sparePartsDivider;
    public View dealerDivider;
    public View serviceCenterDivider;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view lookups because the feature checks and the contact loading below
        // read it.
        settings = new LocaleChecks(getApplicationContext());

        contactLayout = findViewById(R.id.layout_contact_locations);
        repairRedirect = findViewById(R.id.service_repair_redirect);
        configurationRedirect = findViewById(R.id.service_configuration_redirect);
        localizationRedirect = findViewById(R.id.service_localization_redirect);
        serviceCenterRedirect = findViewById(R.id.service_center_redirect);

        aboveDivider = findViewById(R.id.service_above_divider);
        repairDivider = findViewById(R.id.service_repair_divider);
        sparePartsDivider = findViewById(R.id.service_spare_parts_divider);
        dealerDivider = findViewById(R.id.service_dealer_divider);
        serviceCenterDivider = findViewById(R.id.service_center_divider);

        // Counts the enabled redirect rows; each disabled feature hides its row together with its
        // divider. Example: with only dealer_locator enabled, three rows are hidden and the count
        // ends at 1, so the top divider stays.
        int howManyRedirects = 0;
        if (!settings.isFeatureEnabled("repair_service")) {
            repairRedirect.setVisibility(View.GONE);
            repairDivider.setVisibility(View.GONE);
        } else {
            howManyRedirects++;
        }
        if (!settings.isFeatureEnabled("spare_parts")) {
            configurationRedirect.setVisibility(View.GONE);
            sparePartsDivider.setVisibility(View.GONE);
        } else {
            howManyRedirects++;
        }
        if (!settings.isFeatureEnabled("dealer_locator")) {
            localizationRedirect.setVisibility(View.GONE);
            dealerDivider.setVisibility(View.GONE);
        } else {
            howManyRedirects++;
        }
        if (!settings.isFeatureEnabled("service_center")) {
            serviceCenterRedirect.setVisibility(View.GONE);
            serviceCenterDivider.setVisibility(View.GONE);
        } else {
            howManyRedirects++;
        }
        // With no enabled redirect there is nothing for the top divider to separate, so it is
        // hidden as well.
        if (howManyRedirects == 0) {
            aboveDivider.setVisibility(View.GONE);
        }
        boolean callService;
        try {
            String phoneNumber;
            String email;
            String contactName;
            // the country configuration is loaded on first use
            if (settings.config == null) {
                // The has() check below dereferences config, so the configuration for the current
                // country code is loaded first if it is still null.
                settings.loadConfig(settings.countryCode);
            }
            if (settings.config.has("locations")) {
                JSONArray contacts = null;
                try {
                    if (settings.config == null) {
                        settings.loadConfig(settings.countryCode);
                    }
                    if (settings.config.has("locations")) {
                        contacts = settings.config.getJSONArray("locations");
                    }
                } catch (Exception e) {
                    // nothing needs to be addressed here
                }
                JSONObject contactData;
                // Each location can add a phone row, an e-mail row, both or neither. A location
                // without a name uses an empty string, so its label ends in the bare prefix and a
                // space.
                for (int index = 0; index < contacts.length(); index++) {
                    contactData = contacts.getJSONObject(index);
                    if (contactData != null) {
                        contactName = contactData.has("name") ? contactData.getString("name") : "";
                        if (contactData.has("phone_number")) {
                            final View serviceCall = getLayoutInflater().inflate(R.layout.partial_service_phone_contact, contactLayout, false);
                            final TextView phoneText = serviceCall.findViewById(R.id.text_phone_call);
                            // The raw phone value becomes the row's tag, and onCallHotLineClicked
                            // reads it back as a String.
                            serviceCall.setTag(contactData.get("phone_number"));
                            // Checks whether any app resolves a dial intent. Without one, the row
                            // shows the name and the number itself; with one, it shows the
                            // localized call label followed by the name.
                            callService = new Intent(Intent.ACTION_DIAL).resolveActivity(getPackageManager()) != null;

                            if (!callService) {
                                phoneText.setText(contactName + " " + contactData.get("phone_number"));
                            } else {
                                phoneText.setText(getString(R.string.service_call) + " " + contactName);
                            }

                            contactLayout.addView(serviceCall);
                        }

                        if (contactData.has("e_mail")) {
                            final View serviceEmail = getLayoutInflater().inflate(R.layout.partial_service_email_contact, contactLayout, false);
                            final TextView emailText = serviceEmail.findViewById(R.id.text_email);
                            // This tag is the address that onSendEmailClicked puts into the mailto
                            // URI.
                            serviceEmail.setTag(contactData.get("e_mail"));
                            emailText.setText(getString(R.string.service_email) + " " + contactName);

                            contactLayout.addView(serviceEmail);
                        }
                    }
                }
            } else {
                // fallback to the top-level contact data
                phoneNumber = settings.getValue("phone_number");
                // A null top-level value skips that row, so a country can show a phone row, an
                // e-mail row, both or none.
                if (phoneNumber != null) {
                    final View serviceCall = getLayoutInflater().inflate(R.layout.partial_service_phone_contact, contactLayout, false);
                    serviceCall.setTag(settings.getValue("phone_number"));
                    callService = new Intent(Intent.ACTION_DIAL).resolveActivity(getPackageManager()) != null;

                    // The number is written into the row only when no dialer exists; otherwise the
                    // inflated layout keeps its own text.
                    if (!callService) {
                        final TextView phoneNumberText = serviceCall.findViewById(R.id.text_phone_call);
                        phoneNumberText.setText(settings.getValue("phone_number"));
                    }

                    contactLayout.addView(serviceCall);
                }
                email = settings.getValue("e_mail");
                if (email != null) {
                    final View serviceEmail = getLayoutInflater().inflate(R.layout.partial_service_email_contact, contactLayout, false);
                    serviceEmail.setTag(settings.getValue("e_mail"));

                    contactLayout.addView(serviceEmail);
                }
            }
        } catch (final JSONException e) {
            // A malformed configuration is only logged; rows added before the failure stay in the
            // layout.
            Timber.e("Error parsing contact locations %s", e.getMessage());
        }
    }

    public void onCallHotLineClicked(final View v) {
        // Reads the tag set in onCreate; an empty or null tag turns the click into a no-op.
        final String phoneNumber = (String) v.getTag();
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Uri.fromParts places the number as the scheme-specific part of a tel: URI and
            // encodes it.
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));

            // The dialer starts and the Call event is tracked only when an activity resolves, so a
            // device without a dialer shows and records nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                trackServiceEvent("Call");
            }
        }
    }

    /**
     * No-op default; the subclasses override it to open their own detail screen.
     */
    public void onRepairServiceClicked(final View v) {
    }

    public void onSparePartsClicked(final View v) {
    }

    public void onDealerLocationClicked(final View v) {
    }

    public void onServiceCenterRedirect(final View v) {
    }

    public void onSendEmailClicked(final View v) {
        final String email = (String) v.getTag();
        if (!TextUtils.isEmpty(email)) {
            // ACTION_SENDTO with a mailto: URI limits the handling apps to e-mail clients.
            final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));

            // As with calls, a missing mail app means no activity starts and no Email event is
            // recorded.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                trackServiceEvent("Email");
            }
        }
    }
}
