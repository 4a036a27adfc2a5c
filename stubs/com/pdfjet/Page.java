// Stand-in for the PDFjet library (com.pdfjet), which no registry serves; see PDF.java.
package com.pdfjet;

public class Page {
    public final float width;
    public final float height;
    final StringBuilder content = new StringBuilder();
    final StringBuilder fonts = new StringBuilder();
    final StringBuilder images = new StringBuilder();

    /**
     * size is {width, height} in points, with y counted from the top as in PDFjet.
     */
    public Page(PDF pdf, float[] size) {
        this.width = size[0];
        this.height = size[1];
        pdf.pages.add(this);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    String use(String kind, int object) {
        String name = kind + object;
        StringBuilder list = kind.equals("F") ? fonts : images;
        if (list.indexOf("/" + name + " ") < 0) {
            list.append(" /").append(name).append(' ').append(object).append(" 0 R");
        }
        return name;
    }
}
