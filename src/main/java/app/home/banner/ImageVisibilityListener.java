package app.home.banner;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;

import app.image.ImageLoadListener;
import app.image.target.Target;
import app.data.DataSource;

/**
 * Shows the view once its image loads and hides it if loading fails, so a failed image leaves no
 * empty slot.
 */
public final class ImageVisibilityListener implements ImageLoadListener {
    public final ImageView imageView;

    public ImageVisibilityListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
        imageView.setVisibility(View.GONE);

        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
