// Stand-in for the PDFjet library (com.pdfjet), which no registry serves; see PDF.java.
package com.pdfjet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;

public class Image {
    final int object;
    public final float w;
    public final float h;
    float scale = 1f;
    float x;
    float y;

    /**
     * Decodes the stream (any type Android decodes; type is ImageType's number) into an RGB image.
     */
    public Image(PDF pdf, InputStream in, int type) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            throw new IOException("Image could not be decoded");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteArrayOutputStream rgb = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(rgb)) {
            for (int pixel : pixels) {
                deflater.write(pixel >> 16);
                deflater.write(pixel >> 8);
                deflater.write(pixel);
            }
        }
        this.w = width;
        this.h = height;
        this.object = pdf.addObject(PDF.stream("/Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", rgb.toByteArray()));
    }

    public void scaleBy(float factor) {
        this.scale = factor;
    }

    /**
     * x and y of the top left corner, counted from the top of the page.
     */
    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() {
        return w * scale;
    }

    public float getHeight() {
        return h * scale;
    }

    public void drawOn(Page page) {
        page.content.append("q ").append(getWidth()).append(" 0 0 ").append(getHeight()).append(' ').append(x).append(' ')
                .append(page.height - y - getHeight()).append(" cm /").append(page.use("Im", object)).append(" Do Q\n");
    }
}
