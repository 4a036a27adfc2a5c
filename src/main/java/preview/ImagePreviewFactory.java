/*
 * Inflates one preview row, decodes the image in two passes so a large photo is loaded scaled
 * down, sets the file name, and attaches a click listener built from this factory. The path is
 * stored as the row's tag.
 */
package preview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import app.ui.listeners.FileOpenClickListener;

import de.veldalin.bosch.toolbox2.R;

/**
 * Builds the preview row of an image file: a scaled-down image and the file name. A click opens
 * the file in an image viewer.
 */
public final class ImagePreviewFactory {
    public final Context context;
    public final LayoutInflater inflater;
    public final int layoutResId;

    public ImagePreviewFactory(Context context, LayoutInflater inflater, int layoutResId) {
        this.context = context;
        this.inflater = inflater;
        this.layoutResId = layoutResId;
    }

    public View createView(String path, ViewGroup parent) {
        View view = inflater.inflate(layoutResId, parent, false);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the halved width is still at least 512, looking at width
        // only. For a 4000 px wide image: 2000 passes giving 2, 1000 passes giving 4, 500 fails,
        // so the decoded width is 1000.
        while (options.outWidth / (sampleSize * 2) >= 512) {
            sampleSize *= 2;
        }
        // Fresh options turn bounds-only mode off, so the second pass decodes pixels at the chosen
        // sample size.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        ((ImageView) view.findViewById(R.id.imageView)).setImageBitmap(BitmapFactory.decodeFile(path, options));
        ((TextView) view.findViewById(R.id.textView)).setText(new File(path).getName());
        view.setTag(path);
        view.setOnClickListener(new FileOpenClickListener(this));
        return view;
    }
}
