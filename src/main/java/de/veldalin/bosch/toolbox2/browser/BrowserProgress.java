package de.veldalin.bosch.toolbox2.browser;

/**
 * 
 * Handler to track loading progress.
 * Loading counts as done when progress reaches 100 or the page is flagged as finished.
 * 
 */
public class BrowserProgress {
	
	/**
	 * Fires onDone on every update while the condition holds, so the callback can run more than
	 * once per page load.
	 */
	private final Callback callback;
	private int progress;
    private String url;
	boolean finished;
	
	public interface Callback {
		void onDone();
	}
	
	public BrowserProgress(Callback callback) {
		this.callback = callback;
		progress = 0;
		finished = false;
	}
	
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		if( isFinished() ) {
			callback.onDone();
		}
	}
	
	public synchronized void setFinished(boolean finished) {
		this.finished = finished;
		if( isFinished() ) {
			callback.onDone();
		}
	}
	
	/**
	 * Done when progress is exactly 100 or the finished flag is set, whichever comes first.
	 */
	private boolean isFinished() {
		return progress == 100 || finished;
	}

    public void reset() {
        this.progress = 0;
        this.finished = false;
    }
}
