/*
 * Clears the drawing on the given SignatureFragment's signature view whenever the view this
 * listener is attached to is clicked.
 */
package app.rapport;

import android.view.View;

public final class ClearSignatureClickListener implements View.OnClickListener {
	@Override
	public void onClick (View view) {
		signatureFragment.signatureView.clear();
	}

	public final SignatureFragment signatureFragment;

	public ClearSignatureClickListener (SignatureFragment signatureFragment) {
		this.signatureFragment = signatureFragment;
	}
}
