/*
 * Turns a tall bitmap into a multi-page PDF file: writePdf picks a file name that does not exist
 * yet, cuts the bitmap into equal horizontal stripes, encodes each stripe as PNG and draws it as
 * the whole content of its own page. Page size, page count and layout come from the constructor
 * fields, and the returned value is the written file's absolute path.
 */
package app.report;

import android.graphics.Bitmap;

import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.Strings;

public final class PdfWriter {

    public final String path;
    public final Locale locale;
    public final int pageCount;
    public final int totalHeight;
    public final int width;
    public final boolean doublePage;

    public PdfWriter(Bitmap bitmap, String path, Locale locale, int pageCount, int totalHeight, int width, boolean doublePage) {
        this.path = path;
        this.locale = locale;
        this.pageCount = pageCount;
        this.totalHeight = totalHeight;
        this.width = width;
        this.doublePage = doublePage;
    }

    // Splits the bitmap into pageCount horizontal stripes, one per PDF page
    public final String writePdf(Bitmap bitmap) throws Exception {
        // Integer division: with totalHeight 3000 and pageCount 3 each stripe is 1000 pixels high
        // and stripe 2 starts at y 2000, while any remainder rows at the bottom are not drawn.
        int eachPageHeight = totalHeight / pageCount;

        File file = new File(path + "-" + new SimpleDateFormat("HHmmss", locale).format(new Date()) + ".pdf");
        // The base name carries the current time to the second; if that file exists, a counter
        // from 1 upward is added after the time until a free name is found.
        for (int count = 1; file.exists(); count++)
            file = new File(Strings.withSeparator(path, "-").append(new SimpleDateFormat("HHmmss-" + count, locale).format(new Date())).append(".pdf").toString());
        PDF document = new PDF(new BufferedOutputStream(new FileOutputStream(file)));

        for (int count = 0; count < pageCount; count++) {
            ByteArrayOutputStream imageOutputStream = new ByteArrayOutputStream();
            Bitmap cropedBitmap;
            Page page;

            if (doublePage) {
                // In double-page mode each stripe and its page are twice the width field wide.
                cropedBitmap = Bitmap.createBitmap(bitmap, 0, eachPageHeight * count, width * 2, eachPageHeight);
                cropedBitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOutputStream);
                page = new Page(document, new float[]{width * 2, eachPageHeight});
            } else {
                cropedBitmap = Bitmap.createBitmap(bitmap, 0, eachPageHeight * count, width, eachPageHeight);
                cropedBitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOutputStream);
                page = new Page(document, new float[]{width, eachPageHeight});
            }

            ByteArrayInputStream is = new ByteArrayInputStream(imageOutputStream.toByteArray());
            imageOutputStream.close();

            Image decoration = new Image(document, is, 1);
            // Scaling by page width over image width makes the image span exactly the page width,
            // and it is placed at the top-left corner.
            decoration.scaleBy(page.width / decoration.w);
            decoration.setLocation(0, 0);

            decoration.drawOn(page);
        }
        document.close();
        return file.getAbsolutePath();
    }
}
