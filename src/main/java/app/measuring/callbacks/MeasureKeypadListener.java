/*
 * Turns taps on the measurement screen's keypad into edits of the value being typed, and taps on
 * colour swatches into a new colour for the selected measurement. Kind 0 handles swatches; any
 * other kind dispatches on the tapped view's id. inputBuilder holds the text, and every branch
 * that changes it copies it into inputField, so the two stay equal. The "/" and space keys read
 * inputField but append to inputBuilder, and they rely on that.
 */
package app.measuring.callbacks;

import android.text.TextUtils;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView;

import app.sketch.Arc;
import app.sketch.Line;

/**
 * Keypad listener
 */
public final class MeasureKeypadListener implements View.OnClickListener {

    public final int kind;
    public final ImageDetails details;

    public MeasureKeypadListener(ImageDetails details, int kind) {
        this.kind = kind;
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                MeasureImageView imageView = details.measureView;
                // Precondition: the swatch's tag holds the colour as an Integer.
                int color = (Integer) view.getTag();
                Line line;
                // Only Line and Arc take a colour here. With nothing selected, or another type
                // selected, the tap changes nothing; invalidate redraws the object in its new
                // colour.
                if (imageView.selectedObject != null) {
                    if (imageView.selectedObject instanceof Line) {
                        line = (Line) imageView.selectedObject;
                        line.color = color;
                        imageView.invalidate();
                    } else if (imageView.selectedObject instanceof Arc) {
                        Arc arc = (Arc) imageView.selectedObject;
                        arc.color = color;
                        imageView.invalidate();
                    }
                }
                break;
            default:
                if (R.id.button1 == view.getId()
                        || R.id.button2 == view.getId()
                        || R.id.button3 == view.getId()
                        || R.id.button4 == view.getId()
                        || R.id.button5 == view.getId()
                        || R.id.button6 == view.getId()
                        || R.id.button7 == view.getId()
                        || R.id.button8 == view.getId()
                        || R.id.button9 == view.getId()
                        || R.id.button0 == view.getId()) {
                    // Digit keys are handed whole to onKeyDigitClicked, which receives the tapped
                    // view.
                    details.onKeyDigitClicked(view);
                } else if (R.id.buttonC == view.getId()) {
                    details.inputBuilder.setLength(0);
                    details.inputField.setText(details.inputBuilder);
                } else if (R.id.buttonCE == view.getId()) {
                    // Erase only the previous value

                    int precision = ImageDetails.countDigits(details.inputBuilder.toString(), false, '.');

                    // precision starts as the count from countDigits and rises by one when the
                    // text holds "/", so a slash counts as one more character to erase. With 0 or
                    // less, nothing is erased.
                    if (!TextUtils.isEmpty(details.inputBuilder.toString())) {
                        if (details.inputBuilder.toString().contains("/")) {
                            precision = precision + 1;
                        }
                    }

                    if (precision == 1) {
                        // Only one character left: clear the input
                        details.inputBuilder.setLength(0);
                        details.inputField.setText(details.inputBuilder);
                    } else if (precision > 1) {
                        int index = 1;
                        // Example with "." as separator: "12.5" deletes two characters and leaves
                        // "12", so no separator is left dangling; "125" deletes one and leaves
                        // "12".
                        if (details.inputBuilder.charAt(details.inputBuilder.length() - 2) == details.getDecimalSeparator()) {
                            // To consider the case all decimals are deleted and only the character of
                            // decimals remains
                            index = 2;
                        }
                        // Erase the last digit
                        details.inputBuilder.delete(details.inputBuilder.length() - index, details.inputBuilder.length());
                        details.inputField.setText(details.inputBuilder);
                    }

                } else if (R.id.buttonDec == view.getId()) {
                    details.onKeyDecimalPointClicked(view);
                } else if (R.id.buttonInv == view.getId()) {
                    String text = details.inputField.getText().toString();

                    // 1. The measurement is not an arc
                    // 2. Text must not be empty, must not contain already "/" and must not contain the decimal separator
                    if (!(details.measureView.getSelectedObject() instanceof Arc) && !TextUtils.isEmpty(text)) {

                        // A slash may still follow a double space, since only "/" and the
                        // separator are checked here. This allows a whole part, two spaces, then a
                        // fraction.
                        if (!text.contains("/") && text.indexOf(details.getDecimalSeparator()) == -1) {
                            details.inputBuilder.append("/");
                            details.inputField.setText(details.inputBuilder);
                        }
                    }
                } else if (R.id.buttonSpace == view.getId()) {
                    String text = details.inputField.getText().toString();

                    // 1. The measurement is not an arc
                    // 2. Text must not be empty & not contain the decimal separator
                    // 3. It must not contain "/" (due to being fraction)
                    //    and must not contain already two blank spaces
                    if (!(details.measureView.getSelectedObject() instanceof Arc) && !TextUtils.isEmpty(text)) {
                        if (text.indexOf(details.getDecimalSeparator()) == -1) {
                            // Space is refused once a slash exists, so a whole part can only come
                            // before the fraction, and at most one double space is added.
                            if (!text.contains("/") && !text.contains("  ")) {
                                details.inputBuilder.append("  ");
                                details.inputField.setText(details.inputBuilder);
                            }

                        }
                    }
                }
                break;
        }
    }
}
