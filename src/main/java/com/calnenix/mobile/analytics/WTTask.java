package com.calnenix.mobile.analytics;

import java.util.concurrent.Callable;

/**
 * A class that represents a unit of work to be handled by the Calnenix SDK.
 *
 * @param <T> A java class that represents the return value of the task.
 */
abstract class WTTask<T> implements Runnable, Callable<T> {
	
	////////////////////////////////////////////////////////////////////////////
    // Private Attributes
	////////////////////////////////////////////////////////////////////////////
	
	private boolean _isCancelled = false;
	
	////////////////////////////////////////////////////////////////////////////
    // Abstract Methods
	////////////////////////////////////////////////////////////////////////////

	/**
	 * The tasks logic
	 * @return An instance of T or null.
	 * @throws Exception
	 */
	protected abstract T runTask() throws Exception;
	
	////////////////////////////////////////////////////////////////////////////
	// Overriden Methods
	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void run() {
		execute();
	}
	
	@Override
	public T call() {
		return execute();
	}
	
	/**
	 * Execute the logic inside the task.
	 * @return An instance of T or null.
	 */
	public T execute() {
		
		T data = null;
		
		try {
			// A task runs when tracking is enabled, or regardless when it cannot be disabled. The
			// default canBeDisabled returns false, so tasks run unless they override it.
			if ((Boolean) WTConfigSetting.ENABLED.getParsedValue() || !canBeDisabled()) {
				
				data = runTask();
				WTDebugHook.WTDebugEventType taskType = getTaskType();
				
				// Cancelling only suppresses the debug event, because runTask has already finished
				// by this point.
				if (taskType != null && _isCancelled == false) {
					WTDebugHook.getInstance().debugEvent(this.getTaskType(), data);
				}
			}
		}
		catch (Throwable t) {
			// Every Throwable is logged and swallowed, so on failure both run and call return null
			// and never throw.
			WTLog.e("Unable to run debug task", t);
		}
		
		return data;
	}
	
	////////////////////////////////////////////////////////////////////////////
    // Protected Methods
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Cancel the task
	 */
	protected void cancelTask() {
		_isCancelled =  true;
	}
	
	/**
	 * Override if this task should dispatch callbacks
	 * @return An instance of WTDebugEventType or null.
	 */
	protected WTDebugHook.WTDebugEventType getTaskType() {
		return null;
	}
	
	/**
	 * Override if this task can be disabled
	 * @return true if the task can be disabled, otherwise false
	 */
	protected boolean canBeDisabled() {
		return false;
	}
	
}
