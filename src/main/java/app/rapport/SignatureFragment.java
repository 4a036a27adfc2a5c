package app.rapport;

import folders.ReportFolders;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.rapport.detail.SettingsPanelFragment;
import app.report.ReportUtils;
import app.report2.RapportMainFragment;
import app.report2.ReportOverviewFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.HelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.view.draw.ExistingSignatureView;
import de.veldalin.bosch.toolbox2.rapport.view.draw.SignatureView;

import java.io.File;
import java.io.IOException;

/**
 * This Fragment is used to show a Canvas where a user can draw a signature.
 */
public class SignatureFragment extends SettingsPanelFragment implements View.OnClickListener {
	/**
	 * Static hand-off path, used only once. onCreateView consumes it and then resets it to empty.
	 */
	public static String pendingSignaturePath = "";
	/**
	 * True while the signature belongs to the current report rather than the owner setting. Each
	 * view sets it from its own instance, and a successful save clears it.
	 */
	public static boolean hasPendingSignature;
	/** Whether this instance was opened with a pending path, that is for the report. */
	private final boolean forReport = !TextUtils.isEmpty(pendingSignaturePath);
	public SignatureView signatureView;
	public String signaturePath;
	public File signatureFile;

	@Override
	public int getTitleResId() {
		if (BottomPanelActivity.tabletSize) {
			return R.string.settings_title;
		} else {
			return R.string.set_signature_title;
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!BottomPanelActivity.tabletSize) {
			setHasOptionsMenu(true);
		}
	}

	/** Setup the action bar */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.rapport_help, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rapportActivityCreateSignatureTablet = inflater.inflate(R.layout.rapport_activity_create_signature_tablet, container, false);
		hasPendingSignature = forReport;

		// Obtener la ruta de la imagen actual solo si no hay una firma pendiente
		if (!hasPendingSignature) {
			// While a pending signature is in progress, signaturePath keeps its earlier value and
			// is not reloaded from the stored setting.
			signaturePath = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
		}
		String imagePath = null;
		// Path priority: a pending path first, then an existing saved file, then a new file named
		// after the current time, such as "<millis>.png".
		if (!TextUtils.isEmpty(pendingSignaturePath)) {
			imagePath = pendingSignaturePath;
			// Cleared at once, so a recreated view does not pick up the same pending path again.
			pendingSignaturePath = "";
			hasPendingSignature = true;  // Establecer el indicador de cambio requerido
		} else if (signaturePath != null && new File(signaturePath).exists()) {
			imagePath = signaturePath;
		} else {
			imagePath = ReportFolders.getFilePath(getActivity(), 2, Long.toString(System.currentTimeMillis()) + ".png");
		}
		if (!TextUtils.isEmpty(imagePath)) {
			signatureFile = new File(imagePath);
		}
		// An existing file that decodes is shown preloaded in an ExistingSignatureView. Otherwise a
		// blank SignatureView starts.
		Drawable drawable = signatureFile.exists() ? Drawable.createFromPath(imagePath) : null;
		if (drawable instanceof BitmapDrawable) {
			signatureView = new ExistingSignatureView(getContext(), null);
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			((ExistingSignatureView) signatureView).setBitmap(bitmap);
		} else {
			signatureView = new SignatureView(getContext(), null);
		}

		rapportActivityCreateSignatureTablet.findViewById(R.id.imageViewClear).setOnClickListener(new ClearSignatureClickListener(this));
		signatureView.setBackgroundColor(getResources().getColor(android.R.color.white));
		FrameLayout frameLayout = rapportActivityCreateSignatureTablet.findViewById(R.id.frame);
		frameLayout.addView(signatureView);
		return rapportActivityCreateSignatureTablet;
	}


	/** Handles different clicks of the action bar */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// open the help screen for this report
		if (item.getItemId() == R.id.rapport_action_help) {
			Context activity = getActivity();
			activity.startActivity(new Intent(activity, HelpActivity.class));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Saves the drawn signature to signatureFile. If save returns false nothing else happens, and
	 * an IOException is logged and shown. closeActivity matters only without a pending signature: false
	 * shows a message, true pops the back stack.
	 */
	public final void saveSignature(boolean closeActivity) {
		try {
			if (signatureView.save(signatureFile)) {
				String signatureFilePath = signatureFile.getAbsolutePath();
				if (new File(signatureFilePath).exists()) {
					// Check if the image has changed
					if (!hasPendingSignature && !signatureFilePath.equals(signaturePath)) {
						// Delete the previous image if it exists and is different
						if (signaturePath != null && new File(signaturePath).exists()) {
							// The previous file is deleted only when its path differs, so saving
							// over the same file keeps it.
							new File(signaturePath).delete();
						}
					}

					// Save the path to the preference only if there is no pending signature
					if (!hasPendingSignature) {
						PreferenceConnector.writeString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", signatureFilePath);
					}
					// Updated after the delete check, so the next save compares against this file.
					signaturePath = signatureFilePath;
					if (hasPendingSignature) {
						// The flag is cleared and the path goes to the report's tag, so a pending
						// signature never replaces the owner setting.
						hasPendingSignature = false;
						TabletRapportMainActivity.mReport.tag = signatureFilePath;

						// When the left split layout is hidden, this pops back. Otherwise it shows
						// the report main screen in the right container.
						if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility()== View.GONE){
							SignatureFragment.this.popBackStack();
						}else {
							ReportOverviewFragment fragment = new RapportMainFragment();
							ReportUtils.showFragment(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
						}

						// Restores the overview layout: container two is shown and container one
						// is hidden.
						TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
						TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
						//reset container one
						TabletRapportMainActivity.mContainerOneLeft.setVisibility(View.INVISIBLE);
						TabletRapportMainActivity.mContainerOneRight.setVisibility(View.INVISIBLE);

						//update container title container two
						TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.overview_title);
					} else {
						if (!closeActivity) {
							showMessage(getString(R.string.update_information_successfully), "update_information_successfully");
						} else {
							SignatureFragment.this.popBackStack();
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
