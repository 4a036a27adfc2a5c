/*
 * Subclass factory that adds nothing and passes the context and model class straight to its base.
 */
package app.loader;

import android.content.Context;

public final class MediaStoreFileLoaderFactory extends MediaStoreLoaderFactory {
    public MediaStoreFileLoaderFactory(Context context, Class cls) {
        super(context, cls);
    }
}
