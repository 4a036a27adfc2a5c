/*
 * Handles clicks on the address form. Kind 0 packs the street, house number, postal code, city and
 * additional-address fields into a locale-specific Address and hands it to the calling edit
 * fragment as a result. Any other kind only restores the title, and both paths end with applyTitle
 * on the owning fragment.
 */
package app.address;

import android.content.Intent;
import android.location.Address;
import android.view.View;

import locale.LocaleUtils;

import java.util.Locale;

public final class AddressFormClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: only 0 has its own behaviour, and every other value falls
     * through to the default branch.
     */
    public final int kind;
    public final AddressFragment owner;

    public AddressFormClickListener(AddressFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                AddressFragment fragment = owner;

                // If all fields are empty, no address is sent
                if (fragment.city.length() == 0
                        && fragment.street.length() == 0
                        && fragment.postalCode.length() == 0
                        && fragment.houseNumber.length() == 0
                        && fragment.additionalAddress.length() == 0) {
                    // The title is restored even when nothing is sent, so both exits leave the
                    // fragment in the same state.
                    fragment.applyTitle();
                    return;
                }

                // Build address from form fields
                Locale locale = LocaleUtils.getLocale(fragment.host);
                Address address = new Address(locale);
                address.setThoroughfare(fragment.street.getText().toString());
                // The house number goes into the feature-name slot and the additional address line
                // into the sub-locality slot, so a receiver must read those fields to get them
                // back.
                address.setFeatureName(fragment.houseNumber.getText().toString());
                address.setPostalCode(fragment.postalCode.getText().toString());
                address.setLocality(fragment.city.getText().toString());
                address.setSubLocality(fragment.additionalAddress.getText().toString());

                // Send as result to parent
                Intent data = new Intent();
                // Address is Parcelable, so it can travel inside the Intent under the key
                // "address".
                data.putExtra("address", address);

                ProjectEditFragment parent = fragment.callerFragment;
                if (parent != null) {
                    // Delivered by calling the parent directly in the shape of an activity result:
                    // request code 101 and result code -1, the value of Activity.RESULT_OK. When
                    // callerFragment is null the address is dropped.
                    parent.handleActivityResult(101, -1, data);
                }

                fragment.applyTitle();
                break;
            }

            default: {
                AddressFragment fragment = owner;
                fragment.applyTitle();
                break;
            }
        }
    }
}
