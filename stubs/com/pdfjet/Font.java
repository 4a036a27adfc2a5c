// Stand-in for the PDFjet library (com.pdfjet), which no registry serves; see PDF.java.
package com.pdfjet;

import java.nio.charset.StandardCharsets;

public class Font {
    final int object;
    float size = 12f;

    public Font(PDF pdf, CoreFont coreFont) {
        this.object = pdf.addObject("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"
                .getBytes(StandardCharsets.ISO_8859_1));
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    /**
     * Width of the text, taking an average Helvetica glyph of about half the font size.
     */
    public float stringWidth(String text) {
        return text.length() * size * 0.52f;
    }
}
