/*
 * Runs a three-step coupon wizard inside a ViewFlipper. Step 1 takes a purchase date and
 * acceptance of the terms, step 2 a photo of the purchase proof, and step 3 shows whether sending
 * succeeded or failed. All progress lives in a WizardData object. It is saved as JSON in private
 * SharedPreferences on pause and around photo actions. loadWizardState replaces it with the stored
 * copy, or with null when nothing is stored. Moving between steps is delegated to the host
 * activity through CouponWizardHandler.startWizard, while closing and opening the terms go through
 * CouponListener. Sending first shows a loading view and disables back navigation, then hands the
 * data to a CouponSender with this fragment as its listener.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponMainTabletActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponWizardActivity;
import de.veldalin.bosch.toolbox2.coupon.communication.CouponSender;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.Dealer;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.datahandler.UserDataHandler;
import de.veldalin.bosch.toolbox2.coupon.dialog.CouponDatePicker;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponWizardHandler;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponWizardListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CvBitmap;
import de.veldalin.bosch.toolbox2.coupon.utils.CvCamera;
import de.veldalin.bosch.toolbox2.coupon.utils.CvDateFormatter;
import de.veldalin.bosch.toolbox2.coupon.utils.CvDialog;
import de.veldalin.bosch.toolbox2.coupon.utils.CvGson;
import de.veldalin.bosch.toolbox2.coupon.utils.CvMediaFile;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;

import dialogs.DialogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The host must be an AppCompatActivity that implements both CouponWizardHandler and
 * CouponListener, because onAttach casts the context to all three.
 */
public class CouponWizardFragment extends Fragment implements CouponWizardListener {
	private View loadingView;
	private InputMethodManager imm;
	/**
	 * Steps are numbered from 1, and the flipper child index is the step minus one, so step 3
	 * shows child 2.
	 */
	public static final int MIN_STEP_NUMBER = 1;
	public static final int MAX_STEP_NUMBER = 3;
	private ViewFlipper vf;

	private WizardData wizardData;

	private SharedPreferences couponPrefs;
	/**
	 * Name of the private preferences file. The two keys below are built by appending to it and
	 * hold the WizardData JSON and the pending photo URI.
	 */
	public static final String PREF_KEY_VELDALIN_BOSCH_COUPON_WIZARD = "de.veldalin.bosch.toolbox2.coupon.wizard";
	public static final String PREF_KEY_VELDALIN_BOSCH_WIZARD_COUPON = PREF_KEY_VELDALIN_BOSCH_COUPON_WIZARD
			+ "." + "coupon";
	public static final String PREF_KEY_VELDALIN_BOSCH_WIZARD_IMAGE_URI = PREF_KEY_VELDALIN_BOSCH_COUPON_WIZARD
			+ "." + "tempuri";
	/**
	 * Target URI of the photo being taken. It is kept in preferences because the camera result can
	 * arrive in a recreated fragment, where onActivityResult reloads it.
	 */
	private Uri imageUri = null;

	private CouponWizardHandler wizardHandler;

	private AppCompatActivity context;
	/**
	 * Set together with the loading view by setBackDisabled, and only consulted by isBackDisabled
	 * while there is wizard data without a send error.
	 */
	private boolean backDisabled;
	private CvCamera camera;

	private View rootView;

	private CouponListener couponListener;

	public static CouponWizardFragment newInstance() {
		CouponWizardFragment fragment = new CouponWizardFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Die Wizard-Daten werden als Parcelable über die Arguments übergeben.
		if (getArguments() != null) {
			// imm is only assigned when arguments exist, and fillViewsForStep1 calls it without a
			// check, so the fragment has to be created with arguments.
			wizardData = getArguments().getParcelable(
					"de.veldalin.bosch.toolbox2.coupon.wizarddata");
			imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		// Only phones get the next/done menu; on tablets the host's own buttons are refreshed
		// through updateIcons.
		if (!ToolboxApplication.getInstance().isTablet()) {
			setHasOptionsMenu(true);
		}
	}

	/**
	 * Reflects the current step in the navigation chrome. On the phone activity, step 1 shows a
	 * cancel icon, step 2 a back arrow, and step 3 hides the up button. Any other host is cast to
	 * CouponMainTabletActivity so that it can refresh its buttons.
	 */
	private void updateIcons() {
		if (context instanceof CouponWizardActivity) {
			if (getCurrentStep() == MIN_STEP_NUMBER) {
				((CouponWizardActivity) context).getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_cancel_white);
			} else if (getCurrentStep() == 2) {
				((CouponWizardActivity) context).getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_back_white);
			} else if (getCurrentStep() == MAX_STEP_NUMBER) {
				((CouponWizardActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			}
		} else {
			// Refresh Bottom Icons
			((CouponMainTabletActivity) context).updateWizardButtons();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.coupon_wizard_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem nextMenuItem = menu.findItem(R.id.next_menu_item);
		MenuItem doneMenuItem = menu.findItem(R.id.done_menu_item);

		// Next appears only on step 1; done covers steps 2 and 3, where sendOrFinishWizard decides
		// between sending and closing.
		nextMenuItem.setVisible(getCurrentStep() == 1);
		doneMenuItem.setVisible(getCurrentStep() > 1);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Wizard-Navigation:
			case R.id.next_menu_item:
				goToNextStep();
				break;
			case R.id.done_menu_item:
				sendOrFinishWizard();
				break;
		}
		// Handled items still fall through to the superclass, so the value returned comes from
		// Fragment, which returns false by default.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * On step 2 the default dealer from string resources is attached, and the coupon is sent if
	 * date, photo and dealer are all present. On any other step the wizard closes instead, by
	 * finishing the activity on phones or removing the tagged fragment on tablets.
	 */
	public void sendOrFinishWizard() {
		// Falls letzter Schritt (Dealer-Daten anzeigen) erfolgreich ist,
		// diesen Step "überspringen"
		if (getCurrentStep() == 2) {
			if (wizardData != null) {
				wizardData.setDealer(getDefaultDealer());
			}
			if (checkForNextStep(3)) {
				sendCouponToBackend();
			}
		} else {
			if (!ToolboxApplication.getInstance().isTablet()) {
				context.finish();
			} else if (couponListener != null) {
				couponListener.removeFragment("COUPON_WIZARD_FRAGMENT_TAG");
			}
		}
	}

	/**
	 * Both overloads store the same three references; the casts throw ClassCastException if the
	 * host does not implement the wizard interfaces.
	 */
	@Override
	public void onAttach (Context context) {
		super.onAttach(context);
		this.context = (AppCompatActivity) context;
		wizardHandler = (CouponWizardHandler) context;
		couponListener = (CouponListener) context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = (AppCompatActivity) activity;
		wizardHandler = (CouponWizardHandler) activity;
		couponListener = (CouponListener) activity;
	}


	@Override
	public void onPause() {
		super.onPause();
		// Persisting here keeps the step, date and photo when another app, such as the camera,
		// covers the screen.
		saveWizardState();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading replaces wizardData with the stored copy, or with null if nothing is stored.
		loadWizardState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_coupon_wizard, container, false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initGlobal must run first, because it sets the preferences, flipper and loading view and
		// loads the saved state that the later step setup reads.
		rootView = view;
		initGlobal();
		initStep1();
		initStep2();
		refreshStep3();
		updateIcons();
	}

	/**
	 * Re-reads the arguments and rebuilds all steps without re-inflating the layout. initGlobal
	 * then loads the stored state over the argument data.
	 */
	public void reloadEntireView() {
		if (getArguments() != null) {
			wizardData = getArguments().getParcelable("de.veldalin.bosch.toolbox2.coupon.wizarddata");
		}
		initGlobal();
		initStep1();
		initStep2();
		refreshStep3();
		updateIcons();
	}

	private void initGlobal() {

		couponPrefs = context.getSharedPreferences(
				PREF_KEY_VELDALIN_BOSCH_COUPON_WIZARD, context.MODE_PRIVATE);

		vf = (ViewFlipper) rootView.findViewById(R.id.step_view_switcher);

		this.loadingView = rootView.findViewById(R.id.coupon_wizard_loading);
		this.loadingView.setVisibility(View.GONE);

		initWizardButtons();
		loadWizardState();
		refreshGuiforCurrentStep();
	}

	private void initStep1() {
		fillViewsForStep1();
	}

	private void initStep2() {
		Button takePhotoBtn = (Button) rootView.findViewById(R.id.btn_take_photo);
		final String fotoPrefix = getResources().getString(R.string.coupon_image_cache_directory_name);
		
		// A new camera helper is created each time the view is set up, and onActivityResult uses
		// whichever one was created last.
		this.camera = new CvCamera(this.context);
		takePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create an image file name
				imageUri = CvMediaFile.getPhotoOutputUri(context,
						CvMediaFile.PHOTO_BASE_DIRECTORY, "Camera", fotoPrefix);
				// The target URI is saved before the camera starts, so onActivityResult can fall
				// back to it when the camera returns no URI of its own.
				saveWizardState();

				if (imageUri != null) {
					camera.startIntentTakePhoto(imageUri);
				}
			}
		});
		Button choosePhotoBtn = (Button) rootView.findViewById(R.id.btn_choose_photo);
		choosePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State is saved before leaving for the gallery, so the reload in onActivityResult
				// sees the current data.
				CouponWizardFragment.this.saveWizardState();
				CouponWizardFragment.this.camera.startIntentPickGallery();
			}
		});
		Button changePhotoBtn = (Button) rootView.findViewById(R.id.btn_change_photo);
		changePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wizardData != null) {
					// Clearing the URI and saving makes fillViewsForStep2 switch back to the
					// no-photo panel; the image file itself is not touched here.
					wizardData.setImageUriString(null);
				}
				saveWizardState();
				fillViewsForStep2();
			}
		});
		
		fillViewsForStep2();
	}

	public void refreshStep3() {
		final View okView = rootView.findViewById(R.id.coupon_wizard_finish_ok);
		final View errorView = rootView.findViewById(R.id.coupon_wizard_finish_error);

		// Missing wizardData counts as a failed send, so step 3 shows the error view in that case
		// too.
		if (wizardData == null || (wizardData != null && wizardData.isSendError())) {
			okView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			okView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
		}
	}

	private void initWizardButtons() {
		Button startAGBActivityButton = (Button) rootView.findViewById(R.id.btn_read_agb);
		if (startAGBActivityButton != null) {
			startAGBActivityButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					couponListener.openAGB();
				}
			});
		}
	}

	private void refreshGuiforCurrentStep() {
		refreshViewFlipper();
	}

	private void refreshViewFlipper() {
		if (vf != null) {
			// Step 1 maps to child 0, and getCurrentStep returns 1 when there is no data, so the
			// first child is shown.
			vf.setDisplayedChild(getCurrentStep() - 1);
		}
	}

	/**
	 * Returns the step stored in wizardData, or MIN_STEP_NUMBER when there is none; the stored
	 * value is not range-checked here.
	 */
	public int getCurrentStep() {
		int currentStep = MIN_STEP_NUMBER;
		if (wizardData != null) {
			currentStep = wizardData.getWizardStep();
		}
		return currentStep;
	}

	private void fillViewsForStep1() {
		EditText et = (EditText) rootView.findViewById(R.id.edit_text_purchase_date);
		// Removing the key listener blocks typing, so the date can only come from the picker
		// dialog opened on click.
		et.setKeyListener(null);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog starts at the date already in the field, or at its hint, or at today
				// when neither parses.
				pickDate(readDate());
				
			}
		});
		if (et != null) {
			if (wizardData != null && wizardData.getPurchaseDateString() != null) {
				// The stored date is in the English internal format and is shown in the German
				// format.
				Date date = CvDateFormatter.readEnglishDateFormat(wizardData.getPurchaseDateString());
				String dateString = CvDateFormatter.writeGermanDateFormat(date);
				et.setText(dateString);
			}
		}

		SwitchCompat agbSwitch = (SwitchCompat) rootView.findViewById(R.id.coupon_wizard_agb_switch);
		if (agbSwitch != null) {
			// Terms acceptance is written into wizardData as soon as the switch changes, whereas
			// the date is only stored when leaving step 1.
			agbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if (wizardData != null) {
						wizardData.setAgbAccepted(isChecked);
					}
				}
			});

			if (wizardData != null) {
				agbSwitch.setChecked(wizardData.isAgbAccepted());
			}
		}
	}

	/**
	 * Writes with commit, which blocks until the preferences are written. Only non-null values are
	 * written, so an earlier URI stays stored after imageUri becomes null.
	 */
	private void saveWizardState() {
		if (imageUri != null) {
			save(PREF_KEY_VELDALIN_BOSCH_WIZARD_IMAGE_URI, imageUri.toString());
		}
		if (wizardData != null) {
			String json = CvGson.toJson(wizardData);
			save(PREF_KEY_VELDALIN_BOSCH_WIZARD_COUPON, json);
		}
	}

	/**
	 * An empty stored string means no value, so the URI becomes null and so does wizardData,
	 * discarding any data taken from the arguments. JSON that parses to null keeps the current
	 * wizardData.
	 */
	private void loadWizardState() {
		String tempUriString = load(PREF_KEY_VELDALIN_BOSCH_WIZARD_IMAGE_URI, "");
		if (tempUriString.equals("")) {
			imageUri = null;
		} else {
			imageUri = Uri.parse(tempUriString);
		}

		String jsonWizardData = load(PREF_KEY_VELDALIN_BOSCH_WIZARD_COUPON, "");

		if (jsonWizardData == null || jsonWizardData.equals("")) {
			wizardData = null;
		} else {
			Object fromJson = CvGson.fromJson(jsonWizardData, WizardData.class);
			if (fromJson != null) {
				wizardData = (WizardData) fromJson;
			}
		}
	}

	private void save(String key, String value) {
		SharedPreferences.Editor prefsEditor = couponPrefs.edit();

		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	private String load(String key, String defaultValue) {
		return couponPrefs.getString(key, defaultValue);
	}

	/**
	 * Shows the photo and the photo-chosen panel when wizardData holds a URI, otherwise the
	 * no-photo panel. Setting null first clears the current image, so that setting the same URI
	 * again still reloads the file.
	 */
	private void fillViewsForStep2() {
		ImageView iv = (ImageView) rootView.findViewById(R.id.purchase_proof_photo);
		final View noPhotoChosen = rootView.findViewById(R.id.no_photo_chosen);
		final View photoChosen = rootView.findViewById(R.id.photo_chosen);

		if (iv != null) {
			if (wizardData != null && wizardData.getImageUriString() != null) {
				Uri uri = Uri.parse(wizardData.getImageUriString());
				iv.setImageURI(null);
				iv.setImageURI(uri);
				iv.invalidate();
				if (noPhotoChosen != null && photoChosen != null) {
					noPhotoChosen.setVisibility(View.GONE);
					photoChosen.setVisibility(View.VISIBLE);
				}
			} else {
				if (noPhotoChosen != null && photoChosen != null) {
					noPhotoChosen.setVisibility(View.VISIBLE);
					photoChosen.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Moves back only when back is not disabled, then refreshes the menu and icons whether or not
	 * the step changed.
	 */
	public void goToPrevStep() {
		if (checkForPrevStep()) {
			startIntentPrevWizardStep();
		}
		if (context != null) {

			getActivity().invalidateOptionsMenu();
			updateIcons();
		}
	}

	/**
	 * From step 2 or 3 the host is asked to show the previous step; from step 1 the activity is
	 * finished, which acts as cancel.
	 */
	private void startIntentPrevWizardStep() {
		int currentStep = getCurrentStep();
		if (currentStep > 1 && currentStep <= MAX_STEP_NUMBER) {
			currentStep--;
			startIntentWizardStep(currentStep);
		} else {
			context.finish();
		}
	}

	/**
	 * Sets the step on the shared wizardData object itself and passes it to the host to display;
	 * targets outside 1 to 3 are ignored.
	 */
	private void startIntentWizardStep(int which) {
		if (which >= MIN_STEP_NUMBER && which <= MAX_STEP_NUMBER) {
			WizardData wd = wizardData;
			wd.setWizardStep(which);
			wizardHandler.startWizard(wd);
		}
	}

	/**
	 * From step 3 the target becomes 4, which startIntentWizardStep ignores.
	 */
	private void startIntentNextWizardStep() {
		int currentStep = getCurrentStep();
		if (currentStep >= MIN_STEP_NUMBER && currentStep <= MAX_STEP_NUMBER) {
			currentStep++;
			startIntentWizardStep(currentStep);
		}
	}

	private boolean checkForPrevStep() {
		return !isBackDisabled();
	}

	/**
	 * Back is always disabled without data or after a send error; otherwise the flag set by
	 * setBackDisabled decides.
	 */
	public boolean isBackDisabled() {
		if (wizardData != null && !wizardData.isSendError()) {
			return backDisabled;
		}
		return true;
	}

	public void handleOnBackPress() {
		if (!isBackDisabled()) {
			goToPrevStep();
		}
	}

	/**
	 * Runs the current step's input handling; steps 2 and 3 give a plain true. goToNextStep does
	 * not use this result and relies on checkForNextStep instead.
	 */
	private boolean handleInputs() {
		boolean result = false;
		switch (getCurrentStep()) {
			case 1:
				result = handleStep1Input();
				break;
			case 2:
				result = handleStep2Input();
				break;
			case 3:
				result = true;
				break;
		}
		return result;
	}

	private Dealer getDefaultDealer() {
		Dealer dealer = new Dealer();
		dealer.setCustomerNo(getString(R.string.coupon_dealer_default_id));
		dealer.setDealerName(getString(R.string.coupon_dealer_default_name));
		dealer.setAddressStreet(getString(R.string.coupon_dealer_default_street));
		dealer.setAddressZip(getString(R.string.coupon_dealer_default_zip));
		dealer.setAddressCity(getString(R.string.coupon_dealer_default_city));
		return dealer;
	}

	/**
	 * Checks the data needed to leave the given step: step 1 needs a date and accepted terms, step
	 * 2 a date and a photo, and step 3 also a dealer. Only the step 3 check shows a hint dialog on
	 * failure.
	 */
	private boolean checkForNextStep(int previousStep) {
		boolean result = false;
		switch (previousStep) {
			case 1:
				if (wizardData != null && wizardData.getPurchaseDateString() != null
						&& wizardData.isAgbAccepted()) {
					result = true;
				}
				break;
			case 2:
				if (wizardData != null && wizardData.getPurchaseDateString() != null
						&& wizardData.getImageUriString() != null) {
					result = true;
				}
				break;
			case 3:
				if (wizardData != null && wizardData.getPurchaseDateString() != null
						&& wizardData.getImageUriString() != null && wizardData.getDealer() != null) {
					result = true;
				} else {
					DialogUtils.showDialog(context, getString(R.string.hint), getString(R.string.coupon_wizard_purchase_photo));
				}
				break;
		}
		return result;
	}

	/**
	 * Needs wizard data, a stored user and a coupon. A missing user or coupon only shows a toast
	 * and stays on the step, while missing wizard data closes the activity.
	 */
	private void sendCouponToBackend() {
		if (wizardData != null) {
			User user = UserDataHandler.loadUserData(context);
			if (user != null) {
				Coupon coupon = wizardData.getCoupon();
				if (coupon != null) {
					// gutschein_request wird verschickt:
					setBackDisabled(true);
					CouponSender couponSender = new CouponSender(context, this, wizardData, user);
					couponSender.execute(new String[0]);
				} else {
					Toast.makeText(context,
							getString(R.string.coupon_wizard_no_coupon),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context,
						getString(R.string.coupon_wizard_no_user),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			context.finish();
		}
	}

	private Coupon getCoupon() {
		Coupon coupon = null;
		if (wizardData != null) {
			coupon = wizardData.getCoupon();
		}
		return coupon;
	}

	/**
	 * Opens the picker at chosenDate, or at today if it is null, limited to the coupon's validity
	 * period. Without a coupon both limits are simply now. The limits are only set on the picker
	 * when the minimum lies before the maximum.
	 */
	private void pickDate(Date chosenDate) {
		Calendar c = Calendar.getInstance();
		if(chosenDate!=null) {
			c.setTime(chosenDate);
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		Coupon coupon = getCoupon();

		final Calendar dateMin = Calendar.getInstance();
		final Calendar dateMax = Calendar.getInstance();

        if (coupon != null) {
			Date couponValidFromDate = CvDateFormatter.readEnglishDateFormat(coupon.getValidFrom());
			dateMin.setTime(couponValidFromDate);
            Date couponValidToDate = CvDateFormatter.readEnglishDateFormat(coupon.getValidTo());
            dateMax.setTime(couponValidToDate);
        }
		// set fields:
		if (c.compareTo(dateMin) < 1) {
			year = dateMin.get(Calendar.YEAR);
			month = dateMin.get(Calendar.MONTH);
			day = dateMin.get(Calendar.DAY_OF_MONTH);
		}
		// Likewise, a start date after validTo makes the dialog open on validTo.
		if (c.compareTo(dateMax) > 0) {
			year = dateMax.get(Calendar.YEAR);
			month = dateMax.get(Calendar.MONTH);
			day = dateMax.get(Calendar.DAY_OF_MONTH);
		}

		CouponDatePicker cdp = new CouponDatePicker(context,
																  new DatePickerDialog.OnDateSetListener() {
																	  @Override
																	  public void onDateSet(DatePicker view, int year,
																							int monthOfYear,
																							int dayOfMonth) {
																		  // The picked date only goes into the text field; it
																		  // reaches wizardData when goToNextStep reads the
																		  // field back.
																		  EditText et = (EditText) rootView.findViewById(R.id.edit_text_purchase_date);
																		  if (et != null) {
																			  Calendar cal = Calendar.getInstance();
																			  cal.set(year, monthOfYear, dayOfMonth);
																			  Date date = cal.getTime();
																			  String dateString = CvDateFormatter.writeGermanDateFormat(
																					  date);

																			  et.setText(dateString);
																		  }
																	  }
																  }, year, month, day, dateMin, dateMax);


		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (dateMin.getTimeInMillis() < dateMax.getTimeInMillis()) {
					cdp.getDatePicker().setMinDate(dateMin.getTimeInMillis());
					cdp.getDatePicker().setMaxDate(dateMax.getTimeInMillis());
				}
			}
            // When LocaleHelper reports Italy or the Netherlands, the positive button gets the
            // close label, with the dialog itself as its click listener.
            if (LocaleHelper.isItaly(context) || LocaleHelper.isNetherlands(context)) {
                cdp.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.coupon_wizard_finish_close), cdp);
            }
			cdp.show();
		}
		catch (Exception e) {
			// Any failure while configuring or showing the dialog is only logged, and no dialog
			// appears.
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the field's hint when the field is empty and tries the German format before the English
	 * one. Returns null when neither parses.
	 */
	private Date readDate() {
		EditText et = (EditText) rootView.findViewById(R.id.edit_text_purchase_date);
		String text = et.getText().toString();
		if (text == null || "".equals(text)) {
			text = et.getHint().toString();
		}
		Date parsedDate = CvDateFormatter.readGermanDateFormat(text);
        if (parsedDate == null) {
            parsedDate = CvDateFormatter.readEnglishDateFormat(text);
        }
        return parsedDate;
	}

	/**
	 * Stores the entered date in yyyy-MM-dd form after the range check in checkDateFormat. That
	 * check yields null for dates outside the coupon period, so checkForNextStep(1) then refuses
	 * to advance. It warns when the terms are not accepted and always returns false.
	 */
	private boolean handleStep1Input() {
		boolean result = false;
		Date date = readDate();
		if (date != null) {
			DateFormat dfSave = new SimpleDateFormat(
					"yyyy-MM-dd",
					ToolboxApplication.getLocale()
			);
			dfSave.setLenient(false);
			String dateString = dfSave.format(date);
			dateString = checkDateFormat(dateString);
			wizardData.setPurchaseDateString(dateString);
			SwitchCompat agbSwitch = (SwitchCompat) rootView.findViewById(R.id.coupon_wizard_agb_switch);
			if (agbSwitch != null) {
				if (!agbSwitch.isChecked()) {
					CvDialog.showAlertDialog(this.context, getString(R.string.coupon_agb_accept));
				}
			}
		} else {
			CvDialog.showAlertDialog(context, getString(R.string.coupon_wizard_date_wrong));
		}
		return result;
	}

	private boolean handleStep2Input() {
		boolean result = true;
		return result;
	}

	/**
	 * Überprüft das Datumsformat auf Validität
	 * und auf das Einhalten der Grenzen für Gutscheindaten
	 *
	 * @param string - eingetragenes Datum
	 * @return das Datum im internen Format oder null, falls ungültig
	 */
	private String checkDateFormat(String string) {
		String dateString = null;
		Date parsedDate = CvDateFormatter.readGermanDateFormat(string);
		if (parsedDate == null) {
			parsedDate = CvDateFormatter.readEnglishDateFormat(string);
		}
		if (parsedDate == null) {
			CvDialog.showAlertDialog(this.context, getString(R.string.coupon_wizard_date_wrong));
		} else {
			DateFormat dfSave = new SimpleDateFormat(
					"yyyy-MM-dd",
					ToolboxApplication.getLocale()
			);
			dfSave.setLenient(false);
			dateString = dfSave.format(parsedDate);

			Coupon coupon = getCoupon();
			if (coupon!=null) {

			Date couponValidToDate = CvDateFormatter.readEnglishDateFormat(coupon.getValidTo());
			Date couponValidFromDate = CvDateFormatter.readEnglishDateFormat(coupon.getValidFrom());

				// When a coupon bound cannot be parsed, the range check is skipped and the
				// formatted date is kept.
				if(couponValidToDate==null || couponValidFromDate==null) {
					Log.d("CouponWizardFragment", "Coupon date is null!");
				} else {

					// Both bounds are inclusive: a date equal to validFrom or validTo compares as
					// 0 and passes, while one day past validTo makes the first comparison negative
					// and nulls the result.
					int userDateBeforeValidTo = couponValidToDate.compareTo(parsedDate);
					int ValidFromBeforeUserDate = parsedDate.compareTo(couponValidFromDate);

					if (userDateBeforeValidTo < 0 || ValidFromBeforeUserDate < 0) {
						CvDialog.showAlertDialog(this.context, getString(R.string.coupon_wizard_date_not_in_timeframe));
						dateString = null;
					}
				}
			}
		}
		return dateString;
	}

	@Override
	public void setSendError(boolean send) {
		if (wizardData != null) {
			wizardData.setSendError(send);
			saveWizardState();
		}
	}

	@Override
	public void goToNextStep() {
		handleInputs();
		int currentStep = getCurrentStep();
		if (checkForNextStep(currentStep)) {
			if (currentStep < MAX_STEP_NUMBER) {
				startIntentNextWizardStep();
			} else if (currentStep == MAX_STEP_NUMBER) {
				refreshGuiforCurrentStep();
			}

		}
		if(context != null) {
			context.invalidateOptionsMenu();
			updateIcons();
		}
	}

	@Override
	public void setBackDisabled(boolean bDisabled) {
		// The loading overlay and the back lock always change together.
		showLoadingView(bDisabled);
		backDisabled = bDisabled;
	}
	
	@Override
	public void showLoadingView(boolean showIt) {
		if(showIt){
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// State is reloaded first because the fragment may have been recreated while the camera or
		// gallery was open, leaving imageUri and wizardData unset.
		loadWizardState();
		final AppCompatActivity context = this.context;
		if (resultCode == context.RESULT_OK) {
			// Only request codes 0 and 1 go to the camera helper; if it yields no URI, the target
			// URI saved before the camera started is used.
			if ((requestCode == 0) || (requestCode == 1)) {
				Uri intentResultImageUri = this.camera.onActivityResult(requestCode, resultCode, data);
				if (intentResultImageUri == null) {
					intentResultImageUri = imageUri;
				}

				if (intentResultImageUri != null) {
					// The processed copy replaces the URI in both imageUri and wizardData, so the
					// step 2 view shows the resized file.
					this.imageUri = handleImageResult(intentResultImageUri);
					if (wizardData != null) {
						wizardData.setImageUriString(imageUri.toString());
					}
					saveWizardState();
					fillViewsForStep2();
				}
			}
		}
	}

	private String getFilename() {
		String fotoPrefix = getResources().getString(R.string.coupon_image_cache_directory_name);
		return fotoPrefix;
	}

	/**
	 * Decodes the image with the size limit from coupon_bill_image_size and scales it. Landscape
	 * images are rotated by 90 degrees, so a 1200x800 bitmap becomes 800x1200. The result is
	 * stored as a new file and a media scan is triggered. If nothing is decoded or stored, the
	 * original URI is returned, so the photo stays usable.
	 */
	private Uri handleImageResult(Uri newImageUri) {
		Uri newUri = null;
		int imageMaxSize = getResources().getInteger(R.integer.coupon_bill_image_size);

		/*decode bitmap with inSampleSize set*/
		Bitmap bitmap = CvBitmap.decodeBitmapFromUri(context, newImageUri, imageMaxSize);
		Bitmap scaledBitmap = CvBitmap.scale(bitmap, imageMaxSize);

		if (scaledBitmap != null) {
			Bitmap dstBmp = scaledBitmap;

			/*rotate image, if landscape*/
			if (scaledBitmap.getHeight() < scaledBitmap.getWidth()) {
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				dstBmp = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
			}

			/*save bitmap to files*/
			newUri = CvBitmap.storeBitmapAsFile(context, dstBmp, getFilename());
			CvMediaFile.startIntentMediaScanRefresh(context, newUri);
		}

		if (newUri == null) {
			newUri = newImageUri;
		}

		return newUri;
	}

}
