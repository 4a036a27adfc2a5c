package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost and its TabSpec run as on a device: Robolectric's own shadows put each tab's indicator
 * into the TabHost itself, over its content, instead of into the TabWidget. robolectric.properties
 * names both.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
