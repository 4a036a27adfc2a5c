/*
 * Confirmation screen after a warranty registration: it keeps the credentials delivered through
 * handleWarrantyCredentials in a public field and wires the warranty button to an ActionCallback
 * built with this activity.
 */
package de.veldalin.bosch.toolbox2.warranty;

import app.warrantyapi.Credentials;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;

import app.actions.ActionCallback;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;

public class RegistrationSuccessfulActivity extends BoschDefaultActivity {
    public Credentials credentials;

    @Override
    public final void handleWarrantyCredentials(Credentials credentials) {
        // Overwritten on each callback, null included, so the field holds the latest value.
        this.credentials = credentials;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.warranty_register_success;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return getString(R.string.warranty_registration);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((AppCompatButton) findViewById(R.id.warranty)).setOnClickListener(new ActionCallback(9, this));
    }
}
