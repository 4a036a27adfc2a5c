/*
 * Saved view state that carries a Bundle next to the inherited superstate. writeToParcel puts the
 * superstate first and the bundle after it, so whatever reads this parcel back must read them in
 * that same order.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

import parcelables.SavedStateCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public class BundledSavedState extends AbsSavedState {
    public final Bundle bundle;
    public static final Parcelable.Creator<BundledSavedState> CREATOR =
            new SavedStateCreator(14);

    public BundledSavedState(AbsSavedState absSavedState, Bundle bundle) {
        super(absSavedState);
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(this.bundle);
    }
}
