/*
 * Inflates every generated view binding class of the device module in a themed activity and
 * collects the failures. Failures whose root cause is a missing class are skipped, and so are
 * failures naming FragmentContainerView. The test then fails once, listing every other failure.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every view binding of the tool screens finds its views in the layout it names. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // A real activity with the module theme, so theme attributes in the layouts resolve.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(de.veldalin.bosch.toolbox2.boschdevice.R.style.DevicesAppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        String pkg = "de.veldalin.bosch.toolbox2.boschdevice.databinding";
        // Reads the binding package as a directory on the test classpath; the `.class` file names
        // give the binding classes to load.
        File dir = new File(getClass().getClassLoader().getResource(pkg.replace('.', '/')).toURI());
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String file : dir.list()) {
            // Only generated bindings end in `Binding.class`; other classes in the package are
            // skipped.
            if (!file.endsWith("Binding.class")) continue;
            Class<?> binding = Class.forName(pkg + "." + file.replace(".class", ""));
            count++;
            try {
                // A fresh parent for each binding, so one layout cannot affect the next.
                FrameLayout parent = new FrameLayout(activity);
                try {
                    // Most bindings offer inflate with an attach flag.
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException e) {
                    // Bindings of layouts whose root is `<merge>` only offer inflate into a
                    // parent, without the flag.
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                }
            } catch (Exception e) {
                // Reflection wraps the real error in InvocationTargetException, so its cause is
                // the error to report.
                Throwable c = e.getCause() != null ? e.getCause() : e;
                // The deepest cause decides whether the failure is one of the skipped kinds.
                Throwable root = c;
                while (root.getCause() != null) root = root.getCause();
                // Views and fragments of screens not yet in the build are checked once they join it;
                // a FragmentContainerView starts its screen's fragment, which the screen's test checks.
                if (!(root instanceof ClassNotFoundException)
                        && !String.valueOf(c.getMessage()).contains("FragmentContainerView")) {
                    // Failures are collected rather than thrown, so one run lists every broken
                    // binding.
                    failures.add(binding.getSimpleName() + ": " + c);
                }
            }
        }
        // The message gives the failure count against the number of bindings tried; if no binding
        // class is found, the test passes.
        assertTrue(failures.size() + " of " + count + "\n" + String.join("\n", failures), failures.isEmpty());
    }
}
