/*
 * Serves two separate uses. Built with a TextStyle and text, layout wraps the text to the width
 * held in warmth, draws it from x saturation and y contrast, and returns the block's right and
 * bottom edges. Built with no arguments, style holds a 20-float array and text and measureStyle
 * hold ColorMatrix objects. applyFilter then turns saturation, contrast, warmth and lineSpacing
 * into a color filter on an ImageView. An instance suits only the use its constructor set up,
 * since the methods cast these fields to different types.
 */
package pdf;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import java.util.ArrayList;

public final class StyledText {
    public final Object style, text;
    public Object measureStyle = null;
    public float lineSpacing;
    public float saturation, contrast, warmth = 300f;

    public StyledText(TextStyle style, String text) {
        this.style = style;
        this.text = text;
        // The extra gap between baselines beyond fontSize starts at the style's descent.
        this.lineSpacing = style.descent;
    }
    public float[] layout(PdfPage page) {

        TextStyle style = (TextStyle)this.style;
        // A null page only measures: wrapping runs as usual and bounds are returned, but nothing
        // is drawn.
        if (page != null) page.setTextMode(0);
        
        ArrayList<String> lines = new ArrayList<String>();
        // The -1 limit keeps trailing empty strings, so text ending in a newline yields an empty
        // last paragraph.
        String[] paragraphs = ((String)text).split("\\r?\\n", -1);

        for (String str : paragraphs) {

            int cjkCount = 0;
            int normalCount = 0;
            // A paragraph with more chars in the listed ranges than outside them takes the
            // char-by-char branch instead of word wrapping.
            for (char c : str.toCharArray()) {
                boolean isCJK =
                    (c >= 0x4E00 && c <= 0x9FFF) ||  // CJK ideographs
                    (c >= 0xAC00 && c <= 0xD7AF) ||  // Hangul
                    (c >= 0x30A0 && c <= 0x30FF) ||  // Katakana
                    (c >= 0x3040 && c <= 0x309F);    // Hiragana
                
                if (isCJK) cjkCount++; 
                else normalCount++;
            }
            
            // Select logic by dominant character type
            if (cjkCount > normalCount) {
                // CJK

                StringBuilder currentLine = new StringBuilder();
                for (int i = 0; i < str.length(); i++) {

                    Character ch = str.charAt(i);
                    // Chars are added while the line stays narrower than warmth, so with warmth 30
                    // and 12-wide chars, two fit and the third starts a new line. Flushed lines
                    // are not trimmed, but the leftover is, and an empty leftover adds no line.
                    if (style.measure((TextStyle)measureStyle, currentLine.toString() + ch) < warmth) {
                        currentLine.append(ch);
                    } else {
                        lines.add(currentLine.toString());
                        currentLine.setLength(0);
                        currentLine.append(ch);
                    }
                }
                String leftover = currentLine.toString().trim();
                if (!leftover.equals("")) lines.add(leftover);

            } else if (style.measure((TextStyle)measureStyle, str) < warmth) {
                // Latin
                // Paragraph fits in one row
                lines.add(str.trim());
                
            } else {
                // Merge chunks for overflow word
                StringBuilder currentLine = new StringBuilder();
                String[] words = TextWrapper.wrap(str, style, (TextStyle)measureStyle, warmth);
                for (String word : words) {

                    // A word at least warmth wide that meets an empty line first emits an empty
                    // line.
                    if (style.measure((TextStyle)measureStyle, (currentLine.toString() + " " + word).trim()) < warmth) {
                        // If there's enough space in the line, merge the word
                        currentLine.append(" ");
                        currentLine.append(word);
                    } else {
                        lines.add(currentLine.toString().trim());
                        currentLine.setLength(0); // Clear StringBuilder contents
                        currentLine.append(word);
                        // Add the word to a new line
                    }
                }
                String leftover = currentLine.toString().trim();
                if (!leftover.equals("")) lines.add(leftover);
            }
        }
        String[] wrappedStrs = lines.toArray(new String[0]);
        // penY starts at the first baseline, ascent below contrast, and each later line adds
        // fontSize + lineSpacing. With contrast 10, ascent 8, descent 2, fontSize 10 and
        // lineSpacing 2, three lines sit at 18, 30 and 42. The height is then 42 - 10 + 2 = 34 and
        // the bottom is 44. The right edge is always saturation + warmth, whatever the lines' real
        // widths.
        float penY = contrast + style.ascent;

        for (int i = 0; i < wrappedStrs.length; i++) {

            float penX = saturation;
            if (page != null) page.drawText(style, (TextStyle)measureStyle, wrappedStrs[i], penX, penY);
            if (i < wrappedStrs.length-1) penY += style.fontSize + lineSpacing;
        }
        float boundsH = penY - contrast + style.descent;
        return new float[]{
            saturation + warmth,
            contrast + boundsH
        };
    }

    public void setStyle(TextStyle style) {
        this.measureStyle = style;
    }
    public void setWarmth(float limit) {
        this.warmth = limit;
    }

    public StyledText() {
        this.style = new float[20];
        this.measureStyle = new ColorMatrix();
        this.text = new ColorMatrix();
        this.lineSpacing = 1;
        this.saturation = 1;
        this.contrast = 1;
        this.warmth = 1;
    }
    public void applyFilter(ImageView view) {

        float[] matrix = (float[]) style;
        ColorMatrix tempMatrix = (ColorMatrix) text;
        ColorMatrix finalMatrix = (ColorMatrix) measureStyle;

        // reset makes finalMatrix the identity, and each active step is post-concatenated, so they
        // apply as saturation, contrast, warmth, brightness. With all four at 1 the filter is
        // cleared.
        finalMatrix.reset();

        boolean changed = false;

        // Saturation
        if (this.saturation != 1f) {
            // matrix is a row-major 4x5 ColorMatrix with five entries per output channel.
            // Saturation 0 makes every channel the same weighted sum of R, G and B, giving gray,
            // while 1 keeps the identity.
            float inv = 1f - this.saturation;
            float R = 0.2999f, G = 0.587f, B = 0.114f;
            matrix[0] = (inv * R) + this.saturation;
            matrix[1] = inv * G;
            matrix[2] = inv * B;
            matrix[3] = 0;
            matrix[4] = 0;

            matrix[5] = inv * R;
            matrix[6] = (inv * G) + this.saturation;
            matrix[7] = inv * B;
            matrix[8] = 0;
            matrix[9] = 0;

            matrix[10] = inv * R;
            matrix[11] = inv * G;
            matrix[12] = (inv * B) + this.saturation;
            matrix[13] = 0;
            matrix[14] = 0;

            matrix[15] = 0;
            matrix[16] = 0;
            matrix[17] = 0;
            matrix[18] = 1;
            matrix[19] = 0;

            finalMatrix.set(matrix);
            changed = true;
        }

        // Contrast
        if (this.contrast != 1f) {
            tempMatrix.setScale(this.contrast, this.contrast, this.contrast, 1f);
            finalMatrix.postConcat(tempMatrix);
            changed = true;
        }

        // Warmth
        if (this.warmth != 1f) {

            // Lower warmth means higher kelvin: warmth 0.5 gives 5000 / 0.5 / 100 = 100, and
            // warmth 2 gives 25. Values at or below 0 become 0.01 so the division never divides by
            // zero.
            float kelvin = 5000f / (this.warmth <= 0 ? 0.01f : this.warmth);
            kelvin /= 100f;

            float r, g, b;

            // R
            if (kelvin > 66) {
                r = 329.69873f * (float)Math.pow((double)(kelvin - 60), -0.13320475816726685);
            } else {
                r = 255f;
            }
            // G
            if (kelvin > 66) {
                g = 288.12216f * (float)Math.pow((double)(kelvin - 60), -0.07551485300064087);
            } else {
                g = 99.4708f * (float)Math.log(kelvin) - 161.11957f;
            }
            // B
            if (kelvin >= 66) {
                b = 255f;
            } else if (kelvin <= 19) {
                b = 0f;
            } else {
                b = 138.51773f * (float)Math.log(kelvin - 10) - 305.0448f;
            }
            r = Math.max(0f, Math.min(255f, r));
            g = Math.max(0f, Math.min(255f, g));
            b = Math.max(0f, Math.min(255f, b));

            // Reference white point
            float wr, wg, wb;
            // The reference is the same curve at kelvin 50, which is warmth 1, where all gains
            // would be 1. Warmth 0.5 gives R, G and B gains of about 0.79, 0.96 and 1.24, a bluer
            // image, and warmth 2 gives about 1, 0.70 and 0.34.
            wr = Math.max(0f, Math.min(255f, 255f));
            wg = 99.4708f * (float)Math.log((double)50) - 161.11957f;
            wg = Math.max(0f, Math.min(255f, wg));
            wb = 138.51773f * (float)Math.log((double)40) - 305.0448f;
            wb = Math.max(0f, Math.min(255f, wb));

            matrix[0] = r / wr;
            matrix[5] = 0;
            matrix[10] = 0;
            matrix[15] = 0;
            matrix[1] = 0;
            matrix[6] = g / wg;
            matrix[11] = 0;
            matrix[16] = 0;
            matrix[2] = 0;
            matrix[7] = 0;
            matrix[12] = b / wb;
            matrix[17] = 0;
            matrix[3] = 0;
            matrix[8] = 0;
            matrix[13] = 0;
            matrix[18] = 1;
            matrix[4] = 0;
            matrix[9] = 0;
            matrix[14] = 0;
            matrix[19] = 0;

            tempMatrix.set(matrix);
            finalMatrix.postConcat(tempMatrix);
            changed = true;
        }

        // Brightness
        if (this.lineSpacing != 1f) {
            // lineSpacing acts here as a scale on R, G and B. The entries are first reset to the
            // identity, so nothing from the warmth step carries over.
            matrix[0] = 1;
            matrix[5] = 0;
            matrix[10] = 0;
            matrix[15] = 0;
            matrix[1] = 0;
            matrix[6] = 1;
            matrix[11] = 0;
            matrix[16] = 0;
            matrix[2] = 0;
            matrix[7] = 0;
            matrix[12] = 1;
            matrix[17] = 0;
            matrix[3] = 0;
            matrix[8] = 0;
            matrix[13] = 0;
            matrix[18] = 1;
            matrix[4] = 0;
            matrix[9] = 0;
            matrix[14] = 0;
            matrix[19] = 0;
            matrix[0] = this.lineSpacing;
            matrix[6] = this.lineSpacing;
            matrix[12] = this.lineSpacing;
            matrix[18] = 1;

            tempMatrix.set(matrix);
            finalMatrix.postConcat(tempMatrix);
            changed = true;
        }
        if (changed) {
            view.setColorFilter(new ColorMatrixColorFilter(finalMatrix));
        } else {
            view.clearColorFilter();
        }
    }
}
