/*
 * Two-page pager adapter whose pages depend on kind. Kind 0 gives a warranty login page and a
 * registration page. Kind 1 gives two construction-document lists for phones, and any other value
 * gives two such lists for tablets; the first list has EXTRA_IS_ALPHABETICAL true and the second
 * false. getItem creates each page's fragment on first request and keeps it in firstFragment or
 * secondFragment for reuse. getPageTitle reads strings through the activity field, which must be
 * set beforehand.
 */
package tabs;

import app.documents.ConstructionDocumentsFragment;
import app.documents.ConstructionDocumentsTabletFragment;
import app.warranty2.RegisterView;
import app.warranty2.WarrantyLoginFragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Selects the page set (0, 1 or any other value) and is fixed at construction.
     */
    public final int kind;
    /**
     * Null until the caller assigns it. getPageTitle dereferences it, so a title request before
     * assignment throws NullPointerException. For kind 1 it must be a ConstructionDocuments, and
     * for kinds other than 0 and 1 a ConstructionDocumentsTablet, or the casts throw
     * ClassCastException.
     */
    public FragmentActivity activity = null;
    /**
     * Fragment for position 0, created by getItem on first request. The adapter's kind never
     * changes, so these fields hold pages of a single kind.
     */
    public Fragment firstFragment;
    public Fragment secondFragment;

    public TabPagerAdapter(FragmentManager manager, int kind) {
        super(manager);
        this.kind = kind;
    }

    @Override
    public final int getCount() {
        // Every kind has exactly two pages.
        switch (this.kind) {
            case 0:
                return 2;
            case 1:
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        Context context;
        switch (this.kind) {
            case 0:
                context = this.activity;
                if (position == 0) {
                    return context.getString(R.string.warranty_login);
                }
                // Positions other than 0 and 1 have no title, so null is returned.
                if (position != 1) {
                    return null;
                }
                return context.getString(R.string.warranty_registration);
            case 1:
                context = (ConstructionDocuments) this.activity;
                if (position == 0) {
                    return context.getString(R.string.alphabetic_order);
                }
                if (position != 1) {
                    return null;
                }
                return context.getString(R.string.chronologic_order);
            default:
                context = (ConstructionDocumentsTablet) this.activity;
                if (position == 0) {
                    return context.getString(R.string.alphabetic_order);
                }
                if (position != 1) {
                    return null;
                }
                return context.getString(R.string.chronologic_order);
        }
    }

    @Override
    public final Fragment getItem(int position) {
        Bundle bundle;
        switch (this.kind) {
            case 0:
                // Once created, the same fragment instance is returned on every later call for
                // position 0.
                if (position == 0) {
                    Fragment fragment = this.firstFragment;
                    if (fragment == null) {
                        fragment = new WarrantyLoginFragment();
                        this.firstFragment = fragment;
                    }
                    return fragment;
                } else if (position != 1) {
                    // Only positions 0 and 1 exist, and getCount keeps the pager within them.
                    throw new IllegalArgumentException();
                } else {
                    Fragment fragment = this.secondFragment;
                    if (fragment == null) {
                        fragment = new RegisterView();
                        this.secondFragment = fragment;
                    }
                    return fragment;
                }
            case 1:
                if (position == 0) {
                    Fragment fragment = this.firstFragment;
                    if (fragment == null) {
                        fragment = new ConstructionDocumentsFragment();
                        bundle = new Bundle();
                        // true marks the alphabetical list, which matches the page title for
                        // position 0. Position 1 passes false.
                        bundle.putBoolean("EXTRA_IS_ALPHABETICAL", true);
                        fragment.setArguments(bundle);
                        this.firstFragment = fragment;
                    }
                    return fragment;
                } else if (position != 1) {
                    throw new IllegalArgumentException();
                } else {
                    Fragment fragment = this.secondFragment;
                    if (fragment == null) {
                        fragment = new ConstructionDocumentsFragment();
                        bundle = new Bundle();
                        bundle.putBoolean("EXTRA_IS_ALPHABETICAL", false);
                        fragment.setArguments(bundle);
                        this.secondFragment = fragment;
                    }
                    return fragment;
                }
            default:
                if (position == 0) {
                    Fragment fragment = this.firstFragment;
                    if (fragment == null) {
                        // Tablet variant, built the same way as kind 1 apart from the fragment
                        // class.
                        fragment = new ConstructionDocumentsTabletFragment();
                        bundle = new Bundle();
                        bundle.putBoolean("EXTRA_IS_ALPHABETICAL", true);
                        fragment.setArguments(bundle);
                        this.firstFragment = fragment;
                    }
                    return fragment;
                } else if (position != 1) {
                    throw new IllegalArgumentException();
                } else {
                    Fragment fragment = this.secondFragment;
                    if (fragment == null) {
                        fragment = new ConstructionDocumentsTabletFragment();
                        bundle = new Bundle();
                        bundle.putBoolean("EXTRA_IS_ALPHABETICAL", false);
                        fragment.setArguments(bundle);
                        this.secondFragment = fragment;
                    }
                    return fragment;
                }
        }
    }
}
