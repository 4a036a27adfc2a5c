package de.veldalin.bosch.toolbox2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.adjust.sdk.Adjust;
import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.impl.ApplicationLauncher;
import de.veldalin.bosch.toolbox2.adapter.MainMenuAdapter;
import de.veldalin.bosch.toolbox2.helper.Country;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.model.LoginHomeField;
import de.veldalin.bosch.toolbox2.home.util.UpdateMenu;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base activity that provides the sliding main menu.
 * It also applies the preferred locale and registers the activity for app tracking.
 */
public abstract class BoschSlidingActivity extends SlidingFragmentActivity implements UpdateMenu{

	/**
	 * The adapter for the sliding menu list
	 */
	private MainMenuAdapter adapter;
	
	/**
	 * The actual Locale of the application
	 */
	private Locale locale;
	
	/**
	 * Actual state of the activity
	 */
	protected boolean paused;
	
	/**
	 * Class of the activity selected in the menu
	 */
	private Class intentClass;
	
	/**
	 * Menu entry for login handling, only present when the warranty field exists
	 */
	private LoginHomeField loginHomeField;
	
	/**
	 * Applies the preferred locale, sets up the layout, the action bar and the sliding menu.
	 * Calls {@link #generateTilesMenuList()}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 *  handles locale
		 */
		try{
			// change language
			Locale preferenceLocale = LocaleDelegate.getPreferenceLocale(this);
			// With no stored locale, the device default is mapped to an accepted locale and
			// stored. onResume then compares against that stored value.
			if (preferenceLocale == null) {
				preferenceLocale = Locale.getDefault();
				preferenceLocale = LocaleDelegate.getAcceptedLocale(this, preferenceLocale);
				LocaleDelegate.setPreferenceLocale(this, preferenceLocale);
			}
			locale = preferenceLocale;
			// The configuration is updated before setContentView, so the inflated layouts pick up
			// the chosen language.
			LocaleDelegate.updateConfiguration(this, preferenceLocale);

	        /*
	         * load country code 
	         */
			country = new Country(this, null);
			
			// sets default view, initializes the menu
			setContentView(getLayoutId());
			// country must already be set, because generateTilesMenuList reads its fields.
			setBehindContentView(generateTilesMenuList());

			/*
			 * customizes actionbar u. behaviour
			 */
			bar = getSupportActionBar();
			bar.setHomeButtonEnabled(Boolean.TRUE);
			bar.setDisplayShowHomeEnabled(Boolean.TRUE);
			bar.setDisplayShowTitleEnabled(Boolean.FALSE);
			bar.setDisplayShowCustomEnabled(Boolean.TRUE);
			
			// custom title, aligned on the middle
			CharSequence cs = getTitle(getResources());
			// setTitle uses bar, so this call must come after bar is assigned.
			setTitle(cs);

			/*
			 * customizes the slidingmenu 
			 */
			menu = getSlidingMenu();
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			menu.setBehindOffsetRes(R.dimen.main_menu_offset);
			menu.setFadeDegree(0.35f);
		} catch (Exception e) {
			// Any failure during setup is only printed and the activity continues. In that case
			// bar or menu may still be null.
			e.printStackTrace();
		}
	}

	/**
	 * Changes the title of the screen.
	 * Shows the title as a centered custom view in the action bar.
	 */
	@Override
	public void setTitle(CharSequence cs) {
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// The view is inflated without a parent, so its layout params are passed separately to
		// setCustomView.
		TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		title.setText(cs);
		bar.setCustomView(title, layoutParams);
	}

	/**
	 * Template for inherited view initialization;
	 * This is the layoutId that will be kept for inherited activities.
	 */
	protected abstract int getLayoutId();	

	/**
	 * Template for inherited view initialization;
	 * This is the title body that will be kept for inherited activities.
	 */
	protected abstract CharSequence getTitle(Resources resources);
	
	/**
	 * Menu key for opening the left menu 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home icon opens or closes the sliding menu instead of navigating up.
			toggle();
			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	/**
	 * Called when activity is being started.
	 * This is the place for registering for app usage
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// This must stay paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Called when activity is stopped.
	 * This is the place for stopping registering for app usage
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Marks the activity as paused so that {@link #onResume()} can check for changes.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// paused is set only here, so the first onResume after onCreate never restarts the
		// activity.
		paused = true;
		Adjust.onPause();
	}

	/**
	 * Restarts the activity if the preferred locale changed while paused,
	 * or if a restart of the home screen was requested.
	 */
	@Override
	protected void onResume() {
		if (paused) {
			paused = false;
			// If the language was changed elsewhere while this screen was paused, this activity is
			// rebuilt.
			if (!LocaleDelegate.isPreferenceLocale(this, locale)) {
				ActivityHelper.restart(this);
			} else if (PreferenceConnector.readBoolean(this, "HOME_RESTART_REQUESTED", false)) {
				// The flag is cleared before restarting, so a single request causes only one
				// restart.
				PreferenceConnector.writeBoolean(this.getApplicationContext(), "HOME_RESTART_REQUESTED", false);
				// FLAG_ACTIVITY_CLEAR_TASK drops the whole back stack.
				ActivityHelper.restart(this, Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}

		}
		super.onResume();
		Adjust.onResume();
	        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
		
		// The login entry is refreshed every time the screen comes back, for example after logging
		// in elsewhere.
		updateMenuLoginState();
	}
	
	/**
	 * Check and updates login menu {@link LoginHomeField} state
	 */
	protected void updateMenuLoginState(){
		if(loginHomeField != null){
			loginHomeField.updateViewLoginState();
		}
	}

	/**
	 * Is used for all subclasses to achieve unified view under abstract view 
	 * performs an inflate of a given layout;
	 * Opens {@link Home} to go back to menu overview (Home)
	 */
	protected View generateTilesMenuList() {
		View view = getLayoutInflater().inflate(R.layout.main_home_menu, null);
		LinearLayout cell = (LinearLayout) view.findViewById(R.id.home_item_layout);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Activity currentActivity = BoschSlidingActivity.this;
				
				// close the menu if the current activity is already Home
				if(currentActivity.getClass().getName().equals(Home.class.getName())){
					toggle();
				}				
				// start the new activity and close the menu
				if (menu != null) {
					// The class check runs again inside the delayed task, so on Home the task does
					// nothing after 380 ms.
					menu.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(!currentActivity.getClass().getName().equals(Home.class.getName())){
								// An index of -1 removes the selection highlight.
								adapter.setSelectedViewIndex(-1);
								adapter.notifyDataSetChanged();
								
								// open a new Home activity
								Intent i = new Intent(currentActivity, Home.class);
								// FLAG_ACTIVITY_CLEAR_TOP reuses a Home already lower in the
								// stack, and this activity is finished.
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
								BoschSlidingActivity.this.startActivity(i);
								BoschSlidingActivity.this.finish();
							}
						}
					}, 380);
				}
			}
		});
		ListView listView = (ListView) view.findViewById(R.id.listView);
		// The list is copied, so appending the login entry leaves the country's list unchanged.
		List<HomeField> fields = new ArrayList<HomeField>(country.getFields());
		for(HomeField field: fields){
			// The login entry is appended once, and only when a "warranty" field exists. The break
			// also ends the loop before the modified list is iterated again.
			if(field.getKey().equals("warranty")){
				loginHomeField = new LoginHomeField(this);
				fields.add(loginHomeField);
				break;
			}
		}
		
		// update the menu view
		adapter = new MainMenuAdapter(this, fields);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// get class for intent from the menu item at this position
				intentClass = adapter.getItem(position).getIntentClass();
				
				// start the new activity and close the menu
				if (menu != null) {
					menu.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							Activity currentActivity = BoschSlidingActivity.this;
							// check if current activity is the same type as activity to be started
							if(!currentActivity.getClass().getName().equals(intentClass.getName())){ 
								// ApplicationLauncher opens on top of this activity. The menu just
								// closes and the current selection is kept.
								boolean isLaunchingToolAfterHome = intentClass.getName().equals(ApplicationLauncher.class.getName());
								adapter.setSelectedViewIndex(isLaunchingToolAfterHome ? adapter.getSelectedViewIndex() : position);
								adapter.notifyDataSetChanged();
								
								// open the selected activity
								Intent i = new Intent(currentActivity, intentClass);
								// The key of the tapped entry is passed as the "tile" extra.
								i.putExtra("tile", adapter.getItem(position).getKey());
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
								BoschSlidingActivity.this.startActivity(i);
								if(!isLaunchingToolAfterHome) {
									finish();
								} else {
									toggle();
								}
							}
						}
					}, 0);
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Calculates size in pixels out of DP size according to screen resolution
	 * @param dp value that will be converted
	 * @return size in pixels that corresponds to DP size and screen resolution
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 +
		// 0.5, which becomes 5.
		int px = (int) (dp * (displayMetrics.density) + 0.5);
		return px;
	}

	@Override
	public void updateMenu(Map<String, Integer> activatedFields) {
		List<HomeField> newFieldsList = new ArrayList<HomeField>();
		List<String> keyNameSet = new ArrayList<String>(activatedFields.keySet());
		List<HomeField> newFields = country.getFields();
		for(String key : keyNameSet){
			for(HomeField field : newFields){
				if(field.getKey().equals(key)){
					newFieldsList.add(field);
					break;
				}
			}
		}
		adapter.setItems(newFieldsList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void updateMenuSelectedPosition(HomeField homeField) {
		List<HomeField> fields = adapter.getItems();
		// The first equal entry is selected; if none matches, the selection stays unchanged.
		for(int i = 0; i < fields.size(); i++)
			if(fields.get(i).equals(homeField)){
				adapter.setSelectedViewIndex(i);
				adapter.notifyDataSetChanged();
				break;
			}
	}
	
	/**
	 * Enable the possibility to slide out menu
	 */
	protected void enableSlidingMenu(){
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}
	
	/**
	 * Disable the possibility to slide out menu
	 */
	protected void disableSlidingMenu(){
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}
	
	protected void removeMenuSelection(){
		adapter.setSelectedViewIndex(-1);
		adapter.notifyDataSetChanged();
	}
	
	protected ActionBar bar;
	protected SlidingMenu menu;
	private Country country;
}
