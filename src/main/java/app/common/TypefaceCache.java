/*
 * Loads font resources once and keeps them in a process-wide table keyed by resource id. Helpers
 * fetch the bold, medium and regular fonts, and the default is the regular one.
 */
package app.common;


import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import de.veldalin.bosch.toolbox2.R;

import java.util.Hashtable;

public abstract class TypefaceCache
{
    public static final Hashtable cache = new Hashtable();

    public static Typeface loadTypeface(Context context, Integer fontResId)
    {
        Object typeface = cache;
        // Locking the shared table makes the check and the load one step, so concurrent callers
        // load a font only once.
        synchronized (typeface)
        {
            if (!((Hashtable) typeface).containsKey(fontResId))
            {
                try
                {
                    Typeface t = ResourcesCompat.getFont(context, fontResId);
                    ((Hashtable)typeface).put(fontResId, t);
                }
                catch (Exception ignored)
                {
                    // A failed load is not cached, so later calls retry. If getFont returns null,
                    // Hashtable.put throws NullPointerException, which is caught here and also
                    // yields null.
                    return null;
                }
            }
            return (Typeface) ((Hashtable)typeface).get(fontResId);
        }
    }

    public static Typeface getBoldTypeface(Context context)
    {
        return loadTypeface(context, R.font.boschsans_bold);
    }

    public static Typeface getMediumTypeface( Context context)
    {
        return loadTypeface(context, R.font.boschsans_medium);
    }

    public static Typeface getRegularTypeface( Context context)
    {
        return loadTypeface(context, R.font.boschsans_regular);
    }

    public static Typeface getDefaultTypeface(Context context)
    {
        return getRegularTypeface(context);
    }
}
