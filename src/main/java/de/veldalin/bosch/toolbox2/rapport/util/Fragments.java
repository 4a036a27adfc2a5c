/*
 * Runs fragment transactions on an activity's support fragment manager: replace and add commit
 * without touching the back stack, while addToStack and addToStackTablet push a named,
 * fade-animated entry so the back key can reverse them. Each short overload only fills in a
 * default container: rapport_container, or rightContainerRapport for the tablet variant.
 * clearAllFragmentsFromStack undoes the pushed entries.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.TitleFragment;

/**
 * Utility for Fragment
 */
public abstract class Fragments {

    public static void replace(FragmentActivity activity, TitleFragment fragment) {
        replace(activity, fragment, R.id.rapport_container);
    }

    /**
     * The tag is the string from the fragment's title resource, so the fragment can later be found
     * by that text with findFragmentByTag.
     */
    public static void replace(FragmentActivity activity, TitleFragment fragment, int containerId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(containerId, fragment, activity.getString(fragment.getTitleResId()));
        // must not added to backstack
        ft.commit();
    }

    /**
     * The fragment is tagged by its own title resource, just as in the three-argument form.
     */
    public static void replace(FragmentActivity activity, TitleFragment fragment, int title, int containerId ) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(containerId, fragment, activity.getString(fragment.getTitleResId()));
        // must not added to backstack
        ft.commit();
    }


    public static void addToStack(FragmentActivity activity, Fragment fragment, String title) {
        addToStack(activity, fragment, title, R.id.rapport_container);
    }

    /**
     * The animations must be set before replace, because a transaction applies them only to
     * operations added after the call; the last two also play when the back stack pops this entry.
     */
    public static void addToStack(FragmentActivity activity, Fragment fragment, String title, int containerId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // set animation
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        // must be added to backstack
        ft.addToBackStack(title);
        ft.replace(containerId, fragment);
        ft.commit();
    }

    public static void add(FragmentActivity activity, TitleFragment fragment) {
        add(activity, fragment, R.id.rapport_container);
    }

    /**
     * Unlike replace, this leaves any fragments already in the container and puts the new one on
     * top of them.
     */
    public static void add(FragmentActivity activity, TitleFragment fragment, int containerId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containerId, fragment, activity.getString(fragment.getTitleResId()));
        // must not added to backstack
        ft.commit();
    }

    public static void add(FragmentActivity activity, TitleFragment fragment, int title, int containerId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containerId, fragment, activity.getString(fragment.getTitleResId()));
        // must not added to backstack
        ft.commit();
    }

    public static void addToStackTablet(FragmentActivity activity, Fragment fragment, String title) {
        addToStackTablet(activity, fragment, title, R.id.rightContainerRapport);
    }
    /**
     * Works like addToStack, and also sets the activity title to the given text when
     * BottomPanelActivity.tabletSize is false.
     */
    public static void addToStackTablet(FragmentActivity activity, Fragment fragment, String title, int containerId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // set animation
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        // must be added to backstack
        ft.addToBackStack(title);
        ft.replace(containerId, fragment);
        ft.commit();
        if(!BottomPanelActivity.tabletSize)activity.setTitle(title);
    }

    /**
     * The count is read once and popBackStack only queues a pop, so with three entries three pops
     * are queued and run later, emptying the stack.
     */
    public static void clearAllFragmentsFromStack(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fm.popBackStack();
        }
    }
}
