// Stand-in for androidx.databinding:viewbinding (ViewBinding), which Maven Central does not serve:
// the interface the generated view-binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
