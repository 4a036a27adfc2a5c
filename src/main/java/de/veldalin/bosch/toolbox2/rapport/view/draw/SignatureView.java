/*
 * DrawView that sets its inherited paint to black when constructed, so everything drawn with that
 * paint comes out black.
 */
package de.veldalin.bosch.toolbox2.rapport.view.draw;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class SignatureView extends DrawView {
    public SignatureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint.setColor(Color.BLACK);
    }
}
