package de.veldalin.bosch.toolbox2.powertools.cache;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;

/**
 * Loads a bookmark's product image into a list row; Glide caches it.
 */
public class ImageDownloader {

    private final Context context;

    public ImageDownloader(Context context) {
        this.context = context;
    }

    public void download(Bookmark bookmark, ImageView imageView) {
        Glide.with(context).load(bookmark.getProductImage()).into(imageView);
    }
}
