/*
 * Lets the user draw or edit a signature on a pad and save it as an image file, either for the
 * owner or for a client. The owner's path is kept in the "OWNER_SIGNATURE_IMAGE_PATH" preference;
 * a client's path goes into the current report's tag. Which case applies travels through static
 * state: newInstance(filePath) stores the path and raises the client flag, and onCreateView reads
 * the path once and clears it. onCreateView picks the target file and fills the pad with any
 * existing bitmap. navigateTabletFragment, called from outside, saves the pad to that file and
 * moves the tablet UI on.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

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
import android.widget.ImageView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.HelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportOverviewAndSaveFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.storage.DirectoryType;
import de.veldalin.bosch.toolbox2.rapport.util.storage.StorageUtils;
import de.veldalin.bosch.toolbox2.rapport.view.draw.ExistingSignatureView;
import de.veldalin.bosch.toolbox2.rapport.view.draw.SignatureView;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.io.File;
import java.io.IOException;

public class TabletSignatureFragment extends SettingsBaseFragment implements View.OnClickListener {

	private static final int REQUEST_CODE_SIGNATURE = 1;
	/**
	 * Static, so the path handed to newInstance reaches the next onCreateView. It is reset to ""
	 * once read so that a later owner-signature fragment does not pick up a stale client path.
	 */
	private static String intentFilePath = "";

	/**
	 * Static and shared by all instances. It is set by newInstance, recomputed from the arguments
	 * in onCreateView, and reset to false after a client signature is saved.
	 */
	private static boolean clientSignature = false;

	private ImageView mImageView;

	/**
	 * File the pad is saved to in navigateTabletFragment; chosen in onCreateView.
	 */
	private File mSignatureFile;
	/**
	 * Stored owner signature path read from preferences; stays null for client signatures, since
	 * loadSignature is skipped for them. After a save it holds the new path.
	 */
	private String mSignaturePath;

	private SignatureView mSignatureView;

	@Override
	public int getTitleResId() {
		// Tablets show the general settings title; phones show the signature title.
		return BottomPanelActivity.tabletSize ? R.string.settings_title : R.string.set_signature_title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The help menu is offered only on phone layouts.
		if (!BottomPanelActivity.tabletSize) {
			setHasOptionsMenu(true);
		}
	}

	public static TabletSignatureFragment newInstance(String filePath) {
		intentFilePath = filePath;
		clientSignature = true;

		TabletSignatureFragment fragment = new TabletSignatureFragment();
		Bundle args = new Bundle();
		args.putBoolean("client_signature", true);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rapport_activity_create_signature_tablet, container, false);
		// The flag is recomputed from this fragment's own arguments because the static value may
		// be left over from another instance. The owner path is loaded only when this is not a
		// client signature.
		clientSignature = getArguments() != null && getArguments().getBoolean("client_signature", false);
		if (!clientSignature)
			loadSignature();

		String filePath;

		//Depending on the current state of app, define if a signature should be created either a new one or edited the existing one
		if (!TextUtils.isEmpty(intentFilePath)) {
			filePath = intentFilePath;
			intentFilePath = "";
			//define, if current signature belong to client or not
			clientSignature = true;
		} else if (mSignaturePath != null && new File(mSignaturePath).exists()) {
			filePath = mSignaturePath;
		} else {
			filePath = StorageUtils.getFilePath(getActivity(), DirectoryType.STORAGE_TYPE_SIGNATURES, Long.toString(System.currentTimeMillis()) + ".png");
		}

		if (!TextUtils.isEmpty(filePath))
			mSignatureFile = new File(filePath);

		// Drawable.createFromPath returns null when the file cannot be decoded. Only a
		// BitmapDrawable switches the pad to editing the existing image; anything else gives a
		// blank pad that is later saved to the same file.
		Drawable d = mSignatureFile.exists() ? Drawable.createFromPath(filePath) : null;
		//if exist a signature, create an instance for ExistingSignatureView
		if (d instanceof BitmapDrawable) {
			//Load an existing signature
			mSignatureView = new ExistingSignatureView(getContext(), null);

			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

			((ExistingSignatureView) mSignatureView).setBitmap(bitmap);
		} else
			//or create a new one
			mSignatureView = new SignatureView(getContext(), null);

		view.findViewById(R.id.imageViewClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clear the pad on click
				requestClear();
			}
		});


		// A white background is set before the pad is added to the frame.
		mSignatureView.setBackgroundColor(getResources().getColor(android.R.color.white));

		FrameLayout mContent = (FrameLayout) view.findViewById(R.id.frame);
		mContent.addView(mSignatureView);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.rapport_help, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.rapport_action_help:
				HelpActivity.open(getActivity());
				result = true;
				break;

			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void loadSignature() {
		mSignaturePath = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
	}

	/**
	 * True only when a stored owner path exists and its file is still on disk.
	 */
	public boolean isSignatureValid() {
		return mSignaturePath != null && new File(mSignaturePath).exists();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				return;
		}
	}

	private void requestClear() {
		mSignatureView.clear();

	}

	/**
	 * Saves the pad and then picks the next screen. Client signatures always go on to the
	 * overview. For the owner, navigate=false shows a success notice and navigate=true closes the
	 * fragment. Nothing happens when save returns false or the file is missing afterwards.
	 */
	public void navigateTabletFragment(boolean navigate) {
		try {
			if (mSignatureView.save(mSignatureFile)) {
				String savePath = mSignatureFile.getAbsolutePath();
				assert savePath != null;
				File file = new File(savePath);
				if (file.exists()) {
					// When the save went to a new path, the previous owner file is deleted so only
					// one is kept. For client signatures mSignaturePath is null, so
					// isSignatureValid is false and nothing is deleted.
					if (!savePath.equals(mSignaturePath) && isSignatureValid()) {
						File fileOld = new File(mSignaturePath);
						fileOld.delete();
					}

					// only the owner's signature is stored in the preferences
					if (!clientSignature) {
						PreferenceConnector.writeString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", savePath);
					}

					mSignaturePath = savePath;
					// The flag is cleared before navigating so the next fragment starts as an
					// owner signature. If the left split layout is GONE the fragment just closes;
					// otherwise the overview-and-save fragment is pushed onto the right container.
					// Either way the container visibilities and title switch to the overview.
					if (clientSignature) {
						clientSignature = false;
						TabletRapportMainActivity.mReport.tag = savePath;
						if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE)
							closeFragment();
						else {
							ReportBaseFragment fragment = ReportOverviewAndSaveFragment.newInstance();
							Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()),
									R.id.rightContainerRapport);
						}
						TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
						TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);

						TabletRapportMainActivity.mContainerOneLeft.setVisibility(View.INVISIBLE);
						TabletRapportMainActivity.mContainerOneRight.setVisibility(View.INVISIBLE);
						TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.overview_title);
					} else if (!navigate) {
						showNotification(getString(R.string.update_information_successfully), "update_information_successfully");
					} else {
						closeFragment();
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			// A failing save is shown to the user as a long toast with the exception text.
			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

}
