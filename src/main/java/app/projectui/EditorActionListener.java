/*
 * Applies the text typed into a field when the keyboard's Done action fires, and kind chooses how.
 * Kinds 0 and 1 push the number into a SeekBar and rewrite the field with a degree sign. Any other
 * kind renames an image and its JSON file.
 */
package app.projectui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;

import java.io.File;

import app.view.dispatch.MeasureMode;
import app.logging.AppLogger;

public final class EditorActionListener implements TextView.OnEditorActionListener
{
	public final int kind;
	public final KeyEvent.Callback target;

	public EditorActionListener(KeyEvent.Callback target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		boolean result = false;

		// kind fixes the target's type: 0 and 1 need a SeekBar, and any other value needs an
		// ImageDetails.
		switch (kind)
		{
			case 0:
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					String cleaned = textView.getText().toString().replace(String.valueOf('°'), "");
					SeekBar bar = (SeekBar) target;
					try
					{
						bar.setProgress(Integer.parseInt(cleaned));
					}
					catch (NumberFormatException e)
					{
						// Unparseable input such as "abc" is replaced by the bar's current
						// progress, so the field shows the bar's position instead.
						cleaned = String.valueOf(bar.getProgress());
					}
					textView.setText(cleaned + '°');
					textView.clearFocus();
					result = true;
				}
				break;
			case 1:
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					String cleaned = textView.getText().toString().replace(String.valueOf('°'), "");
					SeekBar bar = (SeekBar) target;
					// The bar's progress is the temperature offset by 60.
					try
					{
						// For example "-5°" gives progress 55, and a bar at 80 with unparseable
						// text shows "20°".
						bar.setProgress(Integer.parseInt(cleaned) + 60);
					}
					catch (NumberFormatException e)
					{
						cleaned = String.valueOf(bar.getProgress() - 60);
					}
					textView.setText(cleaned + '°');
					textView.clearFocus();
					result = true;
				}
				break;
			default:
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					ImageDetails details = (ImageDetails) target;
					// rename the image files
					String newName = details.renameEdit.getText().toString();
					// Nothing changes unless the name is non-empty and the rename on disk
					// succeeds; the image path then ends in the new name plus ".jpg" and the JSON
					// path in the new name plus ".json".
					if (!TextUtils.isEmpty(newName) && AppLogger.renameFile(details, new File(details.imagePath), newName))
					{
						details.setRenameVisible(false);
						details.measureView.setMode(MeasureMode.PANZOOM);
						details.imagePath = details.imagePath.replace(AppLogger.getFileName(details.imagePath), newName + ".jpg");
						details.jsonPath = details.jsonPath.replace(AppLogger.getFileName(details.jsonPath), newName + ".json");
						details.setTitleFor(AppLogger.getBaseName(details.imagePath));
					}
					// Done counts as handled even after a failed rename, which leaves the rename
					// field visible.
					result = true;
				}
				break;
		}

		return result;
	}
}
