/*
 * Stand-in for androidx.print.PrintHelper (androidx.print:print), which no registry reachable here
 * serves. Only the members the app calls: it prints one image, scaled to fit or to fill the page,
 * through the platform PrintManager.
 */
package androidx.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PrintHelper {
    public static final int SCALE_MODE_FIT = 1;
    public static final int SCALE_MODE_FILL = 2;
    public static final int COLOR_MODE_MONOCHROME = 1;
    public static final int COLOR_MODE_COLOR = 2;
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;

    private final Context context;
    private int scaleMode = SCALE_MODE_FILL;
    private int colorMode = COLOR_MODE_COLOR;
    private int orientation = ORIENTATION_LANDSCAPE;

    public PrintHelper(Context context) {
        this.context = context;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void printBitmap(String jobName, Uri imageFile) throws FileNotFoundException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(imageFile)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        if (bitmap == null) {
            throw new FileNotFoundException("Not an image: " + imageFile);
        }
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(orientation == ORIENTATION_LANDSCAPE ? PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE : PrintAttributes.MediaSize.UNKNOWN_PORTRAIT)
                .setColorMode(colorMode == COLOR_MODE_MONOCHROME ? PrintAttributes.COLOR_MODE_MONOCHROME : PrintAttributes.COLOR_MODE_COLOR)
                .build();
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        printManager.print(jobName, new ImageAdapter(jobName, bitmap), attributes);
    }

    private final class ImageAdapter extends PrintDocumentAdapter {
        private final String jobName;
        private final Bitmap bitmap;
        private PrintAttributes attributes;

        ImageAdapter(String jobName, Bitmap bitmap) {
            this.jobName = jobName;
            this.bitmap = bitmap;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            attributes = newAttributes;
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(jobName).setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build(), !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            PrintedPdfDocument document = new PrintedPdfDocument(context, attributes);
            try {
                PdfDocument.Page page = document.startPage(0);
                Canvas canvas = page.getCanvas();
                RectF content = new RectF(page.getInfo().getContentRect());
                float scaleX = content.width() / bitmap.getWidth();
                float scaleY = content.height() / bitmap.getHeight();
                float scale = scaleMode == SCALE_MODE_FIT ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postTranslate(content.left + (content.width() - bitmap.getWidth() * scale) / 2, content.top + (content.height() - bitmap.getHeight() * scale) / 2);
                canvas.clipRect(content);
                canvas.drawBitmap(bitmap, matrix, null);
                document.finishPage(page);
                try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    document.writeTo(out);
                }
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.getMessage());
            } finally {
                document.close();
            }
        }
    }
}
