/*
 * Decodes an image file into a bitmap on a background thread and sets it on an ImageView,
 * shrinking the decode to fit the view. The caller assigns imageView and path before execute().
 * doInBackground first reads the image dimensions, picks a power-of-two sample size and then
 * decodes again, and onPostExecute applies the result only when it is not null.
 */
package app.measure.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ThumbnailLoader extends AsyncTask<Void, Void, Bitmap> {
    public ImageView imageView;
    public String path;

    @Override
    public final Bitmap doInBackground(Void... voidArr) {
        // A missing file returns null, and onPostExecute then leaves the view's current image in
        // place.
        File file = new File(this.path);
        if (file.exists()) {
            Bitmap decodeFile = null;

            FileInputStream in = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight without allocating pixels; the
                // stream is reopened for the real decode because this one has been consumed.
                options.inJustDecodeBounds = true;

                in = new FileInputStream(file);
                BitmapFactory.decodeStream(in, null, options);
                in.close();

                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                // Before layout the view has no size yet; its layout size is used then.
                int reqWidth = Math.max(this.imageView.getWidth(), this.imageView.getLayoutParams().width);
                int reqHeight = Math.max(this.imageView.getHeight(), this.imageView.getLayoutParams().height);
                int sampleSize = 1;
                // When either requested side is zero or negative, as with an unmeasured view whose
                // layout size is MATCH_PARENT or WRAP_CONTENT, the image is decoded at full size.
                if (reqWidth > 0 && reqHeight > 0) {
                    // Doubles the sample size while one more halving still meets both requested
                    // sides. For example, 4000x3000 for a 100x100 view goes 1, 2, 4, 8, 16 and
                    // stops because 3000/32 = 93 is below 100, giving about 250x187.
                    while (options.outWidth / (sampleSize * 2) >= reqWidth
                            && options.outHeight / (sampleSize * 2) >= reqHeight) {
                        sampleSize *= 2;
                    }
                }
                sampleOptions.inSampleSize = sampleSize;
                in = new FileInputStream(file);
                decodeFile = BitmapFactory.decodeStream(in, null, sampleOptions);
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (decodeFile != null) {
                    decodeFile.recycle();
                    decodeFile = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return decodeFile;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
