/*
 * Holds one fragment slot by tag, class and arguments. Constructing it adds the tag to the owner's
 * fragmentTags, and pendingShow starts as false.
 */
package app.address;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class FragmentEntry {
    public Fragment fragment;
    public boolean pendingShow;
    public Bundle arguments;
    public final Class fragmentClass;
    public final String tag;

    public FragmentEntry(ReportExportHolder owner, String tag, Class fragmentClass, Bundle arguments) {
        this.tag = tag;
        owner.fragmentTags.add(tag);
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.pendingShow = false;
    }
}
