/*
 * Callback that applies one of six converter actions, chosen by type, to its argument or to the
 * fragment. Types 0 and 1 copy the text of valueView1 or valueView2 into an accessibility node,
 * and types 2 and 4 copy a value to the clipboard. Type 3 selects the first value, and type 5 or
 * any other number selects the second.
 */
package app.converter;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import export.ExportCompletion;

public final class ConverterClickConsumer implements ExportCompletion {

    public final int type;
    public final ConverterFragment fragment;

    public ConverterClickConsumer(ConverterFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object nodeInfo) {
        switch (type) {
            case 0:
                ((AccessibilityNodeInfoCompat) nodeInfo).setText(this.fragment.valueView1.getText());
                return;
            case 1:
                ((AccessibilityNodeInfoCompat) nodeInfo).setText(this.fragment.valueView2.getText());
                return;
            case 2:
                // Copies only when isReversed is true and countDigits finds at least one digit in
                // the input buffer; case 4 mirrors this with isReversed false and valueView2.
                if (fragment.isReversed && ConverterFragment.countDigits(fragment.inputBuffer.toString()) > 0) {
                    fragment.copyToClipboard(fragment.valueView1.getText());
                }
                return;
            case 3:
                this.fragment.selectValue1();
                return;
            case 4:
                if (!fragment.isReversed && ConverterFragment.countDigits(fragment.inputBuffer.toString()) > 0) {
                    fragment.copyToClipboard(fragment.valueView2.getText());
                }
                return;
            default:
                this.fragment.selectValue2();
                return;
        }
    }
}
