/*
 * Glide listener that shows its ImageView once the image is ready and hides it with GONE when
 * loading fails. Both callbacks return false, so Glide still carries out its normal handling of
 * the target.
 */
package app.home.banner;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageVisibilityListener implements RequestListener<Object> {
    public final ImageView imageView;

    public ImageVisibilityListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        imageView.setVisibility(View.GONE);

        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
