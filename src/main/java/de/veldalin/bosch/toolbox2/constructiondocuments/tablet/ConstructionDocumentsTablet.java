/*
 * Runs the tablet construction-documents screen: a two-page tab pager of project lists, with a
 * stack of detail and edit fragments laid over it. The string list fragmentTags is that stack.
 * pushFragment, removeFragment and clearFragmentStack keep it in step with the fragment manager,
 * and the top tag decides which fragment receives layout click handlers, back presses and activity
 * results. When the stack is empty, the activity handles the list states itself: exportMode,
 * selectionMode and the current adapter's deleteMode. These hide the tabs and floating button and
 * change the menu that onPrepareOptionsMenu builds. Export runs as an Rx job whose progress drives
 * a progress bar and a dialog.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet;

import export.ExportDialogHelper;

import de.veldalin.bosch.toolbox2.util.FileSharing;

import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.adapters.FragmentTransactions;

import app.coroutines.ResultHandler;

import work.network.WorkTaskLambda;


import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import app.documents.ExportCountListener;

import app.toolalerts.ToolSubscriber;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschTutorialActivity;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.DeferredActionRunnable;
import de.veldalin.bosch.toolbox2.constructiondocuments.CDFaqMenu;
import de.veldalin.bosch.toolbox2.constructiondocuments.settings.Settings;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

import app.ui.datepicker.ExportFragment;
import app.ui.datepicker.ExportScope;
import app.ui.datepicker.ExportScopeDialog;

import app.projectui.DialogDismissListener;
import app.projectui.ExportProgressListener;

import app.documents.ConstructionDocumentsTabletFragment;

import app.listener.ProjectListAdapter;

import app.address.BaseFragment2;
import app.address.ProjectDetailsFragment;
import app.address.ProjectEditFragment;

import app.report.ExportJob;

import app.rapport.DialogClickListener;

import app.data.CleanupListener;
import data.KeyboardLayoutListener;

import layout.LayoutHeightListener;

import tabs.TabPagerAdapter;

import app.projectui.ClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity behind the tablet project overview. It implements the list click and long-click
 * callbacks and receives cleanup completion. Its LayoutHeightListener side is wired through the
 * KeyboardLayoutListener that onCreate registers on the content view.
 */
public class ConstructionDocumentsTablet extends BoschTutorialActivity implements LayoutHeightListener, OnItemLongClickListener, OnItemClickListener, CleanupListener {
   /**
    * Pager index of the first tab, set to 0 in the static block; getCurrentListAdapter and
    * onCleanupCompleted compare the current page against it.
    */
   public static final int DEFAULT_INDEX;
   public ActionBar actionBar;
   public CustomTabLayout tabLayout;
   public ProgressBar progressBar;
   /**
    * True while projects are being picked for export; set by enterExportMode and cleared by back,
    * the home button or onOptionsItemSelected.
    */
   public boolean exportMode = false;
   public boolean selectionMode = false;
   /**
    * Drives whether the export menu item is enabled; it is updated from the adapter's selection
    * result in onItemClick and read in onPrepareOptionsMenu.
    */
   public boolean exportEnabled = false;
   /**
    * Read by removeFragment to decide whether the soft keyboard must be hidden before a fragment
    * is taken away.
    */
   public boolean keyboardShown;
   /**
    * Key handed to FileSharing.saveToPickedDocument when the result for request code 1 arrives,
    * then reset to null so it is used only once.
    */
   public String pendingFileKey;
   /**
    * Closed and nulled in onPause, so any code that uses it afterwards has to open a new one.
    */
   public SQLiteDatabase database;
   /**
    * Holds the running export subscription so onDestroy can unsubscribe it if it is still active.
    */
   public Subscription subscription;
   /**
    * Tags of the stacked fragments in order; the last entry is the one shown on top. Every tag
    * here should match a fragment added to R.id.fragmentContainer under the same tag.
    */
   public final ArrayList fragmentTags = new ArrayList();
   public FloatingActionButton fab;
   public TabPagerAdapter pagerAdapter;
   /**
    * Set to the last index of fragmentTags whenever the stack changes; -1 means nothing has been
    * pushed yet.
    */
   public int topFragmentIndex = -1;
   /**
    * The list adapters for the two tabs; getCurrentListAdapter picks one of them by the current
    * pager page, so both must be set before list callbacks arrive.
    */
   public ProjectListAdapter firstListAdapter;
   public ProjectListAdapter secondListAdapter;
   public MeasureViewPager viewPager;

   @Override
   public final Class getHelpActivityClass() {
      return CDFaqMenu.class;
   }

   // Shows the fragment with the given tag and hides all other stacked fragments.
   public final void showFragment(String currentTag) {
      FragmentManager manager = this.getSupportFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();

      for(int i = 0; i < this.fragmentTags.size(); ++i) {
         Fragment fragment = manager.findFragmentByTag((String)this.fragmentTags.get(i));
         if (((String)this.fragmentTags.get(i)).compareTo(currentTag) == 0) {
            transaction.show(fragment);
         } else {
            transaction.hide(fragment);
         }
      }

      // The transition and fade animations must be set before commit to apply to this transaction.
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
      transaction.commit();
      // Executing pending transactions right away lets callers look up or set up the shown
      // fragment directly after this call.
      this.getSupportFragmentManager().executePendingTransactions();
   }

   // Removes every stacked fragment from the fragment manager and empties the tag list.
   public final void clearFragmentStack() {
      synchronized(this) {
         int size = this.fragmentTags.size();
         for(int i = 0; i < size; ++i) {
            String currentTag = (String)this.fragmentTags.get(i);
            this.topFragmentIndex = this.fragmentTags.size() - 1;
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(currentTag);
            FragmentManager manager = this.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            this.getSupportFragmentManager().executePendingTransactions();
         }

         this.fragmentTags.clear();
      }
   }

   /**
    * Uses the fragment's title as its tag. A title not yet in the stack is appended, added to the
    * container and shown while the others are hidden. A title already present is brought to the
    * top by swapping it with the current last tag. For example, with [A, B, C], pushing A gives
    * [C, B, A], so a later removal of A shows B, not C.
    */
   public final void pushFragment(BaseFragment2 fragment) {
      synchronized(this) {
         String currentTag = fragment.title;
         if (this.fragmentTags.indexOf(currentTag) < 0) {
            this.fragmentTags.add(currentTag);
            this.topFragmentIndex = this.fragmentTags.size() - 1;
            FragmentManager manager = this.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragmentContainer, fragment, currentTag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.commit();
            this.getSupportFragmentManager().executePendingTransactions();
            // showFragment hides the previously visible stacked fragments, so only the newly added
            // one is visible.
            this.showFragment(currentTag);
         } else {
            // Already stacked: move its tag to the top position and refresh the header.
            int index = this.fragmentTags.indexOf(currentTag);
            String tmpTag = (String)this.fragmentTags.get(this.fragmentTags.size() - 1);
            this.fragmentTags.set(this.fragmentTags.size() - 1, currentTag);
            this.fragmentTags.set(index, tmpTag);
            this.topFragmentIndex = this.fragmentTags.size() - 1;
            this.showFragment(currentTag);
            // Clearing the header icons and details text before setupActions lets the fragment
            // that comes to the front install its own header actions from a blank state.
            this.setLeftMenuIcon(0, (OnClickListener)null);
            this.setDetailsText("");
            this.setRightMenuIcon(0, (OnClickListener)null);
            // The stacked instance under this tag comes to the front, not the one passed in.
            ((BaseFragment2)this.getSupportFragmentManager().findFragmentByTag(currentTag)).setupActions();
         }

      }
   }

   /**
    * Passing 0 as iconId hides the left header icon with INVISIBLE, which keeps its space in the
    * layout. Any other value is taken as a drawable resource, and the listener is attached.
    */
   public final void setLeftMenuIcon(int iconId, OnClickListener onclickListener) {
      ImageView icon = (ImageView)this.findViewById(R.id.imgMenuLeft);
      if (iconId == 0) {
         icon.setVisibility(View.INVISIBLE);
      } else {
         icon.setVisibility(View.VISIBLE);
         icon.setOnClickListener(onclickListener);
         icon.setImageDrawable(this.getDrawable(iconId));
      }

   }

   /**
    * Layout click handlers like this one forward the click to the top stacked fragment from
    * getCurrentFragment and do nothing when the stack is empty.
    */
   public void onAddPhotoClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onAddPhotoClicked(v);
      }

   }

   public void onAddressClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onAddressClicked(v);
      }

   }

   public void onAudioClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onAudioClicked(v);
      }

   }

   public void onAudioDeleteClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onAudioDeleteClicked(v);
      }
   }

   public void onAudioPlayPauseClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onAudioPlayPauseClicked(v);
      }

   }

   public void onAudioStopClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onHelpClicked(v);
      }

   }

   @Override
   public final void onBackPressed() {
      if (!this.fragmentTags.isEmpty()) {
         // Takes the same tag that getCurrentFragment treats as the top of the stack.
         String currentTag = (String)FloodlightUtils.getFromEnd(this.fragmentTags, 1);
         BaseFragment2 currentFragment = (BaseFragment2)this.getSupportFragmentManager().findFragmentByTag(currentTag);
         if (currentFragment != null) {
            if (currentFragment.onBackPressed()) {
               this.removeFragment(currentTag);
            }
         }
      } else {
         // Leaving export mode restores the tabs, clears the adapter's export state and rebuilds
         // the menu so the normal menu returns.
         if (this.exportMode) {
            this.exportMode = false;
            this.showTabs();
            this.getCurrentListAdapter().setExportMode(false);
            this.invalidateOptionsMenu();
            FloatingActionButton fab = this.fab;
            if (fab != null) {
               fab.show();
            }

         } else {
            // Leaving delete mode reloads both tab lists through refreshFragments and clears
            // selectionMode too, since both flags are set when selection starts.
            if (this.getCurrentListAdapter().deleteMode) {
               this.refreshFragments();
               this.selectionMode = false;
               ProjectListAdapter adapter = this.getCurrentListAdapter();
               adapter.deleteMode = false;
               adapter.notifyDataSetChanged();
               this.showTabs();
               FloatingActionButton fab = this.fab;
               if (fab != null) {
                  fab.show();
               }

               this.invalidateOptionsMenu();
            } else {
               super.onBackPressed();
            }

         }
      }
   }

   public void onCategoryClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onCategoryClicked(v);
      }

   }

   @Override
   public final void onCleanupCompleted(boolean success) {
      this.findViewById(R.id.progressbar_indicator).setVisibility(View.GONE);
      this.getCurrentListAdapter().reloadProjects(this.viewPager.getCurrentItem() == DEFAULT_INDEX);
   }

   public void onContactClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onContactClicked(v);
      }

   }

   @Override
   public final int getLayoutId() {
      return R.layout.construction_documents;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.actionBar = this.getSupportActionBar();
      Boolean showTutorial = (Boolean)this.getLastCustomNonConfigurationInstance();
      if (showTutorial != null) {
         PreferenceConnector.writeBoolean(this, "BAUDOKU_INFO", showTutorial);
      }

      // BAUDOKU_INFO defaults to true, so the tutorial opens until the flag is written false. On
      // the first run, BAUDOKU_INFO, BAUDOKU_FIRST_RUN and the app-start info preference are
      // written false before the tutorial starts.
      if (this.getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE).getBoolean("BAUDOKU_INFO", true)) {
         if (this.getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE).getBoolean("BAUDOKU_FIRST_RUN", true)) {
            PreferenceConnector.writeBoolean(this, "BAUDOKU_INFO", false);
            PreferenceConnector.writeBoolean(this, "BAUDOKU_FIRST_RUN", false);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(this.getString(R.string.key_app_start_info_construction_documents), false).apply();
         }

         Intent i = new Intent(this, CDTabletTutorialActivity.class);
         this.startActivity(i);
      }

      this.fab = (FloatingActionButton)this.findViewById(R.id.fabCDAllProjects);
      this.fab.setOnClickListener(new ClickListener(this, 2));
      this.viewPager = this.findViewById(R.id.viewPager);
      this.tabLayout = this.findViewById(R.id.tabsLayout);
      this.tabLayout.addTabStyling();
      // The pager adapter keeps a reference to this activity, and the tab layout takes its tabs
      // from the pager only when the pager view was found.
      this.pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), 2);
      this.pagerAdapter.activity = this;
      if (this.viewPager != null) {
         this.viewPager.setAdapter(this.pagerAdapter);
         this.tabLayout.setupWithViewPager(this.viewPager);
      }

      this.progressBar = this.findViewById(R.id.progressBar);
      View contentView = this.findViewById(android.R.id.content);
      if (contentView != null) {
         // Watches global layout changes of the content view, so keyboard visibility can be
         // followed for keyboardShown.
         contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(contentView, this));
      }

      // The banner is decided before the migrate button and info banner get their listeners. Both
      // views are looked up without a null check, so the layout must contain them.
      this.updateMigrationBanner();
      Button migrateButton = this.findViewById(R.id.button_migrate);
      migrateButton.setOnClickListener(new ClickListener(this, 0));
      TextView phaseOffInfoBanner = this.findViewById(R.id.phase_off_info_banner);
      phaseOffInfoBanner.setOnClickListener(new ClickListener(this, 1));
      // With EXTRA_OPEN_EXPORT_ON_START set, the deferred action is posted to the tab layout so it
      // runs on the main thread after onCreate has returned.
      if (this.getIntent().getBooleanExtra("EXTRA_OPEN_EXPORT_ON_START", false)) {
         this.tabLayout.post(new DeferredActionRunnable(10, this));
      }

   }

   public void onCustomClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onCustomClicked(v);
      }

   }

   public void onDateClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onDateClicked(v);
      }

   }

   /**
    * With a fragment stacked, deletion is the fragment's job. Otherwise a yes/no dialog asks for
    * confirmation, and the clicked view goes to the positive button's listener.
    */
   public void onDeleteClicked(final View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onDeleteClicked(v);
      } else {
         Builder builder = new Builder(this);
         builder.setTitle(R.string.delete_entry);
         builder.setPositiveButton(R.string.yes, new DialogClickListener(9, this, v));
         builder.setNegativeButton(R.string.no, new DialogDismissListener(4));
         builder.create().show();
      }

   }

   /**
    * Unlike most handlers, this one does not null-check the looked-up fragment, so the top tag
    * must resolve to a BaseFragment2.
    */
   public void onDismissHintClicked(View v) {
      if (!this.fragmentTags.isEmpty()) {
         String currentTag = (String)FloodlightUtils.getFromEnd(this.fragmentTags, 1);
         BaseFragment2 currentFragment = (BaseFragment2)this.getSupportFragmentManager().findFragmentByTag(currentTag);
         currentFragment.onDismissHintClicked(v);
      }
   }

   /**
    * With no fragment stacked, Done ends delete mode on the current list and shows the tabs again.
    */
   public void onDoneClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onDoneClicked(v);
      } else {
         ProjectListAdapter adapter = this.getCurrentListAdapter();
         adapter.deleteMode = false;
         adapter.notifyDataSetChanged();
         this.showTabs();
      }

   }

   public void onEditClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onInfoClicked(v);
      }

   }

   public void onEndClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onEndClicked(v);
      }

   }

   /**
    * With no fragment stacked, Export starts export mode on the lists, which also opens the scope
    * dialog.
    */
   public void onExportClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onExportClicked(v);
      } else {
         this.enterExportMode();
      }

   }

   public void onGPSFindClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onGPSFindClicked(v);
      }

   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      if (this.exportMode) {
         boolean checked = this.getCurrentListAdapter().toggleSelection(position) > 0;
         this.exportEnabled = checked;
         this.invalidateOptionsMenu();
      } else {
         if (!this.getCurrentListAdapter().deleteMode) {
            String selectedPlace = ((TextView)view.findViewById(R.id.name)).getText().toString();
            // Mark the selection in the current list and pass the name to the other tab's list.
            if (this.getCurrentListAdapter().equals(this.firstListAdapter)) {
               this.secondListAdapter.selectedName = selectedPlace;
               this.secondListAdapter.notifyDataSetChanged();
               this.firstListAdapter.selectedPosition = position;
               this.firstListAdapter.notifyDataSetChanged();
            } else if (this.getCurrentListAdapter().equals(this.secondListAdapter)) {
               this.firstListAdapter.selectedName = selectedPlace;
               this.firstListAdapter.notifyDataSetChanged();
               this.secondListAdapter.selectedPosition = position;
               this.secondListAdapter.notifyDataSetChanged();
            }

            this.clearFragmentStack();
            // The tag joins the prefix and the project name, so a project named Garage gets
            // PROJECT_DETAILS_FRAGMENTGarage, and two projects with the same name share one tag.
            String currentTag = "PROJECT_DETAILS_FRAGMENT" + selectedPlace;
            if (!this.fragmentTags.contains(currentTag)) {
               ProjectDetailsFragment detailsFragment = new ProjectDetailsFragment();
               detailsFragment.title = FloodlightUtils.joinStrings("PROJECT_DETAILS_FRAGMENT", selectedPlace);
               Bundle args = new Bundle();
               // The row id and name are passed as fragment arguments so the details fragment can
               // load the project.
               args.putLong("id", id);
               args.putString("title", selectedPlace);
               detailsFragment.setArguments(args);
               this.pushFragment(detailsFragment);
            } else {
               BaseFragment2 tempFragment = (BaseFragment2)this.getSupportFragmentManager().findFragmentByTag("PROJECT_DETAILS_FRAGMENT" + selectedPlace);
               this.pushFragment(tempFragment);
            }
         }

      }
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      if (!this.exportMode && !this.getCurrentListAdapter().deleteMode) {
         ProjectListAdapter adapter = this.getCurrentListAdapter();
         adapter.deleteMode = true;
         adapter.notifyDataSetChanged();
         adapter.dao.enterSelectionMode();
         return true;
      } else {
         return false;
      }
   }

   public void onMailIconClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onMailIconClicked(v);
      }

   }

   public void onMapIconClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onMapIconClicked(v);
      }

   }

   public void onMeasureZoomClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onMeasureZoomClicked(v);
      }

   }

   public void onMeasuringPhotoClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onMeasuringPhotoClicked(v);
      }

   }

   public void onNewFieldClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onNewFieldClicked(v);
      }
   }

   public void onNewProjectClicked(View view) {
      // New projects can be created only in plain list mode. The fixed title NEW_PROJECT_FRAGMENT
      // means a second press brings the existing edit fragment to the top instead of adding
      // another.
      if (!this.exportMode && !this.getCurrentListAdapter().deleteMode) {
         BaseFragment2 edit = new ProjectEditFragment();
         edit.title = "NEW_PROJECT_FRAGMENT";
         this.pushFragment(edit);
      }
   }

   public void onNewReportClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onEditClicked(v);
      }

   }

   public void onNextClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onNextClicked(v);
      }

   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (this.drawerToggle.isDrawerIndicatorEnabled() && this.drawerToggle.onOptionsItemSelected(item)) {
         return true;
      } else {
         if (item.getItemId() == android.R.id.home) {
            if (!this.exportMode) {
               return super.onOptionsItemSelected(item);
            }

            this.exportMode = false;
            this.showTabs();
            this.getCurrentListAdapter().setExportMode(false);
            this.invalidateOptionsMenu();
            FloatingActionButton fab = this.fab;
            if (fab != null) {
               fab.show();
            }

            return true;
         } else {
            int itemId = item.getItemId();
            Intent i;
            if (itemId == R.id.action_settings) {
               // The isTablet resource picks the tablet settings screen or the plain Settings
               // activity.
               if (this.getResources().getBoolean(R.bool.isTablet)) {
                  i = new Intent(this, CDTabletSettingsActivity.class);
               } else {
                  i = new Intent(this, Settings.class);
               }

               this.startActivity(i);
               return true;
            }

            itemId = item.getItemId();
            if (itemId == R.id.action_help) {
               i = new Intent(this, ConstructionDocumentsHelpActivityTablet.class);
               this.startActivity(i);
               return true;
            }

            // The export item has two roles. In export mode it opens the export dialog, unless the
            // activity is finishing. In selection mode it ends the selection the same way back
            // does. In every case it reports the item as handled.
            if (item.getItemId() == R.id.export_menu_item) {
               if (this.exportMode && !this.isFinishing()) {
                  ExportDialogHelper.showExportDialog(this.getSupportFragmentManager(), new ResultHandler(14, this));
                  this.invalidateOptionsMenu();
                  return true;
               }

               if (this.selectionMode) {
                  this.refreshFragments();
                  this.selectionMode = false;
                  ProjectListAdapter adapter = this.getCurrentListAdapter();
                  adapter.deleteMode = false;
                  adapter.notifyDataSetChanged();
                  this.showTabs();
                  FloatingActionButton fab = this.fab;
                  if (fab != null) {
                     fab.show();
                  }

                  this.invalidateOptionsMenu();
               }

               return true;
            } else if (item.getItemId() == R.id.action_select) {
               this.showExportSelectionDialog();
               return true;
            }

            return super.onOptionsItemSelected(item);
         }
      }
   }

   public void onParticipantsClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onParticipantsClicked(v);
      }

   }

   @Override
   public final void onPause() {
      super.onPause();
      if (this.database != null) {
         if (this.database.isOpen()) {
            this.database.close();
            this.database = null;
         }
      }

      this.getCurrentFragment();
   }

   public void onPhoneIconClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onPhoneIconClicked(v);
      }

   }

   public void onPhotoClicked(View v) {
      if (!this.fragmentTags.isEmpty()) {
         String currentTag = (String)FloodlightUtils.getFromEnd(this.fragmentTags, 1);
         BaseFragment2 currentFragment = (BaseFragment2)this.getSupportFragmentManager().findFragmentByTag(currentTag);
         // As in onDismissHintClicked, the fragment found under the top tag is used without a null
         // check.
         currentFragment.onPhotoClicked(v);
      }
   }

   @Override
   public final boolean onPrepareOptionsMenu(Menu menu) {
      MenuInflater inflater = this.getMenuInflater();
      menu.clear();
      if (this.exportMode) {
         inflater.inflate(R.menu.camera_export_menu, menu);
         menu.findItem(R.id.export_menu_item).setEnabled(this.exportEnabled);
         menu.findItem(R.id.action_select).setVisible(true);
         this.disableSlidingMenu();
         this.actionBar.setDisplayHomeAsUpEnabled(true);
         this.actionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
      } else if (this.selectionMode) {
         this.disableSlidingMenu();
         inflater.inflate(R.menu.camera_export_menu, menu);
         menu.findItem(R.id.action_select).setVisible(true);
         this.actionBar.setDisplayHomeAsUpEnabled(false);
      } else {
         this.enableSlidingMenu();
         this.actionBar.setDisplayHomeAsUpEnabled(true);
         this.actionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_hamburger);
         inflater.inflate(R.menu.building_documentation_main_menu, menu);
      }

      return super.onPrepareOptionsMenu(menu);
   }

   public void onPrevClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onPrevClicked(v);
      }
   }

   public void onReportsArchiveClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onRemoveClicked(v);
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      this.refreshFragments();
   }

   @Override
   public final Object onRetainCustomNonConfigurationInstance() {
      return PreferenceConnector.getPreferences(this).getBoolean("BAUDOKU_INFO", true);
   }

   public void onSettingsClicked(View v) {
      Intent i = new Intent(this, Settings.class);
      this.startActivity(i);
   }

   public void onStartClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onStartClicked(v);
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      if (this.subscription != null) {
         if (!this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
         }
      }

   }

   public void onVideoClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onVideoClicked(v);
      }

   }

   public void onVideoDeleteClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onVideoDeleteClicked(v);
      }

   }

   public void onZoomClicked(View v) {
      BaseFragment2 currentFragment = this.getCurrentFragment();
      if (currentFragment != null) {
         currentFragment.onZoomClicked(v);
      }

   }

   @Override
   public final void enterSelectionMode() {
      this.viewPager.setPagingEnabled(false);
      this.tabLayout.setVisibility(View.GONE);
      this.selectionMode = true;
      this.invalidateOptionsMenu();
      FloatingActionButton fab = this.fab;
      if (fab != null) {
         fab.hide();
      }

   }

   public final BaseFragment2 getCurrentFragment() {
      // Returns the fragment stored under the top tag, or null when nothing is stacked; the click
      // handlers rely on that null to fall back to list behaviour.
      return (!this.fragmentTags.isEmpty() ? (BaseFragment2)this.getSupportFragmentManager().findFragmentByTag((String)FloodlightUtils.getFromEnd(this.fragmentTags, 1)) : null);
   }

   /**
    * Undoes the paging lock and tab hiding of enterSelectionMode and enterExportMode; the floating
    * button is restored separately by callers.
    */
   public final void showTabs() {
      this.viewPager.setPagingEnabled(true);
      this.tabLayout.setVisibility(View.VISIBLE);
   }

   public final ProjectListAdapter getCurrentListAdapter() {
      // Picks the adapter by pager page: page 0 (DEFAULT_INDEX) gives firstListAdapter, and any
      // other page gives secondListAdapter.
      return this.viewPager.getCurrentItem() == DEFAULT_INDEX ? this.firstListAdapter : this.secondListAdapter;
   }

   /**
    * Lets other code reach the default back behaviour directly, bypassing the fragment and mode
    * handling in onBackPressed.
    */
   public final void superBackPressed() {
      super.onBackPressed();
   }

   public final void refreshFragments() {
      // Asks the pager adapter for each page's fragment and reloads its list. Every page item must
      // be a ConstructionDocumentsTabletFragment or the cast fails.
      for(int index = 0; index < this.pagerAdapter.getCount(); ++index) {
         ((ConstructionDocumentsTabletFragment)this.pagerAdapter.getItem(index)).reloadAdapter(true);
      }

   }

   public final void removeFragment(String currentTag) {
      // Hides the soft keyboard first, so it does not stay open over the fragment that is
      // revealed.
      if (this.keyboardShown) {
         View root = this.findViewById(android.R.id.content);
         if (root != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService("input_method");
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
         }
      }

      synchronized(this) {
         // Unknown tags are ignored. If the tag is stacked but no fragment is found for it, only
         // the tag is dropped from the list.
         if (!this.fragmentTags.contains(currentTag)) {
            return;
         }

         Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(currentTag);
         if (fragment != null) {
            FragmentManager manager = this.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            this.getSupportFragmentManager().executePendingTransactions();
         }

         this.fragmentTags.remove(this.fragmentTags.indexOf(currentTag));
         // The new last tag becomes the visible fragment, and its header is reset and rebuilt
         // through setupActions. With an empty stack, only the header is cleared and the lists
         // stay in view.
         if (!this.fragmentTags.isEmpty()) {
            String nextTag = (String)this.fragmentTags.get(this.fragmentTags.size() - 1);
            this.topFragmentIndex = this.fragmentTags.size() - 1;
            this.showFragment(nextTag);
            this.setLeftMenuIcon(0, (OnClickListener)null);
            this.setDetailsText("");
            this.setRightMenuIcon(0, (OnClickListener)null);
            BaseFragment2 nextFragment = (BaseFragment2)this.getSupportFragmentManager().findFragmentByTag(nextTag);
            nextFragment.setupActions();
         } else {
            this.setLeftMenuIcon(0, (OnClickListener)null);
            this.setDetailsText("");
            this.setRightMenuIcon(0, (OnClickListener)null);
         }
      }
   }

   /**
    * Null is shown as an empty string, so callers may pass null to clear the details line.
    */
   public final void setDetailsText(String text) {
      TextView details = (TextView)this.findViewById(R.id.txtFragmentDetails);
      if (text == null) {
         details.setText("");
      } else {
         details.setText(text);
      }

   }

   /**
    * Works like setLeftMenuIcon, but tolerates a layout without the right icon view by doing
    * nothing.
    */
   public final void setRightMenuIcon(int iconId, OnClickListener onclickListener) {
      ImageView icon = (ImageView)this.findViewById(R.id.imgMenuRight);
      if (icon != null) {
         if (iconId == 0) {
            icon.setVisibility(View.INVISIBLE);
         } else {
            icon.setVisibility(View.VISIBLE);
            icon.setOnClickListener(onclickListener);
            icon.setImageDrawable(this.getDrawable(iconId));
         }

      }
   }

   @Override
   public final CharSequence getTitle(Resources res) {
      return this.getString(R.string.title_construction_documents);
   }

   /**
    * Shows the progress bar and its parent and sizes the bar at ten steps per project plus two.
    * For example, three projects give a maximum of 32, starting at 2. It also opens a progress
    * dialog that starts at 0 of the project count, then starts the export job.
    */
   public final void exportItems(ArrayList selectedItems, int totalFiles) {
      this.progressBar.setVisibility(View.VISIBLE);
      ((View)this.progressBar.getParent()).setVisibility(View.VISIBLE);
      int count = selectedItems.size();
      this.progressBar.setMax(count * 10 + 2);
      this.progressBar.setProgress(2);
      ExportFragment fragment = ExportDialogHelper.showProgressDialog(this);
      fragment.setProgress(0, count);
      AtomicInteger progress = new AtomicInteger();
      // The export runs on the io scheduler and its results arrive on the main thread, where the
      // progress views can be touched. The subscription is kept so onDestroy can look at it.
      this.subscription = (new ExportJob(this, 14)).exportProjects(selectedItems, totalFiles, new ExportProgressListener(this, progress, fragment, count, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToolSubscriber(6, this, fragment));
   }

   /**
    * Opens the export scope dialog for the fragment of the selected tab. Each excluded ExportScope
    * is sent by ordinal in EXTRA_EXCLUDED_SELECTION_OPTIONS. The exclusion source here is an empty
    * list, so an empty index list is sent and no option is hidden.
    */
   public final void showExportSelectionDialog() {
      Fragment currentFragment = (ConstructionDocumentsTabletFragment)this.pagerAdapter.getItem(this.tabLayout.getSelectedTabPosition());
      ExportCountListener selectedHandler = new ExportCountListener(2, this);
      Iterable hiddenOptions = Collections.EMPTY_LIST;
      Bundle dialogArgs = new Bundle();
      ArrayList<Integer> hiddenIndices;
      if (hiddenOptions != null) {
         hiddenIndices = new ArrayList<>();
         for (ExportScope scope : (Iterable<ExportScope>) hiddenOptions) {
            hiddenIndices.add(scope.ordinal());
         }
      } else {
         hiddenIndices = null;
      }

      dialogArgs.putIntegerArrayList("EXTRA_EXCLUDED_SELECTION_OPTIONS", hiddenIndices);
      ExportScopeDialog dialog = new ExportScopeDialog();
      dialog.setArguments(dialogArgs);
      dialog.onSelectedListener = new WorkTaskLambda(13, currentFragment, selectedHandler);
      // The dialog goes through the tab fragment's parent fragment manager under a fixed tag, and
      // the chosen scope reaches the listener set just before.
      dialog.show(currentFragment.getParentFragmentManager(), "ExportSelectionOptionsDialog");
   }

   public final void updateMigrationBanner() {
      // The banner is shown only while both SCOPED_STORAGE_ENABLED and
      // BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE are false, with the screen title inserted into the
      // notification text. If either flag is true, the banner is hidden.
      View banner = this.findViewById(R.id.banner_migration);
      boolean showMigrationOption =
              PreferenceConnector.getPreferences(this).getBoolean("SCOPED_STORAGE_ENABLED", false)
                      || PreferenceConnector.getPreferences(this).getBoolean("BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", false);
      if (!showMigrationOption) {
         TextView migrationInfo = this.findViewById(R.id.text_banner_migration_notification);
         migrationInfo.setText(this.getString(
                 R.string.storage_migrate_notification,
                 this.getString(R.string.title_construction_documents)));
         banner.setVisibility(View.VISIBLE);
      } else {
         banner.setVisibility(View.GONE);
      }

   }

   @Override
   public final int getSelfNavDrawerItem() {
      return 2;
   }

   @Override
   public final String getScreenNameForTracking() {
      return "buildingDocumentation_overview";
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == 7) {
         this.updateMigrationBanner();
      } else if (requestCode == 1) {
         FileSharing.saveToPickedDocument(this, data, this.pendingFileKey);
         this.pendingFileKey = null;
      } else if (!this.fragmentTags.isEmpty()) {
         String currentTag = (String)FloodlightUtils.getFromEnd(this.fragmentTags, 1);
         BaseFragment2 currentFragment = (BaseFragment2)this.getSupportFragmentManager().findFragmentByTag(currentTag);
         if (!currentFragment.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
         }
      } else {
         super.onActivityResult(requestCode, resultCode, data);
      }

   }

   /**
    * Sets exportMode before invalidating the menu, so onPrepareOptionsMenu builds the export menu.
    * It locks the tabs, puts the current list into export mode, hides the floating button and then
    * asks at once for the export scope.
    */
   public final void enterExportMode() {
      this.exportMode = true;
      this.viewPager.setPagingEnabled(false);
      this.tabLayout.setVisibility(View.GONE);
      this.getCurrentListAdapter().setExportMode(true);
      this.invalidateOptionsMenu();
      FloatingActionButton fab = this.fab;
      if (fab != null) {
         fab.hide();
      }

      this.showExportSelectionDialog();
   }

   static {
      // 0 is the first pager page, which getCurrentListAdapter maps to firstListAdapter.
      DEFAULT_INDEX = 0;
   }
}
