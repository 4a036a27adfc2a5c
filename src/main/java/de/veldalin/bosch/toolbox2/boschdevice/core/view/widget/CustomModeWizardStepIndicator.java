/*
 * Custom view that draws a row of four dots, one per wizard step, with the current step's dot in
 * the primary color and the rest grey. The step comes from the step XML attribute or from setStep,
 * which triggers a redraw.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/** The dots over the custom-mode wizard: one per step, the current one filled. */
public class CustomModeWizardStepIndicator extends View {

    private static final int STEP_COUNT = 4;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mStep;

    public CustomModeWizardStepIndicator(Context context) {
        this(context, null);
    }

    public CustomModeWizardStepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomModeWizardStepIndicator);
        try {
            // Defaults to 0, the first dot; a step outside 0 to 3 leaves every dot grey.
            mStep = ta.getInt(R.styleable.CustomModeWizardStepIndicator_step, 0);
        } finally {
            ta.recycle();
        }
    }

    public void setStep(int step) {
        mStep = step;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 16dp per dot and 12dp high; at density 2 that asks for 128 by 24
        // pixels, which resolveSize trims to the parent's limits.
        setMeasuredDimension(resolveSize((int) (STEP_COUNT * 16 * mDensity), widthMeasureSpec),
                resolveSize((int) (12 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 4 * mDensity;
        // Each dot gets an equal slot and is centred in it: a 128-pixel width gives slots of 32
        // and centres at 16, 48, 80 and 112.
        float gap = getWidth() / (float) STEP_COUNT;
        for (int i = 0; i < STEP_COUNT; i++) {
            mPaint.setColor(getContext().getColor(i == mStep ? R.color.colorPrimary : R.color.colorCordedPlugOut));
            canvas.drawCircle(gap * i + gap / 2, getHeight() / 2f, radius, mPaint);
        }
    }
}
