/*
 * Long-press handler that copies a converter value to the clipboard when the input has digits.
 * Type 0 copies valueView1 only while reversed, and any other type copies valueView2 only while
 * not reversed.
 */
package app.converter;

import android.view.View;

public final class ConverterLongClickListener implements View.OnLongClickListener {

    public final int type;
    public final ConverterFragment fragment;

    public ConverterLongClickListener(ConverterFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (type) {
            case 0:
                if (fragment.isReversed && ConverterFragment.countDigits(fragment.inputBuffer.toString()) > 0) {
                    fragment.copyToClipboard(fragment.valueView1.getText());
                }
                // Returns true even when nothing was copied, so the long press is consumed in both
                // branches.
                return true;
            default:
                if (!fragment.isReversed && ConverterFragment.countDigits(fragment.inputBuffer.toString()) > 0) {
                    fragment.copyToClipboard(fragment.valueView2.getText());
                }
                return true;
        }
    }
}
