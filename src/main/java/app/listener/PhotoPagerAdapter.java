/*
 * Feeds a view pager one PhotoFragment per image path and holds at most IMAGES_IN_GALLERY paths.
 * The paths list fixes page order and page count. The fragments map links each path to its
 * fragment and is filled by getItem and instantiateItem. Once the gallery is full, addPath
 * replaces the last path and points that page's existing fragment at the new path instead of
 * building a new fragment.
 */
package app.listener;

import androidx.fragment.app.FragmentTransaction;

import app.logging.AppLogger;
import app.util.AppUtils;
import ui.viewers.ImageGalleryFragment;
import ui.viewers.PhotoFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.veldalin.bosch.toolbox2.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter{

		// Maximale Anzahl der Bilder im Bildbetrachter
		private static final int IMAGES_IN_GALLERY = 10;

		public final HashMap<String, Fragment> fragments;
		public final FragmentManager fragmentManager;

		public ArrayList<String> paths;

		public PhotoPagerAdapter(FragmentManager fragmentManager){

			super(fragmentManager);

			this.fragmentManager = fragmentManager;
			this.paths = new ArrayList<String>();
			this.fragments = new HashMap<String, Fragment>(IMAGES_IN_GALLERY);
		}

		public PhotoPagerAdapter(ImageGalleryFragment galleryFragment){

			super(galleryFragment.getChildFragmentManager());

			this.fragmentManager = galleryFragment.getChildFragmentManager();
			this.paths = new ArrayList<String>();
			this.fragments = new HashMap<String, Fragment>(IMAGES_IN_GALLERY);
		}

		/**
		 * Below the limit the path is just appended. With 10 paths, index 9 is removed and the new
		 * path appended, so the size stays 10 and the new path takes over the same last page.
		 */
		public void addPath(final String path){

			// Ansicht des Bildbetrachters aktualisieren
			if(this.paths.size() >= IMAGES_IN_GALLERY){

				// Pfad des Bildes an der letzten Position
				final String oldPath = this.paths.remove(IMAGES_IN_GALLERY-1);

				// Neuen Pfad hinzufügen
				this.paths.add(path);

				AppUtils.deleteFile(oldPath);

				// Aktualisieren den Pfad des Fragments, der für das (alte) Bild war
				Fragment photoFragment = fragments.remove(oldPath);

				// With no cached fragment, the manager's declared mActive field is read by
				// reflection, and its entry at index 9 is repointed. The bitmap from
				// AppLogger.loadBitmap for the new path is loaded straight into that entry's photo
				// view. If the field lookup or access fails, photoFragment stays null and nothing
				// is repointed.
				if(photoFragment == null){
					try{

						final Field field = fragmentManager.getClass().getDeclaredField("mActive");
						field.setAccessible(true);
						final ArrayList<Fragment> activeFragments = (ArrayList<Fragment>)field.get(fragmentManager);
						photoFragment = activeFragments.get(IMAGES_IN_GALLERY-1);
						((ImageView)photoFragment.getView().findViewById(R.id.photo)).setImageBitmap(AppLogger.loadBitmap(1, path));
					}
					catch(final NoSuchFieldException e){
						e.printStackTrace();
					}
					catch(final IllegalAccessException e){
						e.printStackTrace();
					}
				}

				// The same fragment instance gets the new path in its field and in its arguments,
				// then is cached again under the new key.
				if(photoFragment != null){
					final PhotoFragment photoCast = (PhotoFragment) photoFragment;
					photoCast.photoPath = path;
					photoCast.getArguments().putString("path", path);
					fragments.put(path, photoFragment);
				}
			}
			else{
				this.paths.add(path);
			}
		}

		/**
		 * A fragment cached for the removed path is detached and removed in one transaction. For a
		 * null or empty path the list still shrinks, but the pager is not notified.
		 */
		public void removePath(final int position){
			final String path = this.paths.remove(position);
			if(!TextUtils.isEmpty(path)){
				final Fragment fragment = fragments.remove(path);
				if(fragment != null){
					final FragmentTransaction transaction = this.fragmentManager.beginTransaction();
					transaction.detach(fragment);
					transaction.remove(fragment);
					transaction.commit();
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount(){
			return this.paths.size();
		}

		@Override
		public Fragment getItem(final int position){

			// Den angegebenen Pfad des Bildes aus der Liste holen
			final String path = this.paths.get(position);

			// Fragment erstellen, welches das Bild anzeigen wird
			final Fragment photoFragment = new PhotoFragment();

			// Argumente an das neue Fragment übergeben
			final Bundle arguments = new Bundle();
			arguments.putString("path", path);
			photoFragment.setArguments(arguments);

			fragments.put(path, photoFragment);
			return photoFragment;
		}

		/**
		 * -2 is PagerAdapter.POSITION_NONE, so each notifyDataSetChanged makes the pager
		 * instantiate every page again, which lets edited paths show.
		 */
		@Override
		public int getItemPosition(final Object object){
			return -2;
		}

		/**
		 * A fragment restored from saved state may carry another page's path argument. In that
		 * case it is repointed to the path now at this position, the same way addPath does it.
		 */
		@Override
		public Object instantiateItem(final ViewGroup container, final int position){
			final Fragment fragment = (Fragment)super.instantiateItem(container, position);
			// Den Pfad des Fragments holen
			final String path = this.paths.get(position);
			// Wenn das bisherige Fragment einen anderen Pfad hat (also Cache-inkonsistenz)
			if(!fragment.getArguments().getString("path").equals(path)){
				final PhotoFragment photoCast = (PhotoFragment) fragment;
				photoCast.photoPath = path;
				photoCast.getArguments().putString("path", path);
				fragments.put(path, fragment);
			}
			return fragment;
		}

	}
