package com.github.pinball83.maskededittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the MaskedEditText widget (com.github.pinball83:masked-edittext, not on Maven
 * Central): a text field whose end icon reports taps to a callback. Only the members the tool
 * edit screen calls.
 */
public class MaskedEditText extends AppCompatEditText {

    public interface MaskIconCallback {
        void onIconPushed();
    }

    private MaskIconCallback mMaskIconCallback;

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskIconCallback(MaskIconCallback callback) {
        mMaskIconCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mMaskIconCallback != null
                && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingEnd()) {
            mMaskIconCallback.onIconPushed();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
