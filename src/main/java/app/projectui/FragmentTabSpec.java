package app.projectui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;

/**
 * Per-tab spec whose tag is registered with the ReportDetails host.
 * Each spec stores the tag, the destination class, its argument
 * bundle, the fragment and an {@code added} flag.
 */
public final class FragmentTabSpec {

    public final String tag;
    public final Class fragmentClass;
    public Bundle arguments;
    public boolean added;
    public Fragment fragment;

    /**
     * As a side effect, the constructor adds the tag to host.tabTags, once per spec, even for a
     * repeated tag. fragment stays null until it is assigned.
     */
    public FragmentTabSpec(ReportDetails host, String tag, Class cls, Bundle args) {
        super();
        this.tag = tag;
        host.tabTags.add(tag);
        this.fragmentClass = cls;
        this.arguments = args;
        this.added = false;
    }
}
