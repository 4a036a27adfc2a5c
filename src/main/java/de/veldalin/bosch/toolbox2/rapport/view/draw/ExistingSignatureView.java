/*
 * Signature view that can show a previously saved bitmap under the inherited drawing: setBitmap
 * stores it, onDraw paints it first, and clear drops it before the inherited clear runs.
 */
package de.veldalin.bosch.toolbox2.rapport.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ExistingSignatureView extends SignatureView {
    public Bitmap bitmap;

    public ExistingSignatureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // de.veldalin.bosch.toolbox2.rapport.view.draw.DrawView
    public final void clear() {
        this.bitmap = null;
        super.clear();
    }

    @Override // de.veldalin.bosch.toolbox2.rapport.view.draw.DrawView, android.view.View
    public final void onDraw(Canvas canvas) {
        if (this.bitmap != null) {
            // Drawn at its own pixel size from the top-left corner with no Paint, and before
            // super.onDraw, so any later drawing lands on top of it.
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
        }
        super.onDraw(canvas);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
