/*
 * Keeps a SeekBar, a shared SeekValue and an optional degree text field in step. While the bar
 * moves, the value becomes progress minus 60 and is shown with a degree sign. When a touch ends
 * and enabled is set, the bar snaps to one of three stops and the value takes that stop.
 */
package app.projectui;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	public final int kind;
	public final Object target;
	public final EditText input;
	public final boolean enabled;

	public SeekBarListener(Object target, EditText input, boolean enabled, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.input = input;
		this.enabled = enabled;
	}

	private void handleSeekStartA(SeekBar seekBar)
	{
	}

	private void handleSeekStartB(SeekBar seekBar)
	{
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// For every kind, the target must be a SeekValue.
		final SeekValue p = (SeekValue) target;
		switch (kind)
		{
			case 0:

				if (fromUser)
				{
					// For example, progress 85 stores 25 and shows "25°".
					p.value = progress - 60;
					if (input != null)
					{
						input.setText(p.value + "°");
					}
				}
				break;
			default:
				// A bar that does not snap also takes the temperature typed beside it, which
				// moves it from code.
				if (fromUser || !enabled)
				{
					p.value = progress - 60;
					if (input != null)
					{
						input.setText(p.value + "°");
					}
				}
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// Both kinds ignore the start of a touch.
		switch (kind)
		{
			case 0:
				break;
			default:
				break;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		final SeekValue p = (SeekValue) target;
		// snaps the bar to 0, 50 or 100 when snapping is enabled
		switch (kind)
		{
			case 0:
				if (enabled)
				{
					// Progress 0 to 29 snaps to 0, 30 to 69 snaps to 50, and anything higher snaps
					// to 100; for example, 45 becomes 50.
					int snapStep = seekBar.getProgress();
					if (snapStep >= 0 && snapStep < 30)
					{
						seekBar.setProgress(0);
						// The value takes the stop directly, without the 60 offset used while
						// dragging.
						p.value = 0;
					}
					else if (snapStep >= 30 && snapStep < 70)
					{
						seekBar.setProgress(50);
						p.value = 50;
					}
					else
					{
						seekBar.setProgress(100);
						p.value = 100;
					}
				}
				break;
			default:
				if (enabled)
				{
					int snapStep = seekBar.getProgress();
					if (snapStep >= 0 && snapStep < 30)
					{
						seekBar.setProgress(0);
						p.value = 0;
					}
					else if (snapStep >= 30 && snapStep < 70) {
						seekBar.setProgress(50);
						p.value = 50;
					}
					else
					{
						seekBar.setProgress(100);
						p.value = 100;
					}
				}
				break;
		}
	}
}
