/*
 * Holds one piece of styled text with a position and rotation, draws it on a PdfPage and returns
 * an approximate far corner of the drawn text.
 */
package pdf;

public final class TextRun {
    public TextStyle style;
    public TextStyle font;
    public String text;
    public float x, y;
    /**
     * Starts true, and ParagraphFlow.layoutLine appends a space to runs that keep it.
     */
    public boolean trailingSpace;
    public int rotation;

    public String originalText;
    public String displayText;

    public TextRun(TextStyle style, String text) {
        trailingSpace = true;
        rotation = 0;
        this.style = style;
        this.text = text;
        this.originalText = text;
        this.displayText = text;
    }
    public final float[] drawRun(PdfPage page) {

        TextStyle style = this.style;

        String text = this.text;
        // Null or empty text draws nothing and returns the position unchanged.
        if (text == null || text.equals("")) {
            return new float[]{x, y};
        }
        // Set rotation for drawing
        page.setRotation(rotation);

        float x = this.x;
        float y = this.y;
        float ox = 0;
        float oy = 0;
        x += ox;
        y += oy;

        page.setTextMode(0);
        page.setText(originalText, displayText);

        page.drawText(this.style, this.font, text, x, y);
        page.endText();

        double rad = (double)(rotation * 3.141592653589793) / 180.0;

        // Clear rotation state
        page.setRotation(0);

        // Approx bbox size rotated
        float textWidth = style.measure(this.font, text);
        double cosRad = Math.cos(rad);
        double sinRad = Math.sin(rad);
        // Rotation is in degrees, and the corner is the larger of the start point and the end of
        // the rotated baseline. Rotation 0 with width 50 gives (x + 50, y), and rotation 90 gives
        // about (x, y).
        double maxX = Math.max(x, x + (cosRad * textWidth));
        double maxY = Math.max(y, y - (sinRad * textWidth));

        return new float[]{(float)maxX, (float)maxY};
    }
    public final void setFont(TextStyle font) {
        this.font = font;
    }

    public TextRun() {}
}
