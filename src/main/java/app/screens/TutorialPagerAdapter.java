/*
 * Supplies pager pages, with the kind fixed at construction choosing the page count, the fragment
 * type and the screen_number each page gets. Kinds 0 and 2 map pages to TutorialFragment screens 1
 * to 3, kinds 1 and 3 to screens 11 to 13, and kind 4 builds HomeFragment pages from the static
 * pageLists. The remaining kinds use camera, report or document tutorial fragments numbered from
 * 1. getCount and getItem must agree for each kind, because positions at or past the count are
 * never requested.
 */
package app.screens;

import app.documents.TutorialPageFragment;
import home.HomeFragment;
import app.measure.MeasureCameraTutorialFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TutorialPagerAdapter extends FragmentPagerAdapter {
    public final int kind;
    /**
     * Shared by all instances; it must be filled before a kind 4 adapter is used, each element
     * being the List given to one HomeFragment.
     */
    public static ArrayList pageLists;

    public TutorialPagerAdapter(final FragmentManager fragmentManager, final int kind) {
        super(fragmentManager);
        this.kind = kind;
    }

    public int getCount() {
        switch (this.kind) {
            case 0:
                // Kinds 0 to 3 have three pages, one per TutorialFragment screen in their range.
                return 3;
            case 1:
                return 3;
            case 2:
                return 3;
            case 3:
                return 3;
            case 4:
                // The count follows pageLists, so a null pageLists throws here.
                return pageLists.size();
            case 5:
                return 2;
            case 6:
                return 2;
            case 7:
                // Kinds 7 and 10 have no pages, so getItem is not asked for them.
                return 0;
            case 8:
                return 2;
            case 9:
                return 4;
            case 10:
                return 0;
            case 11:
                return 2;
            // Kind 12 and any unlisted kind get 4 pages, matching the default branch of getItem.
            default:
                return 4;
        }
    }

    public Fragment getItem(final int i) {
        Fragment fragment = null;
        switch (this.kind) {
            case 0: {
                final Bundle args = new Bundle(1);
                // Position 0 to 2 becomes screen 1 to 3, e.g. position 1 gives 2.
                args.putInt("screen_number", i + 1);
                fragment = new TutorialFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 1: {
                final Bundle args = new Bundle(1);
                // Offset 11 gives screens 11 to 13, e.g. position 2 gives 13.
                args.putInt("screen_number", i + 11);
                fragment = new TutorialFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 2: {
                final Bundle args = new Bundle(1);
                args.putInt("screen_number", i + 1);
                fragment = new TutorialFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 3: {
                final Bundle args = new Bundle(1);
                args.putInt("screen_number", i + 11);
                fragment = new TutorialFragment();
                fragment.setArguments(args);
                return fragment;
            }
            case 4: {
                final HomeFragment homeFragment = new HomeFragment();
                List list = (List) pageLists.get(i);
                // The fragment gets the list object for its position by reference.
                homeFragment.fields = list;
                return homeFragment;
            }
            case 5: {
                final Bundle args = new Bundle();
                // Positions 0 and 1 map to screens 1 and 2; any other position returns null, which
                // the count of 2 keeps out of reach.
                switch (i) {
                    case 0: {
                        fragment = new MeasureCameraTutorialFragment();
                        args.putInt("screen_number", 1);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 1: {
                        fragment = new MeasureCameraTutorialFragment();
                        args.putInt("screen_number", 2);
                        fragment.setArguments(args);
                        return fragment;
                    }
                }
                return null;
            }
            case 6: {
                final Bundle args = new Bundle();
                switch (i) {
                    case 0: {
                        fragment = new MeasureCameraTutorialFragment();
                        args.putInt("screen_number", 1);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 1: {
                        fragment = new MeasureCameraTutorialFragment();
                        args.putInt("screen_number", 2);
                        fragment.setArguments(args);
                        return fragment;
                    }
                }
                return null;
            }
            case 7: {
                return null;
            }
            case 8: {
                final Bundle args = new Bundle();
                switch (i) {
                    case 0: {
                        // This is the TutorialFragment of app.rapport3, not the one in this
                        // package.
                        fragment = new app.rapport3.TutorialFragment();
                        args.putInt("screen_number", 1);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 1: {
                        fragment = new app.rapport3.TutorialFragment();
                        args.putInt("screen_number", 2);
                        fragment.setArguments(args);
                        return fragment;
                    }
                }
                return null;
            }
            case 9: {
                final Bundle args = new Bundle();
                switch (i) {
                    case 0: {
                        // Four document tutorial pages, screens 1 to 4 for positions 0 to 3.
                        fragment = new TutorialPageFragment();
                        args.putInt("screen_number", 1);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 1: {
                        fragment = new TutorialPageFragment();
                        args.putInt("screen_number", 2);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 2: {
                        fragment = new TutorialPageFragment();
                        args.putInt("screen_number", 3);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 3: {
                        fragment = new TutorialPageFragment();
                        args.putInt("screen_number", 4);
                        fragment.setArguments(args);
                        return fragment;
                    }
                }
                return null;
            }
            case 10: {
                return null;
            }
            case 11: {
                final Bundle args = new Bundle();
                switch (i) {
                    case 0: {
                        fragment = new app.rapport3.TutorialFragment();
                        args.putInt("screen_number", 1);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 1: {
                        fragment = new app.rapport3.TutorialFragment();
                        args.putInt("screen_number", 2);
                        fragment.setArguments(args);
                        return fragment;
                    }
                }
                return null;
            }
            // The same four pages as kind 9, used for kind 12 and any unlisted kind.
            default: {
                final Bundle args = new Bundle();
                switch (i) {
                    case 0: {
                        fragment = new TutorialPageFragment();
                        args.putInt("screen_number", 1);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 1: {
                        fragment = new TutorialPageFragment();
                        args.putInt("screen_number", 2);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 2: {
                        fragment = new TutorialPageFragment();
                        args.putInt("screen_number", 3);
                        fragment.setArguments(args);
                        return fragment;
                    }
                    case 3: {
                        fragment = new TutorialPageFragment();
                        args.putInt("screen_number", 4);
                        fragment.setArguments(args);
                        return fragment;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Tutorial kinds return no title; kinds 4, 7, 10 and any above 12 use the base PagerAdapter,
     * which also returns null.
     */
    public CharSequence getPageTitle(final int position) {
        switch (this.kind) {
            default:
                return super.getPageTitle(position);
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 11:
            // Kind 12 is listed here but has no case in getCount or getItem, which both treat it
            // as the default.
            case 12:
                return null;
        }
    }
}
