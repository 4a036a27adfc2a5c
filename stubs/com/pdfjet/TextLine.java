// Stand-in for the PDFjet library (com.pdfjet), which no registry serves; see PDF.java.
package com.pdfjet;

import java.nio.charset.Charset;

public class TextLine {
    final Font font;
    final String text;
    float x;
    float y;

    public TextLine(Font font, String text) {
        this.font = font;
        this.text = text;
    }

    /**
     * y is the baseline, counted from the top of the page.
     */
    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void drawOn(Page page) {
        StringBuilder escaped = new StringBuilder();
        for (byte b : text.getBytes(Charset.forName("windows-1252"))) {
            char c = (char) (b & 0xff);
            if (c == '(' || c == ')' || c == '\\') {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        page.content.append("BT /").append(page.use("F", font.object)).append(' ').append(font.size).append(" Tf ")
                .append(x).append(' ').append(page.height - y).append(" Td (").append(escaped).append(") Tj ET\n");
    }
}
