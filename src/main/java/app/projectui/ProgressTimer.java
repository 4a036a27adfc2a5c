/*
 * Counts audio playback on a CountingTimer and shows it as "elapsed / total" on one of three
 * screens picked by type: 0 is an EditReport, 1 is a ReportEditFragment, and any other value is an
 * AudioViewerFragment. When the count ends, the label resets to zero and the play/pause button
 * shows the play icon again.
 */
package app.projectui;

import android.widget.ImageView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;

import app.address.ReportEditFragment;
import app.common.CountingTimer;
import ui.viewers.AudioViewerFragment;

public final class ProgressTimer extends CountingTimer
{
	public final Object target;
	public final int duration;
	public final int type;

	/**
	 * total is passed straight to the same formatter as the elapsed milliseconds, so it must use
	 * that unit; millisInFuture goes to CountingTimer.
	 */
	public ProgressTimer(Object target, long millisInFuture, int total, int type)
	{
		super(millisInFuture);
		this.type = type;
		this.target = target;
		duration = total;
	}

	@Override
	public final void onTickCount(int seconds)
	{
		switch (type)
		{
			case 0:
				((EditReport) target).audioPlayTime.setText(EditReport.formatDuration(seconds * 1000) + " / " + EditReport.formatDuration(duration));
				break;
			case 1:
				((ReportEditFragment) target).playbackTimeLabel.setText(ReportEditFragment.formatTime(seconds * 1000) + " / " + ReportEditFragment.formatTime(duration));
				break;
			default:
				((AudioViewerFragment) target).timeLabel.setText(EditReport.formatDuration(seconds * 1000) + " / " + EditReport.formatDuration(duration));
				break;
		}
	}

	@Override
	public final void onFinish()
	{
		switch (type)
		{
			case 0:
				EditReport report = (EditReport) target;
				report.audioPlayTime.setText("00:00 / " + EditReport.formatDuration(duration));
				((ImageView) report.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);
				break;
			case 1:
				ReportEditFragment reportEditFragment = (ReportEditFragment) target;
				reportEditFragment.playbackTimeLabel.setText("00:00 / " + ReportEditFragment.formatTime(duration));
				((ImageView) reportEditFragment.host.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);
				break;
			default:
				AudioViewerFragment viewerFragment = (AudioViewerFragment) target;
				viewerFragment.timeLabel.setText("00:00 / " + EditReport.formatDuration(duration));
				((ImageView) viewerFragment.rootView.findViewById(R.id.play_pause_bt)).setImageResource(R.drawable.vector_ic_play_64px);
				break;
		}
	}
}
