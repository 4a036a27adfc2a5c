/*
 * Feeds a ViewPager with up to MAX_COUNT image paths, creating an ImageFragment for each path and
 * remembering fragments by path in a map. When the list is full, a new path replaces the last
 * entry and that entry's file is deleted from storage. Because getItemPosition always returns
 * POSITION_NONE, every notifyDataSetChanged makes the pager rebuild its pages, and instantiateItem
 * then points any reused fragment at the path now at its position.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.view.ImageFragment;
import de.veldalin.bosch.toolbox2.measuringcamera.util.DirectoryHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private static final int MAX_COUNT = 5;
    private final FragmentManager fm;
    private ArrayList<String> items;
    /**
     * Fragments keyed by image path; insertItem and removeItem look them up to update or drop the
     * page for a path.
     */
    private Map<String, Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        items = new ArrayList<String>();
        fragments = new HashMap<String, Fragment>(MAX_COUNT);
    }

    public ViewPagerAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager());
        this.fm = fragment.getChildFragmentManager();
        items = new ArrayList<String>();
        fragments = new HashMap<String, Fragment>(MAX_COUNT);
    }

    @Override
    public Fragment getItem(int position) {
        String imagePath = items.get(position);
        Fragment fragment = ImageFragment.newInstance(imagePath);
        fragments.put(imagePath, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void addItems(ArrayList<String> items) {
        for (String item : items) {
            insertItem(item);
        }
        notifyDataSetChanged();
    }

    public List<String> addItem(String item) {
        insertItem(item);
        notifyDataSetChanged();
        return items;
    }

    private void insertItem(String item) {
        // With MAX_COUNT 5 and five paths, adding a sixth removes the entry at index 4, appends
        // the new one in its place and deletes the removed file.
        if (items.size() >= MAX_COUNT) {
            String path = items.remove(MAX_COUNT - 1);
            items.add(item);
            DirectoryHelper.deleteFile(path);
            Fragment fragment = fragments.remove(path);
            // When the replaced path has no known fragment, the fragment manager's private mActive
            // list is read by reflection and that entry gets the new image drawn into its photo
            // view.
            if(fragment == null) {
            	try {
        			Field field = fm.getClass().getDeclaredField("mActive");
        			field.setAccessible(true);
        			fragment = (Fragment) ((ArrayList)field.get(fm)).get(MAX_COUNT - 1);// MAX_COUNT - 1 is the index of last photo
        			((ImageView)fragment.getView().findViewById(R.id.photo)).setImageBitmap(ImageHelper.decodeBitmap(item));
        		} catch (NoSuchFieldException e) {
        			e.printStackTrace();
        		} catch (IllegalAccessException e) {
        			e.printStackTrace();
        		}
            }
            if (fragment != null) ((ImageFragment)fragment).setPath(item);
            
            // The fragment, which may be null here, is now registered under the new path.
            fragments.put(item, fragment);
        } else {
            items.add(item);
        }
    }

    public void removeItem(int position) {
        String path = items.remove(position);
        // An empty path skips both the fragment removal and the notification, although the entry
        // was already taken out of items.
        if (!TextUtils.isEmpty(path)) {
        	Fragment fragment = fragments.remove(path);
			if (fragment != null) fm.beginTransaction().detach(fragment).remove(fragment)
                    .commit();
            
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter the pages' data
     * directly.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        // Replaces the list without calling notifyDataSetChanged and without touching the fragment
        // map.
        this.items = items;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        String imagePath = items.get(position);
        // FragmentPagerAdapter reuses an existing fragment for a position, which after a removal
        // may hold an older path; such a fragment is switched to the current path and registered
        // under it.
        if (!f.getArguments().getString("path").equals(imagePath)) {
            ((ImageFragment) f).setPath(imagePath);
            fragments.put(imagePath, f);
        }
        return f;
    }
    
	public void clear() {
		// Only the path list is cleared; the fragment map is left as is and the pager is not
		// notified here.
		items.clear();		
	}
}
