/*
 * Runs small jobs selected by an integer type; only type 15 has a body here. For type 15 it fills
 * a FolderPreviewView with up to four square thumbnails. It turns the view's image paths into
 * files and sorts them with the FileComparator held in arg. It then takes bitmaps from a shared
 * weak-reference cache or decodes, downsamples, crops and EXIF-rotates them. It calls
 * postInvalidate as slots fill, so the view can redraw progressively.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.view.FolderPreviewView;

import android.media.ExifInterface;

import functions.FileComparator;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Runs one of many small jobs chosen by type; target and arg are cast to whatever that type
 * expects, so a mismatched pair fails only when run() casts, with a ClassCastException. Any type
 * not matched below does nothing.
 */
public final class TaskRunnable implements Runnable {

    public final int type;
    public final Object target;
    /**
     * Unlike type and target, this is not final. For type 15 it should be a FileComparator.
     */
    public Object arg;

    public TaskRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    // Takes the argument before the target; the flag only tells this overload apart.
    public TaskRunnable(Object arg, Object target, int type, boolean variant) {
        this.type = type;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 15: {
                // Loads the folder's preview thumbnails, reusing cached bitmaps where possible.
                FolderPreviewView folderPreviewView = (FolderPreviewView) this.target;
                // Serves both as the thumbnail's side length and as the divisor for the sample
                // size. A zero value throws at the division, and the outer catch then ends the
                // whole job.
                int previewSize = folderPreviewView.imageSize;
                try {
                    String[] paths = folderPreviewView.imagePaths;
                    // Without paths the view's bitmaps are left as they were.
                    if (paths == null) {
                        return;
                    }
                    File[] files = new File[paths.length];
                    int index = 0;
                    while (index < folderPreviewView.imagePaths.length) {
                        files[index] = new File(folderPreviewView.imagePaths[index]);
                        index++;
                    }
                    try {
                        // A failed cast or a comparator exception is only printed, and the files
                        // keep the imagePaths order.
                        if (files.length > 0) {
                            FileComparator fileComparator = (FileComparator) arg;
                            Arrays.sort(files, fileComparator);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Caps the slots at four: 10 files give 4 slots, 2 files give 2, and none
                    // gives an empty array, so the loop below never runs.
                    folderPreviewView.bitmaps = new Bitmap[Math.min(4, files.length)];

                    int filled = 0;
                    // filled only advances on success, so a file that fails to load leaves its
                    // slot for the next file.
                    for (int i = 0; i < files.length && filled < folderPreviewView.bitmaps.length; i++) {
                        String path = files[i].getPath();
                        // Weak references let cached bitmaps be collected; a collected entry reads
                        // as null and the file is decoded again.
                        WeakReference weakReference = (WeakReference) FolderPreviewView.cache.get(path);
                        if (weakReference != null) {
                            Bitmap bitmap = (Bitmap) weakReference.get();
                            if (bitmap != null) {
                                folderPreviewView.bitmaps[filled] = bitmap;
                                folderPreviewView.postInvalidate();
                                filled++;
                                continue;
                            }
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // This bounds-only pass reads the dimensions without allocating pixel
                        // memory.
                        options.inJustDecodeBounds = true;
                        try {
                            BitmapFactory.decodeFile(path, options);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        int outWidth = options.outWidth;
                        int outHeight = options.outHeight;
                        // Scales by the longer side: for example, 4000x3000 with previewSize 200
                        // gives 4000/200 = 20. An image smaller than previewSize gives 0, which
                        // the decoder treats as full size.
                        int sampleSize = outWidth > outHeight ? outWidth / previewSize : outHeight / previewSize;
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inSampleSize = sampleSize;
                        Bitmap thumbnail = null;
                        try {
                            thumbnail = BitmapFactory.decodeFile(path, decodeOptions);
                            // Scales and centre-crops to a previewSize square, so any aspect ratio
                            // ends up filling the slot.
                            thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, previewSize, previewSize);
                            try {
                                // An IOException while reading EXIF is ignored, so the thumbnail
                                // stays unrotated but is still used.
                                ExifInterface exifReader = new ExifInterface(path);
                                int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                                // Orientation values 3, 6 and 8 rotate by 180, 90 and 270 degrees.
                                // Value 1 skips the copy, and any other value, including the
                                // default 0 for a missing tag, copies through an identity matrix.
                                if (orientation != 1) {
                                    Matrix matrix = new Matrix();
                                    if (orientation != 3) {
                                        if (orientation != 6) {
                                            if (orientation == 8) {
                                                matrix.postRotate(270.0f);
                                            }
                                        } else {
                                            matrix.postRotate(90.0f);
                                        }
                                    } else {
                                        matrix.postRotate(180.0f);
                                    }
                                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
                                }
                            } catch (IOException ignored) {
                            }
                            // A null decode leaves the slot free for a later file.
                            if (thumbnail != null) {
                                folderPreviewView.bitmaps[filled] = thumbnail;
                                // Keyed by path, so later preview jobs for the same file reuse
                                // this bitmap while it is still reachable.
                                FolderPreviewView.cache.put(path, new WeakReference(thumbnail));
                                filled++;
                            }
                            folderPreviewView.postInvalidate();
                        } catch (OutOfMemoryError e) {
                            // After running out of memory, a partly built thumbnail is recycled
                            // and the loop moves on without filling the slot.
                            e.printStackTrace();
                            if (thumbnail != null) {
                                thumbnail.recycle();
                            }
                        } catch (Exception e) {
                            // Other failures for one file are only logged, and the loop continues
                            // with the next file.
                            Timber.e("Error running task");
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Any failure outside the per-file handling ends the job, and slots already
                    // filled stay in the view.
                    e.printStackTrace();
                    return;
                }
            }

        }
    }

    /**
     * Convenience form for the preview job: it pairs type 15 with a new FileComparator(1) as the
     * sort order.
     */
    public TaskRunnable(FolderPreviewView folderPreviewView) {
        this.type = 15;
        this.target = folderPreviewView;
        this.arg = new FileComparator(1);
    }
}
